/*
 * Checks the tooltip lines the crossbow items add, and that each key they use is in the language
 * files. tooltip() calls the item's tooltip hook with the test level and a null last argument. It
 * turns each line into its key without the tooltip.crossbowpath. prefix, its colour and its
 * resolved text, so a whole tooltip compares as one list of strings. The tests fix each tier's
 * line order and colours, the damage and unbreakable lines, the ender crossbow's empty and stored
 * lines, and the two mod damage types.
 */
package com.pelrevel.crossbowpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class TooltipTest extends SceneTest {

    /** Each line as "KEY COLOR: text", after checking that its key resolves from the language files. */
    private List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.m_41720_().m_7373_(stack, level, lines, null);
        List<String> out = new ArrayList<>();
        for (Component line : lines) {
            // The cast fails for any line that is not a MutableComponent; each line must carry the
            // translation key it came from.
            String key = ((MutableComponent) line).key();
            assertTrue(Language.has(key), key);
            // For example, the steel crossbow's first line becomes "steel_crossbow GRAY: "
            // followed by its translated text.
            out.add(key.replace("tooltip.crossbowpath.", "") + " " + line.color() + ": " + line.getString());
        }
        return out;
    }

    private static String text(String key) { return Language.get("tooltip.crossbowpath." + key); }

    @Test
    void linesFollowEachTiersDescStyleAndResolve() {
        // Layouts differ by tier. Steel shows a grey name line and damage. Lich leads with a dark
        // red line, then a grey desc. Tempest puts its desc first. Frenzy shows its desc but no
        // name line. Heal shows desc and name but no damage line. Lich, tempest and frenzy end
        // with unbreakable.
        assertEquals(List.of("steel_crossbow GRAY: " + text("steel_crossbow"),
                "damage DARK_GREEN: Damage: 13"), tooltip(new ItemStack(ModItems.STEEL_CROSSBOW.get())));
        assertEquals(List.of("lich_crossbow DARK_RED: " + text("lich_crossbow"),
                "lich_crossbow.desc GRAY: " + text("lich_crossbow.desc"),
                "damage DARK_GREEN: Damage: 12", "unbreakable DARK_GREEN: " + text("unbreakable")),
                tooltip(new ItemStack(ModItems.LICH_CROSSBOW.get())));
        assertEquals(List.of("tempest_crossbow.desc DARK_PURPLE: " + text("tempest_crossbow.desc"),
                "tempest_crossbow GRAY: " + text("tempest_crossbow"),
                "damage DARK_GREEN: Damage: 9", "unbreakable DARK_GREEN: " + text("unbreakable")),
                tooltip(new ItemStack(ModItems.TEMPEST_CROSSBOW.get())));
        assertEquals(List.of("frenzy_crossbow.desc GRAY: " + text("frenzy_crossbow.desc"),
                "damage DARK_GREEN: Damage: 7", "unbreakable DARK_GREEN: " + text("unbreakable")),
                tooltip(new ItemStack(ModItems.FRENZY_CROSSBOW.get())));
        assertEquals(List.of("heal_crossbow.desc LIGHT_PURPLE: " + text("heal_crossbow.desc"),
                "heal_crossbow GRAY: " + text("heal_crossbow")), tooltip(new ItemStack(ModItems.HEAL_CROSSBOW.get())));
        // Only crystal's second line is pinned: damage 10.
        assertEquals("damage DARK_GREEN: Damage: 10", tooltip(new ItemStack(ModItems.CRYSTAL_CROSSBOW.get())).get(1));
    }

    @Test
    void enderLinesSayEmptyOrNameWhatIsStored() {
        ItemStack ender = new ItemStack(ModItems.ENDER_CROSSBOW.get());
        assertEquals(List.of("ender_crossbow.empty DARK_GRAY: " + text("ender_crossbow.empty"),
                "damage DARK_GREEN: Damage: 8"), tooltip(ender));

        CompoundTag payload = new CompoundTag();
        // The stored line reads the compound under CrossbowPathEnder in the stack's tag. Its
        // NameKey resolves to Zombie and fills the format slot of the stored text.
        payload.m_128359_("NameKey", "entity.minecraft.zombie");
        ender.m_41784_().m_128365_("CrossbowPathEnder", payload);
        assertEquals("ender_crossbow.stored LIGHT_PURPLE: " + String.format(text("ender_crossbow.stored"), "Zombie"),
                tooltip(ender).get(0));
    }

    @Test
    void bothDamageTypesAreFound() {
        // BLEED is looked up with the player as attacker and GALE with none; each needs its own
        // death message key.
        assertNotNull(ModDamageTypes.of(level, ModDamageTypes.BLEED, player).type());
        assertEquals("crossbowpath.gale", ModDamageTypes.of(level, ModDamageTypes.GALE, null).type().msgId());
        assertTrue(Language.has("death.attack.crossbowpath.gale"));
        assertTrue(Language.has("death.attack.crossbowpath.bleed"));
    }
}
