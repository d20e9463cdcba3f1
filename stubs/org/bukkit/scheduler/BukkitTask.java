// Stand-in for the Bukkit server API: a task waiting in the scheduler; a cancelled one never runs.
package org.bukkit.scheduler;

public class BukkitTask {
    final Runnable task;
    final long dueTick;
    private boolean cancelled;

    BukkitTask(Runnable task, long dueTick) {
        this.task = task;
        this.dueTick = dueTick;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }
}
