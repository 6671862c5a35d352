/* Stand-in for the Bukkit API (not the real one): only what the guild plugin calls. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private record Task(long due, Runnable runnable) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long tick;
	private int lastId;

	/** Runs the task once, delay ticks from now, when the server clock reaches it. */
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Task(tick + delay, task));
		return ++lastId;
	}

	/** Moves the clock on, running each task that falls due, earliest first. */
	public void advance(long ticks) {
		long end = tick + ticks;
		Task next;
		while ((next = tasks.stream().filter(t -> t.due() <= end).min(Comparator.comparingLong(Task::due)).orElse(null)) != null) {
			tasks.remove(next);
			tick = next.due();
			next.runnable().run();
		}
		tick = end;
	}
}
