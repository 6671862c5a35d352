/* Stand-in for the Bukkit API (not the real one): only what the guild plugin calls. */
package org.bukkit;

public enum ChatColor {
	GREEN('a'), AQUA('b'), RED('c'), GOLD('6'), WHITE('f'), BOLD('l'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	/** The section sign and this colour's code, as the chat reads it. */
	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
