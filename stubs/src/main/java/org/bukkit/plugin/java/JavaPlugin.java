/* Stand-in for the Bukkit API (not the real one): only what the guild plugin calls. */
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin, CommandExecutor {
	private Logger logger;
	private File dataFolder;
	private Map<String, PluginCommand> commands;

	/** Called by the server before onEnable; commands holds each name and alias in lower case. */
	public final void init(Logger logger, File dataFolder, Map<String, PluginCommand> commands) {
		this.logger = logger;
		this.dataFolder = dataFolder;
		this.commands = commands;
	}

	public Logger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/** The command of plugin.yml with this name or alias, else null. */
	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
