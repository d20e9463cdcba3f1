// Stand-in for the Bukkit server API: runs each task once its ticks have passed, as the server ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitTask> pending = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1, delay));
        pending.add(scheduled);
        return scheduled;
    }

    /** Advances the server by the given number of ticks, running the tasks that fall due. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitTask due : new ArrayList<>(pending)) {
                if (due.dueTick > currentTick) continue;
                pending.remove(due);
                if (!due.isCancelled()) due.task.run();
            }
        }
    }
}
