/* Stand-in for the Bukkit API (not the real one): only what the guild plugin calls. */
package org.bukkit.command;

/** A command declared in plugin.yml; its executor is the plugin until one is set. */
public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name, CommandExecutor plugin) {
		super(name);
		executor = plugin;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}
}
