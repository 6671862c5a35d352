/* Stand-in for the Bukkit API (not the real one): only what the guild plugin calls. */
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	String getName();

	UUID getUniqueId();

	boolean isOnline();

	/** The online player, or null while offline. */
	Player getPlayer();
}
