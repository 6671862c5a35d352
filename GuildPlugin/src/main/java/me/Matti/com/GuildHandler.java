/*
 * Guild membership logic built on two kinds of YAML file: a player's file names their guild, and a
 * guild's file maps member UUIDs to int ranks. Most methods load guild data from disk, change
 * membership or rank through YAMLHandler, and then announce the change to online members through
 * sendGuildMessage. Nothing is cached between calls, so each read reflects the files as they are
 * at that moment, and the only shared in-memory state is the Guild objects that callers pass in.
 */
package me.Matti.com;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class GuildHandler {
	/**
	 * Rank values as they are stored in the guild file. Creator and master are both 5, so the
	 * stored number cannot tell them apart.
	 */
	public static final int G_CREATOR = 5;
	public static final int G_MASTER = 5;
	public static final int G_OFFICER = 4;
	public static final int G_MEMBER = 1;

	/**
	 * Resolves both paths to canonical form and rejects any name whose file would fall outside the
	 * guilds folder. For example, "../Player/abc" resolves to dataFolder/Player/abc.yml, which
	 * does not start with dataFolder/guilds/, so it throws IllegalArgumentException. An
	 * IOException during resolution is rethrown the same way.
	 */
	private static File guildFile(String guildName) {
		File dir = new File(GuildPlugin.dataFolder + "/guilds");
		File f = new File(GuildPlugin.dataFolder + "/guilds/" + guildName + ".yml");
		try {
			if (!f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
				throw new IllegalArgumentException("Invalid guild name: " + guildName);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Invalid guild name: " + guildName, e);
		}
		return f;
	}

	/**
	 * A missing player file and an empty "guild" value both mean no guild. The empty value is what
	 * YAMLHandler.removeFromGuild writes.
	 */
	public static boolean isInGuild(Player p) {
		File f = new File(GuildPlugin.dataFolder + "/Player/" + p.getUniqueId() + ".yml");
		if (!f.exists()) {
			return false;
		}

		FileConfiguration gConfig = YamlConfiguration.loadConfiguration(f);

		if (gConfig.getString("guild").equals("")) {
			return false;
		} else {
			return true;
		}
	}

	public static String getGuildName(Player player) {
		File f = new File(GuildPlugin.dataFolder + "/Player/" + player.getUniqueId() + ".yml");
		// No player file means no guild, stored the same way as after leaving.
		if (!f.exists()) {
			return "";
		}
		FileConfiguration gConfig = YamlConfiguration.loadConfiguration(f);
		return gConfig.getString("guild");
	}

	/**
	 * The guild name comes from the player's file, while the tag and members come from that
	 * guild's file, so the player file must name an existing guild.
	 */
	public static Guild getGuild(Player player) {
		Guild guild = new Guild();

		guild.setGuildName(getGuildName(player));
		guild.setGuildTag(YAMLHandler.getGuildTag(guild));
		guild.setPlayers(YAMLHandler.getPlayers(guild));

		return guild;
	}

	/**
	 * The guild file is deleted first, and then the guild field in this player's file is cleared.
	 */
	public static void delete(Player player, Guild guild) {
		File f = guildFile(guild.getGuildName());

		f.delete();
		YAMLHandler.removeFromGuild(player);
	}

	public static void removeFromGuild(Player player, Guild guild) {
		YAMLHandler.removeFromGuild(player);
		YAMLHandler.removePlayerFromGuild(player, guild);

		// The message is sent after removal has replaced the players map on guild, so the leaving
		// player is not among the recipients.
		GuildHandler.sendGuildMessage(guild, ChatColor.RED + player.getName() + ChatColor.GOLD + " has left the guild!");
	}

	/**
	 * The player must be listed in the guild file. A missing entry returns null, and unboxing it
	 * throws NullPointerException.
	 */
	public static int getRank(Player player, Guild guild) {
		HashMap<UUID, Integer> players = YAMLHandler.getPlayers(guild);

		return players.get(player.getUniqueId());
	}
	
	/**
	 * Builds the guild from the player's own file and then reads the members from disk again, with
	 * the same precondition as the overload above.
	 */
	public static int getRank(Player player) {
		Guild guild = GuildHandler.getGuild(player);
		HashMap<UUID, Integer> players = YAMLHandler.getPlayers(guild);

		return players.get(player.getUniqueId());
	}

	public static void addToGuild(Player player, Guild guild) {
		YAMLHandler.addPlayerToGuild(player, guild);
		YAMLHandler.setGuildName(player, guild);

		// This is sent after addPlayerToGuild has put the new member into guild's players map, so
		// the joining player also gets the message if online.
		GuildHandler.sendGuildMessage(guild,
				ChatColor.GREEN + "" + ChatColor.BOLD + player.getName() + ChatColor.GOLD + ChatColor.BOLD + " joined the guild!");

	}

	/**
	 * Starts from the members on disk, not from guild's in-memory map. put overwrites any existing
	 * rank or adds the player, and the whole map is then written back.
	 */
	public static void setRank(Player player, Guild guild, int rank) {
		HashMap<UUID, Integer> players = YAMLHandler.getPlayers(guild);

		players.put(player.getUniqueId(), rank);

		guild.setPlayers(players);
		YAMLHandler.updatePlayers(guild);
	}

	public static void sendGuildMessage(Player player, String message) {
		// A player in no guild has no guild file to read members from.
		if (!isInGuild(player)) {
			player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "You are not in a guild!");
			return;
		}
		// The guild is rebuilt from disk, so recipients are the members currently saved in its
		// file.
		Guild guild = getGuild(player);

		HashMap<UUID, Integer> players = guild.getPlayers();

		// Offline members are skipped, and online ones get the text with a green "Guild > "
		// prefix.
		for (UUID uuidPlayer : players.keySet()) {
			OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuidPlayer);
			if (offlinePlayer.isOnline()) {
				offlinePlayer.getPlayer().sendMessage(ChatColor.GREEN + "Guild > " + ChatColor.WHITE + message);
			}
		}

	}

	/**
	 * Uses guild's in-memory players map as it stands and sends the text unchanged, without the
	 * prefix the Player overload adds.
	 */
	public static void sendGuildMessage(Guild guild, String message) {
		HashMap<UUID, Integer> players = guild.getPlayers();

		for (UUID uuidPlayer : players.keySet()) {
			OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuidPlayer);
			if (offlinePlayer.isOnline()) {
				offlinePlayer.getPlayer().sendMessage(message);
			}
		}

	}

	public static void kickFromGuild(Player player, Player kicker, Guild guild, int kickerRank) {
		// The announcement goes out before removal, so the kicked player, if still in guild's map
		// and online, sees it too.
		GuildHandler.sendGuildMessage(guild, ChatColor.RED + player.getName() + ChatColor.GOLD + " was kicked out of the guild by " + ChatColor.RED + kicker.getName() + ChatColor.RED + "!");

		YAMLHandler.removeFromGuild(player);
		YAMLHandler.removePlayerFromGuild(player, guild);
	}

	public static void promote(Player target, Player player, Guild guild, int playerRank) {
		// currentRank is read once. A member (1) therefore becomes officer (4) only, even though
		// the officer check follows. Any other rank, such as 5, is left unchanged and no message
		// is sent.
		int currentRank = GuildHandler.getRank(target, guild);

		if (currentRank == G_MEMBER) {
			setRank(target, guild, G_OFFICER);
			GuildHandler.sendGuildMessage(guild, ChatColor.RED + target.getName() + ChatColor.GOLD + " got promoted to Officer by " + ChatColor.RED + player.getName() + ChatColor.RED + "!");
		}

		if (currentRank == G_OFFICER) {
			GuildHandler.sendGuildMessage(guild, ChatColor.RED + target.getName() + ChatColor.GOLD + " got promoted to GuildMaster by " + ChatColor.RED + player.getName() + ChatColor.RED + "!");
			setRank(target, guild, G_MASTER);
		}
	}

	/**
	 * A name that resolves outside the guilds folder throws IllegalArgumentException from
	 * guildFile instead of returning false.
	 */
	public static boolean guildExists(String guildName) {
		File f = guildFile(guildName);

		if (f.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Needs only the UUID, so it works for players who are not online. A missing file gives "" as
	 * in the Player overload.
	 */
	public static String getGuildName(OfflinePlayer player) {
		File f = new File(GuildPlugin.dataFolder + "/Player/" + player.getUniqueId() + ".yml");
		if (!f.exists()) {
			return "";
		}
		FileConfiguration gConfig = YamlConfiguration.loadConfiguration(f);
		return gConfig.getString("guild");
	}
	
	/**
	 * The offline-player counterpart of getRank: the player must be listed in the guild file, or
	 * unboxing the null entry throws NullPointerException.
	 */
	public static int getRank(OfflinePlayer player, Guild guild) {
		HashMap<UUID, Integer> players = YAMLHandler.getPlayers(guild);

		return players.get(player.getUniqueId());
	}
	

	/**
	 * Same order as the online overload: announce first, then clear the player file and rewrite
	 * the guild's member list.
	 */
	public static void kickFromGuild(OfflinePlayer player, Player kicker, Guild guild, int kickerRank) {
		GuildHandler.sendGuildMessage(guild,
				ChatColor.RED + player.getName() + ChatColor.GOLD + " was kicked out of the guild by " + ChatColor.RED + kicker.getName() + ChatColor.RED + "!");

		YAMLHandler.removeFromGuild(player);
		YAMLHandler.removePlayerFromGuild(player, guild);
	}
	
	public static boolean sameGuild(Player player1, Player player2){
		// The isInGuild check stops two guildless players from matching, since both would have ""
		// as their guild name.
		if (isInGuild(player1) && getGuildName(player1).equals(getGuildName(player2))){
			return true;
		}
		return false;
	}
}
