/* Stand-in for the Bukkit API (not the real one): only what the guild plugin calls. */
package org.bukkit.event;

public enum EventPriority {
	NORMAL
}
