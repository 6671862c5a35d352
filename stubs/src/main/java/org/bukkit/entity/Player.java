/* Stand-in for the Bukkit API (not the real one): only what the guild plugin calls. */
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends Entity, OfflinePlayer, CommandSender {
	boolean isOp();
}
