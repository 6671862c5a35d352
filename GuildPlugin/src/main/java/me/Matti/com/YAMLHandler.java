/*
 * Reads and writes two YAML stores under the plugin data folder. guilds/<name>.yml holds name,
 * creationdate, tag and a players map of UUID strings to ranks. Player/<uuid>.yml holds "guild",
 * where an empty value means none. Every method loads its file fresh, changes keys, and saves
 * straight away; a failed save is printed rather than thrown, so callers carry on regardless.
 * Member changes follow one pattern: read the map from disk, change it, store it on the Guild, and
 * rewrite the players key.
 */
package me.Matti.com;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class YAMLHandler {
	/**
	 * Canonical-path check that keeps guild files inside the guilds folder. Names that resolve
	 * elsewhere throw IllegalArgumentException.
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

	public static void createGuildYml(Guild guild) {
		File f = guildFile(guild.getGuildName());
		FileConfiguration gConfig = YamlConfiguration.loadConfiguration(f);
		
		// UUID keys are written as strings because YAML map keys are stored as text, and
		// getPlayers parses them back.
		HashMap<String, Integer> strUuid = new HashMap<String, Integer>();
		for(UUID uuid : guild.getPlayers().keySet()){
			strUuid.put(uuid.toString(), guild.getPlayers().get(uuid));
		}

		gConfig.set("name", guild.getGuildName());
		// Stores the creation day as text in the pattern dd/MM/yyyy: two-digit day and month, then
		// a four-digit year.
		gConfig.set("creationdate", new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime()));
		gConfig.set("tag", guild.getGuildTag());
		gConfig.set("players", strUuid);

		try {
			gConfig.save(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces only the players key, so name, creationdate and tag are kept.
	 */
	public static void updatePlayers(Guild guild) {
		File f = guildFile(guild.getGuildName());
		FileConfiguration gConfig = YamlConfiguration.loadConfiguration(f);
		
		HashMap<String, Integer> strUuid = new HashMap<String, Integer>();
		for(UUID uuid : guild.getPlayers().keySet()){
			strUuid.put(uuid.toString(), guild.getPlayers().get(uuid));
		}

		gConfig.set("players", strUuid);

		try {
			gConfig.save(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the same "guild" key as setGuildName, creating the player file if it does not exist.
	 */
	public static void createPlayerYml(Player player, Guild guild) {
		File f = new File(GuildPlugin.dataFolder + "/Player/" + player.getUniqueId() + ".yml");
		FileConfiguration gConfig = YamlConfiguration.loadConfiguration(f);

		gConfig.set("guild", guild.getGuildName());

		try {
			gConfig.save(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike GuildHandler.getGuildName there is no existence check, so a missing file or key gives
	 * null rather than "".
	 */
	public static String getGuildName(Player player) {
		File f = new File(GuildPlugin.dataFolder + "/Player/" + player.getUniqueId() + ".yml");
		FileConfiguration gConfig = YamlConfiguration.loadConfiguration(f);
		
		return gConfig.getString("guild");
	}

	public static void setGuildName(Player player, Guild guild) {
		File f = new File(GuildPlugin.dataFolder + "/Player/" + player.getUniqueId() + ".yml");
		FileConfiguration gConfig = YamlConfiguration.loadConfiguration(f);

		gConfig.set("guild", guild.getGuildName());

		try {
			gConfig.save(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void removeFromGuild(Player player) {
		File f = new File(GuildPlugin.dataFolder + "/Player/" + player.getUniqueId() + ".yml");
		FileConfiguration gConfig = YamlConfiguration.loadConfiguration(f);

		// Writes "" instead of removing the key, which is the value GuildHandler.isInGuild and
		// debug treat as no guild.
		gConfig.set("guild", "");

		try {
			gConfig.save(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getGuildTag(Guild guild) {
		File f = guildFile(guild.getGuildName());
		FileConfiguration gConfig = YamlConfiguration.loadConfiguration(f);

		return gConfig.getString("tag");
	}

	/**
	 * Removing a UUID that is not listed leaves the map unchanged, but the file is still
	 * rewritten. guild is updated so the caller's object matches the disk.
	 */
	public static void removePlayerFromGuild(Player player, Guild guild) {
		HashMap<UUID, Integer> players = getPlayers(guild);

		players.remove(player.getUniqueId());
		
		guild.setPlayers(players);
		
		updatePlayers(guild);

	}

	public static void addPlayerToGuild(Player player, Guild guild) {
		HashMap<UUID, Integer> players = getPlayers(guild);

		// Always stores rank G_MEMBER (1), so a player who is already listed has their rank reset
		// to 1.
		players.put(player.getUniqueId(), GuildHandler.G_MEMBER);
		
		guild.setPlayers(players);
		
		updatePlayers(guild);
	}

	public static HashMap<UUID, Integer> getPlayers(Guild guild) {
		File f = guildFile(guild.getGuildName());
		FileConfiguration gConfig = YamlConfiguration.loadConfiguration(f);
		
		// The guild file must have a players section, or getConfigurationSection returns null.
		// getValues(false) reads only its direct keys.
		Map<String, Object> rawData = gConfig.getConfigurationSection("players").getValues(false);
		HashMap<UUID, Integer> players = new HashMap<UUID, Integer>();
		
		for(String string : rawData.keySet()){
			// Values are converted through toString and parseInt, so any stored form such as 4 or
			// "4" becomes the int 4.
			players.put(UUID.fromString(string), Integer.parseInt(rawData.get(string).toString()));
		}
		
		return players;
	}

	
	
	
	
	
	/****************************************/
	/************OFFLINEPLAYERS**************/
	/****************************************/
	

	public static void removeFromGuild(OfflinePlayer player) {
		File f = new File(GuildPlugin.dataFolder + "/Player/" + player.getUniqueId() + ".yml");
		FileConfiguration gConfig = YamlConfiguration.loadConfiguration(f);

		gConfig.set("guild", "");

		try {
			gConfig.save(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void removePlayerFromGuild(OfflinePlayer player, Guild guild) {
		HashMap<UUID, Integer> players = getPlayers(guild);

		players.remove(player.getUniqueId());
		
		guild.setPlayers(players);
		
		updatePlayers(guild);

	}

	/**
	 * Only counts, and changes no file: it returns the number of player files that name a guild
	 * whose players section does not list that file's UUID. For example, abc.yml naming Knights
	 * adds one when Knights has no "abc" key.
	 */
	public static int debug() {
		int fails = 0;
		File[] files = new File(GuildPlugin.dataFolder + "/Player").listFiles();
		// No Player folder yet means no player files to check.
		if (files == null) {
			return fails;
		}
		
		for (File file : files) {
			if (!file.isDirectory()) {
				// The file name minus ".yml" is taken as the UUID string to compare against the
				// guild's member keys.
				String uuid = file.getName().replace(".yml", "");
				FileConfiguration pConfig = YamlConfiguration.loadConfiguration(file);

				if (!pConfig.getString("guild").equals("")) {
					File guildFile = guildFile(pConfig.getString("guild"));
					FileConfiguration gConfig = YamlConfiguration.loadConfiguration(guildFile);
					
					Map<String, Object> rawData = gConfig.getConfigurationSection("players").getValues(false);
					
					boolean found = false;
					
					for(String string : rawData.keySet()){
						if(string.equals(uuid)){
							found = true;
						}
					}
					
					if(!found){
						fails = fails + 1;
					}

				}
			}
		}
		return fails;
	}
}
