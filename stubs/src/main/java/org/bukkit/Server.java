/* Stand-in for the Bukkit API (not the real one): only what the guild plugin calls. */
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	/** Never null: an unknown id gives an offline player. */
	OfflinePlayer getOfflinePlayer(UUID id);

	/** The known player of that name, online or not, else null. */
	OfflinePlayer getOfflinePlayer(String name);

	/** The online player of exactly that name, else null. */
	Player getPlayerExact(String name);
}
