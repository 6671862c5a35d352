/*
 * Plain data holder for a guild: its name, its tag and a map from member UUID to rank. The
 * constructor stores the given map reference, so later changes to that map show here; the
 * no-argument constructor leaves every field null until the setters are called.
 */
package me.Matti.com;

import java.util.HashMap;
import java.util.UUID;

/**
 * The guild class
 *
 */

public class Guild {

	private String GuildName;
	private HashMap<UUID, Integer> players; //player UUID : player rank
	private String GuildTag;

	public Guild(String guildName,
                 HashMap<UUID, Integer> players, String guildTag){
		GuildName = guildName;
		this.players = players;
		GuildTag = guildTag;
	}

    public Guild(){}
    
	public String getGuildName() {
		return GuildName;
	}
	public void setGuildName(String guildName) {
		this.GuildName = guildName;
	}
	public HashMap<UUID, Integer> getPlayers() {
		return players;
	}
	public void setPlayers(HashMap<UUID, Integer> players) {
		this.players = players;
	}
	public String getGuildTag() {
		return GuildTag;
	}
	public void setGuildTag(String guildTag) {
		GuildTag = guildTag;
	}
	
	
}
