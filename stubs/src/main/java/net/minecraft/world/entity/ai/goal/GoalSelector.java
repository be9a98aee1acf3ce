// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/** Runs its goals by priority each tick: canUse, start, tick, and stop once it can't go on. */
public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    public void m_25352_(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
        entries.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void m_262460_(Predicate<Goal> filter) {
        entries.removeIf(e -> {
            if (!filter.test(e.goal)) return false;
            if (e.running) e.goal.m_8041_();
            return true;
        });
    }

    public List<Goal> goals() { return entries.stream().map(e -> e.goal).toList(); }

    public void tick() {
        for (Entry e : List.copyOf(entries)) {
            if (e.running && !e.goal.m_8045_()) {
                e.goal.m_8041_();
                e.running = false;
            } else if (!e.running && e.goal.m_8036_()) {
                e.goal.m_8056_();
                e.running = true;
            }
            if (e.running) e.goal.m_8037_();
        }
    }
}
