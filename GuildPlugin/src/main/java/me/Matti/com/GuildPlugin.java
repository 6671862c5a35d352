package me.Matti.com;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class GuildPlugin extends JavaPlugin {
	/**
	 * Static handle returned by getPlugin; null before onEnable and again after onDisable.
	 */
	private static Plugin plugin;
	public static File dataFolder;

	/**
	 * Static fields hold this instance and its data folder for the static handler classes.
	 */
	public void onEnable() {
		plugin = this;
		getLogger().info("Has been enabled");

		registerEvents(this, new ListenerClass());
		// getCommand returns null for names not declared in plugin.yml, so all four must be listed
		// there.
		getCommand("guild").setExecutor(new CommandClass());
		// g is an alias of guild in plugin.yml, so this executor replaces the one above for both.
		getCommand("g").setExecutor(new CommandClass());
		getCommand("gchat").setExecutor(new CommandClass());
		getCommand("guildplugin").setExecutor(new CommandClass());
		
		// Assigned only here, so null until onEnable runs.
		// Set before ConfigHandler.buffer() runs, so file paths built from dataFolder are ready by
		// then.
		dataFolder = getDataFolder();
		ConfigHandler.buffer();

	}

	public void onDisable() {
		plugin = null;
		getLogger().info("has been disabled");
	}

	public static void registerEvents(Plugin plugin, Listener... listeners) {
		for (Listener listener : listeners) {
			Bukkit.getServer().getPluginManager().registerEvents(listener, plugin);
		}
	}

	/**
	 * Returning false here has no effect on the four commands above, which have their own
	 * executors.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public static Plugin getPlugin() {
		return plugin;
	}
}
