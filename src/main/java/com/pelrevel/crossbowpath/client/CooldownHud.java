package com.pelrevel.crossbowpath.client;

import com.pelrevel.crossbowpath.CrossbowPath;
import com.pelrevel.crossbowpath.PathCrossbowItem;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Shows a held crossbow's cooldown as a live seconds countdown above the
 * hotbar, derived from the player's item cooldown percentage.
 *
 * The overlay is drawn whenever the player holds a crossbow with an active
 * cooldown; when the cooldown expires or the player stops holding a
 * crossbow, it disappears automatically.
 */
@Mod.EventBusSubscriber(modid = CrossbowPath.MODID, value = Dist.CLIENT)
public final class CooldownHud {

    // Pixels above the bottom edge — just above the armor/health rows so
    // it reads as floating status rather than anchored to the hotbar.
    private static final int BOTTOM_OFFSET = 60;
    private static final int COLOR = 0x7FE3FF;
    /**
     * 40 ticks; tiers below this never get a countdown.
     */
    private static final int MIN_TICKS_TO_SHOW = 2 * 20;   // skip sub-2s cooldowns

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91066_.f_92062_ || player.m_5833_()) return;

        PathCrossbowItem crossbow = pickCrossbowWithCooldown(player);
        if (crossbow == null) return;

        // Derive remaining ticks from percent × total. The percentage
        // interpolates with partialTick so the seconds ticker feels smooth
        // between ticks.
        int total = crossbow.getTier().cooldownTicks;
        // Cooldowns are tracked per item, so every stack of this crossbow shares one percentage.
        float pct = player.m_36335_().m_41521_(crossbow, event.getPartialTick());
        if (pct <= 0F) return;
        // The countdown assumes the running cooldown equals the tier's cooldownTicks. Example: 100
        // ticks at pct 0.5 gives 50 ticks, shown as "2.5". The floor of 1 keeps it from reading
        // 0.0 while pct is still positive.
        int remaining = Math.max(1, Math.round(pct * total));
        Component text = Component.m_237110_("hud.crossbowpath.cooldown",
                String.format("%.1f", remaining / 20.0F));
        GuiGraphics gui = event.getGuiGraphics();
        int w = gui.m_280182_();
        int h = gui.m_280206_();
        // Centres the text horizontally on the screen width.
        int x = w / 2 - mc.f_91062_.m_92852_(text) / 2;
        int y = h - BOTTOM_OFFSET;
        // Drop shadow keeps the text legible over bright backgrounds.
        gui.m_280614_(mc.f_91062_, text, x, y, COLOR, true);
    }

    /** Prefer the main-hand crossbow but fall through to offhand so users
     *  who hold the weapon in offhand still see the readout. */
    @Nullable
    private static PathCrossbowItem pickCrossbowWithCooldown(LocalPlayer player) {
        // The main hand is taken only while its cooldown runs, so an idle main-hand crossbow does
        // not hide the offhand's countdown.
        PathCrossbowItem main = withCooldown(player.m_21205_());
        if (main != null && player.m_36335_().m_41519_(main)) return main;
        return withCooldown(player.m_21206_());
    }

    @Nullable
    private static PathCrossbowItem withCooldown(ItemStack stack) {
        // Eligibility depends only on the tier's cooldown length; whether a cooldown is actually
        // running is decided by pct in onRenderGui.
        if (!(stack.m_41720_() instanceof PathCrossbowItem pc)) return null;
        // Only tiers with a multi-second cooldown get a countdown widget;
        // shorter ones would make the overlay flicker.
        if (pc.getTier().cooldownTicks < MIN_TICKS_TO_SHOW) return null;
        return pc;
    }

    private CooldownHud() {}
}
