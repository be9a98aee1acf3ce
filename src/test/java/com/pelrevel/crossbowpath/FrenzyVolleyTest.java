/*
 * Fires the FRENZY crossbow sixteen times with f_35937_ set, reloading it directly each time.
 * After each shot it records the copy bolts that appear over the next eight ticks. Each copy must
 * carry the FRENZY tag and forbid pickup. Across all shots exactly three distinct copy patterns
 * must appear, and the crossbow must take no wear.
 */
package com.pelrevel.crossbowpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class FrenzyVolleyTest extends SceneTest {

    /** The copies each shot brings, as "tick@yaw", for every plan the roll picks. */
    @Test
    void eachShotAddsCopiesByOneOfTheThreePlans() {
        ItemStack frenzy = hold(CrossbowTier.FRENZY);
        player.m_150110_().f_35937_ = true;
        Set<String> plans = new TreeSet<>();
        for (int shot = 0; shot < 16; shot++) {
            PathCrossbowItem.instantReload(player, frenzy);
            List<AbstractArrow> seen = arrows();
            player.useItem(InteractionHand.MAIN_HAND);
            List<String> copies = new ArrayList<>();
            for (int t = 0; t <= 7; t++) {
                // Arrows not in seen are new on this tick; only those that isCopy accepts are
                // recorded.
                List<AbstractArrow> fresh = arrows();
                fresh.removeAll(seen);
                seen.addAll(fresh);
                for (AbstractArrow a : fresh) {
                    if (!FrenzyVolley.isCopy(a)) continue;
                    assertEquals("FRENZY", a.getPersistentData().m_128461_(CrossbowEvents.BOLT_TIER));
                    assertEquals(AbstractArrow.Pickup.DISALLOWED, a.f_36705_);
                    copies.add(t + "@" + Math.round(a.m_146908_()));
                }
                loop.tick();
            }
            // Sorting makes each shot's list a stable key, so the set holds one entry per distinct
            // plan.
            copies.sort(null);
            plans.add(copies.toString());
        }
        // The three plans are: one copy at tick 3; copies at ticks 3 and 6; or two at tick 0 at
        // yaw plus and minus 10, then three at tick 5 at -10, 0 and 10.
        assertEquals(Set.of("[3@0]", "[3@0, 6@0]", "[0@-10, 0@10, 5@-10, 5@0, 5@10]"), plans);
        assertTrue(frenzy.m_41773_() == 0);
    }
}
