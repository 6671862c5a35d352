/*
 * Sends two fixed, colour-formatted chat texts to a single player: a usage list of guild commands
 * and a short block of plugin information. Neither method reads or changes any guild data.
 */
package me.Matti.com;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class HelpHandler {
	/**
	 * Each line pairs a green command usage with an aqua description and is sent as its own
	 * sendMessage call between green separator rows. Players see the lines in the order of the
	 * calls.
	 */
	public static void sendHelpMessage(Player player) {
		player.sendMessage(ChatColor.GREEN + "=====================================================");
		player.sendMessage(ChatColor.AQUA + "Guild Help");
		player.sendMessage(ChatColor.GREEN + "/guild" + ChatColor.AQUA + " - Display help message");
		player.sendMessage(ChatColor.GREEN + "/guild chat <Message>" + ChatColor.AQUA + " - Send a message to all online guild members");
		player.sendMessage(ChatColor.GREEN + "/guild create <Guild Name>" + ChatColor.AQUA + " - Creates a guild");
		player.sendMessage(ChatColor.GREEN + "/guild list" + ChatColor.AQUA + " - Display all players in the guild");
		player.sendMessage(ChatColor.GREEN + "/guild invite <player>" + ChatColor.AQUA + " - Invite a player to your guild");
		player.sendMessage(ChatColor.GREEN + "/guild promote <player>" + ChatColor.AQUA + " - Promote a player");
		player.sendMessage(ChatColor.GREEN + "/guild accept" + ChatColor.AQUA + " - Accept a guild invitation");
		player.sendMessage(ChatColor.GREEN + "/guild kick <player>" + ChatColor.AQUA + " - kick a player from your guild");
		player.sendMessage(ChatColor.GREEN + "/guild notifications" + ChatColor.AQUA + " - COMMING SOON");
		player.sendMessage(ChatColor.GREEN + "/guild MOTD" + ChatColor.AQUA + " - COMMING SOON");
		player.sendMessage(ChatColor.GREEN + "/guild tag" + ChatColor.AQUA + " - COMMING SOON");
		player.sendMessage(ChatColor.GREEN + "/guild info" + ChatColor.AQUA + " - COMMING SOON");
		player.sendMessage(ChatColor.GREEN + "/guildplugin" + ChatColor.AQUA + " - Show information about this plugin");
		player.sendMessage(ChatColor.GREEN + "/guild disband" + ChatColor.AQUA + " - Disband your guild");
		player.sendMessage(ChatColor.GREEN + "=====================================================");
	}

	/**
	 * Sends a framed information block. The empty message shows as a blank chat line between the
	 * website line and the red notice below it.
	 */
	public static void sendPluginInfoMessage(Player player) {
		player.sendMessage(ChatColor.GREEN + "=====================================================");
		player.sendMessage(ChatColor.AQUA + "Plugin information");
		player.sendMessage(ChatColor.GREEN + "Created by" + ChatColor.AQUA + " - plugin_dev");
		player.sendMessage(ChatColor.GREEN + "For more information and upcomming features, please check our website at" + ChatColor.AQUA + " www.plugin-site.example");
		player.sendMessage("");
		player.sendMessage(ChatColor.RED + "This plugin will soon be available cross server!!! Please follow @PluginAuthor for updates!");
		player.sendMessage(ChatColor.GREEN + "=====================================================");
	}

}
