/*
 * Handles the /guildplugin, /gchat and /guild (alias /g) commands for players, branching first on
 * the typed label and then on the first argument. Guild data is read and written through
 * GuildHandler and YAMLHandler, while this class only checks preconditions and sends chat
 * feedback. Two confirmation lists and an invite map are kept in memory on this executor instance;
 * each entry is dropped by a delayed scheduler task (140 ticks for confirmations, 6000 for
 * invites) unless it is used first. Console senders get no action, and unknown labels return
 * false.
 */
package me.Matti.com;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Command state lives only in these instance fields and is never written to disk, so pending
 * confirmations and invites do not survive a restart.
 */
public class CommandClass implements CommandExecutor{

    /**
     * Players who typed /guild disband once and have not yet confirmed; an entry lives until the
     * second call or the 140-tick reset task.
     */
    List<Player> firstDisband = new ArrayList<Player>();

    /**
     * Maps an invited player to the guild that invited them; the invite branch refuses a second
     * invite while a key exists, so each player has at most one pending invite.
     */
    HashMap<Player, Guild> pendingInvite = new HashMap<Player, Guild>();

    /**
     * Same two-step confirmation as firstDisband, used by /guild leave.
     */
    List<Player> firstLeave = new ArrayList<Player>();

    /**
     * The leading "" makes the expression String concatenation, so both formatting codes are
     * joined into one prefix string.
     */
    public static final String boldGreen = "" + ChatColor.GREEN + ChatColor.BOLD;
    public static final String boldAqua = "" + ChatColor.AQUA + ChatColor.BOLD;

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	
		// The label is the alias actually typed, which is why /g is matched separately below.
		if(label.equalsIgnoreCase("guildplugin")){
			if(sender instanceof Player){
				Player player = (Player) sender;
				
				HelpHandler.sendPluginInfoMessage(player);
			}
			// True is returned even for a non-player sender, so Bukkit prints no usage text.
			return true;
		}

		if(label.equalsIgnoreCase("gchat")){
			if(sender instanceof Player){
				Player player = (Player) sender;

                // Arguments are joined with single spaces and no trailing space, e.g. args
                // ["hi","all"] gives "<name>: hi all"; with no arguments only "<name>: " is sent.
                String message = player.getName() + ": ";

                for(int i = 0; i < args.length; i++) {
                    if(i != args.length - 1) {
                        message += args[i] + " ";
                    } else {
                        message += args[i];
                    }
                }

                GuildHandler.sendGuildMessage(player, message);

            }
			return true;
		}

		if (label.equalsIgnoreCase("guild") || label.equalsIgnoreCase("g")) {
			if (sender instanceof Player) { //when the player uses the /guild command, if the sender is a player
				Player player = (Player) sender;
				// With no arguments the help message is sent from the final else branch.
				if (args.length > 0) {

					if(args[0].equalsIgnoreCase("create")){
						if (!GuildHandler.isInGuild(player)) { //player is not in guild
							if (args.length > 1) {
								// Everything after "create" becomes the name, so names may contain
								// spaces: "/guild create Red Fox" yields "Red Fox".
								String guildName = "";
								for (int i = 1; i < args.length; i++) {
									if (i != args.length - 1) {
										guildName += args[i] + " ";
									} else {
										guildName += args[i];
									}
								}

								if(!GuildHandler.guildExists(guildName)){
									player.sendMessage(boldGreen + "You succefully created " + boldAqua + guildName);
									HashMap<UUID, Integer> players = new HashMap<UUID, Integer>();
									// The creator is the only member and is stored with rank 6 in
									// a fresh map; the tag is set to the literal string "tag".
									players.put(player.getUniqueId(), 6);
									Guild guild = new Guild(guildName, players, "tag");
									// The guild file is written before the player file that refers
									// to this guild.
									YAMLHandler.createGuildYml(guild);
									YAMLHandler.createPlayerYml(player, guild);
									return true;
								}else{
									player.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "A guild with that name already exists!");
									return true;
								}



							} else {
								player.sendMessage(ChatColor.RED + "The proper use of this command is:");
								player.sendMessage(ChatColor.GREEN + "/guild create <Guild Name>" + ChatColor.AQUA + " - Creates a guild");
								return true;
							}
						} else {
							player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "You are already in the guild: " + ChatColor.GOLD + GuildHandler.getGuildName(player));
							return true;
						}
					}

					// Unlike /gchat, no sender-name prefix is added and no membership check is
					// made in this branch; "/guild chat" alone sends an empty string.
					if(args[0].equalsIgnoreCase("chat")){
						String message = "";
						
						for(int i = 1; i < args.length; i++){
							if(i != args.length-1){
								message += args[i] + " ";
							}else{
								message += args[i];
							}
						}
						
						GuildHandler.sendGuildMessage(player, message);
						return true;
						
					}
					
					if(args[0].equalsIgnoreCase("list")){
						
						if(GuildHandler.isInGuild(player)){
							String guildname = YAMLHandler.getGuildName(player);
							
							player.sendMessage("Members of the guild " + guildname + ":");
							
							// A Guild holding only the name is built as a lookup key; its player
							// map and tag are null.
							HashMap<UUID, Integer> list = YAMLHandler.getPlayers(new Guild(guildname, null, null));
							
							String guildMasterString = "";
							
							// Three passes over the same map build one line per tier: this pass
							// takes every rank at or above G_MASTER, while the later passes match
							// G_OFFICER and G_MEMBER exactly, so any other rank appears in no
							// line. Online names are green, offline red, each followed by two
							// spaces, in HashMap order.
							for(UUID uuid : list.keySet()){
								
								int rank = list.get(uuid);
								
								OfflinePlayer offPlayer = Bukkit.getOfflinePlayer(uuid);
								
								if(offPlayer != null){
									if(rank >= GuildHandler.G_MASTER){
										if(offPlayer.isOnline()){
											guildMasterString += ChatColor.GREEN + offPlayer.getName() + "  ";
										}else{
											guildMasterString += ChatColor.RED + offPlayer.getName() + "  ";
										}
									}
								}
							}
							
							String officerString = "";
							
							for(UUID uuid : list.keySet()){
								int rank = list.get(uuid);
								
								OfflinePlayer offPlayer = Bukkit.getOfflinePlayer(uuid);
								
								if(offPlayer != null){
									if(rank == GuildHandler.G_OFFICER){
										if(offPlayer.isOnline()){
											officerString += ChatColor.GREEN + offPlayer.getName() + "  ";
										}else{
											officerString += ChatColor.RED + offPlayer.getName() + "  ";
										}
									}
								}
							}
							
							String memberString = "";
							
							for(UUID uuid : list.keySet()){
								int rank = list.get(uuid);
								
								OfflinePlayer offPlayer = Bukkit.getOfflinePlayer(uuid);
								
								if(offPlayer != null){
									if(rank == GuildHandler.G_MEMBER){
										if(offPlayer.isOnline()){
											memberString += ChatColor.GREEN + offPlayer.getName() + "  ";
										}else{
											memberString += ChatColor.RED + offPlayer.getName() + "  ";
										}
									}
								}
							}
							
							player.sendMessage(ChatColor.AQUA + "          == Guild Master ==");
							// An empty tier string still sends a blank line.
							player.sendMessage(guildMasterString);
							player.sendMessage(ChatColor.AQUA + "          == Officers ==");
							player.sendMessage(officerString);
							player.sendMessage(ChatColor.AQUA + "          == Members ==");
							player.sendMessage(memberString);
							
							return true;
							
						}else{
							player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "You are not in a guild!");
							return true;
						}
					}

					if(args[0].equalsIgnoreCase("disband")){

						if(GuildHandler.isInGuild(player)){
							//A guild can only be disbanded when the guild master is its only member
							Guild guild = GuildHandler.getGuild(player);
							// Any member besides the master blocks the disband before a
							// confirmation is even recorded.
							if(guild.getPlayers().size() > 1){
								player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "You can't disband your guild, there are still players in it! Promote someone else to guildmaster and leave, in order to create a new guild.");
								return true;
							}
							// The first call records the player and schedules a reset; a second
							// call within 140 ticks (seven seconds at 20 ticks per second) deletes
							// the guild.
							if(firstDisband.contains(player)){
								//now you really want to delete
								GuildHandler.delete(player, guild);
								player.sendMessage(ChatColor.GREEN.toString() + ChatColor.BOLD + "Your guild has been deleted");
								firstDisband.remove(player);
								return true;
							}else{
								player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "Are you sure you want to do this? You can not undo this action! Retype the command to delete your guild PERMANENTLY.");
								firstDisband.add(player);

								Bukkit.getScheduler().scheduleSyncDelayedTask(GuildPlugin.getPlugin(), new Runnable() {
									@Override
									public void run() {
										// The reset only messages and removes players still
										// waiting, so a confirmed disband gets no "Confirmation
										// reset" notice.
										if(firstDisband.contains(player)){
											player.sendMessage(ChatColor.GOLD + "Confirmation reset");
											firstDisband.remove(player);
										}

									}
								}, 140L); //seven seconds
								return true;
							}
						}else{
							player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "You are not in a guild!");
							return true;
						}
					}

					if(args[0].equalsIgnoreCase("leave")){

						if(GuildHandler.isInGuild(player)){
							//the guild master can't leave the guild
							Guild guild = GuildHandler.getGuild(player);
							// Rank 5 and up (masters and the creator's 6) is blocked here. Any
							// other rank may leave after confirming.
							if(GuildHandler.getRank(player, guild) >= GuildHandler.G_MASTER){
								player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "You can't leave your guild! Promote someone else to guildmaster and leave, or disband your guild by typing /guild disband.");
								return true;
							}
							// Same two-step confirmation as disband, tracked in firstLeave with
							// its own 140-tick reset.
							if(firstLeave.contains(player)){
								//now you really want to leave
								GuildHandler.removeFromGuild(player, guild);
								player.sendMessage(ChatColor.GREEN.toString() + ChatColor.BOLD + "You have left your guild.");
								firstLeave.remove(player);
								return true;
							}else{
								player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "Are you sure you want to leave? Retype the command to continue");
								firstLeave.add(player);

								Bukkit.getScheduler().scheduleSyncDelayedTask(GuildPlugin.getPlugin(), new Runnable() {
									@Override
									public void run() {
										if(firstLeave.contains(player)){
											player.sendMessage(ChatColor.GOLD + "Confirmation reset");
											firstLeave.remove(player);
										}

									}
								}, 140L); //seven seconds
								return true;
							}
						}else{
							player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "You are not in a guild!");
							return true;
						}
					}


					if(args[0].equalsIgnoreCase("invite")){
						if(GuildHandler.isInGuild(player)){
							if(args.length == 2){
								// The one-argument getRank overload is used here; inviting needs
								// at least G_OFFICER.
								if(GuildHandler.getRank(player) >= GuildHandler.G_OFFICER){
									// getPlayerExact finds only online players, so offline players
									// cannot be invited.
									Player toBeInvited = Bukkit.getPlayerExact(args[1]);
									if(toBeInvited != null){
										if(!GuildHandler.isInGuild(toBeInvited)){ //if the player is not in any guild
											if(!pendingInvite.containsKey(toBeInvited)){
												Guild guild = GuildHandler.getGuild(player);
												pendingInvite.put(toBeInvited, guild);
												player.sendMessage(ChatColor.GREEN + toBeInvited.getName() + " has been invited to your guild, they have 5 mins to accept your invitation.");
												toBeInvited.sendMessage(ChatColor.GREEN + player.getName() + " has invited you to join their guild " + ChatColor.BOLD + guild.getGuildName() + ChatColor.RESET + ChatColor.GREEN + " type /guild accept to join his guild.");
												// 6000 ticks is five minutes at 20 ticks per second;
												// the == check compares Guild references, so the
												// task removes the entry only if it still points at
												// the same object stored here.
												Bukkit.getScheduler().scheduleSyncDelayedTask(GuildPlugin.getPlugin(), new Runnable() {
													@Override
													public void run() {
														if(pendingInvite.get(toBeInvited) == guild){
															pendingInvite.remove(toBeInvited);
														}

													}
												}, 6000L); //now wait 5 mins
												return true;
											}else{
												player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "That player has already been invited to a guild!");
												return true;
											}
										}else{
											player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "That player is already in a guild!");
											return true;
										}
									}else{
										player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "Could not find player " + ChatColor.GREEN + args[1]);
										return true;
									}
								}else{
									player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "Only Officers and Guild Masters can invite new Players!");
									return true;
								}
							}else{
								player.sendMessage(ChatColor.RED + "The proper use of this command is:");
								player.sendMessage(ChatColor.GREEN + "/guild invite <player>" + ChatColor.AQUA + " - Invite a player to your guild");
								return true;
							}
						}else{
							player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "You are not in a guild!");
							return true;
						}
					}
					if(args[0].equalsIgnoreCase("accept")){
						if(!GuildHandler.isInGuild(player)){
							if(pendingInvite.containsKey(player)){
								// The guild stored when the invite was sent is used, and the
								// invite is used up, so a later accept needs a new invite.
								GuildHandler.addToGuild(player, pendingInvite.remove(player));
								return true;
							}else{
								player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "You were not invited to any guilds!!");
								return true;
							}
						}else{
							player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "You are already in a guild!");
							return true;
						}
					}

					if(args[0].equalsIgnoreCase("kick")){
						if(GuildHandler.isInGuild(player)){
							if(args.length == 2){
								// Lookup by name through getOfflinePlayer, so the target may be
								// offline, unlike invite and promote.
								OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);

								if(target != null){
									Guild guild = GuildHandler.getGuild(player);

									if(GuildHandler.getGuildName(target).equalsIgnoreCase(guild.getGuildName())){
										// Strictly higher rank is required; equal ranks cannot
										// kick each other.
										if(GuildHandler.getRank(player, guild) > GuildHandler.getRank(target, guild)){
											GuildHandler.kickFromGuild(target, player, guild, 1);
											return true;
										}else{
											player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "You can't kick someone with a rank that is higher or the same than yours!");
											return true;
										}

									}else{
										player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "You can't kick someone from another guild!");
										return true;
									}
								}else{
									player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "Could not find player " + ChatColor.GREEN + args[1]);
									return true;
								}

							}else{
								player.sendMessage(ChatColor.RED + "The proper use of this command is:");
								player.sendMessage(ChatColor.GREEN + "/guild kick <player>" + ChatColor.AQUA + " - kick a player from your guild");
								return true;
							}
						}else{
							player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "You are not in a guild!");
							return true;
						}
					}

					if(args[0].equalsIgnoreCase("promote")){
						if(GuildHandler.isInGuild(player)){
							if(args.length == 2){
								// Promotion needs the target online, since getPlayerExact returns
								// null for offline players.
								Player target = Bukkit.getPlayerExact(args[1]);

								if(target != null){
									final Guild guild = GuildHandler.getGuild(player);

									if(GuildHandler.getGuildName(target).equalsIgnoreCase(guild.getGuildName())){
										// As with kick, the promoter must outrank the target
										// strictly.
										if(GuildHandler.getRank(player, guild) > GuildHandler.getRank(target, guild)){
											GuildHandler.promote(target, player, guild, 1);
											return true;
										}else{
											player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "You can't promote someone with a rank that is higher or the same than yours!");
											return true;
										}

									}else{
										player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "You can't promote someone from another guild!");
										return true;
									}
								}else{
									player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "Could not find player " + ChatColor.GREEN + args[1]);
									return true;
								}

							}else{
								player.sendMessage(ChatColor.RED + "The proper use of this command is:");
								player.sendMessage(ChatColor.GREEN + "/guild promote <player>" + ChatColor.AQUA + " - Promote a player");
								return true;
							}
						}else{
							player.sendMessage(ChatColor.RED.toString() + ChatColor.BOLD + "You are not in a guild!");
							return true;
						}
					}

					// These four subcommands are accepted but only reply with the "Comming soon"
					// message.
					if(args[0].equalsIgnoreCase("motd") || args[0].equalsIgnoreCase("info") || args[0].equalsIgnoreCase("notifications") || args[0].equalsIgnoreCase("tag")){
						player.sendMessage(boldGreen + "Comming soon!!!");
                        return true;
					}
					if(args[0].equalsIgnoreCase("debug")){
						if(player.isOp()){
							// Only operators see the value returned by YAMLHandler.debug().
							player.sendMessage(ChatColor.RED + "Total solved mistakes: " + YAMLHandler.debug());
						}else{
							player.sendMessage(boldAqua + "Sorry, this feature is OP only.");
						}
						return true;
					}

                    if(args[0].equalsIgnoreCase("reloadconfig")) {

                        // Re-reads config.yml, creating it with defaults first if it is missing;
                        // no reply is sent to the player.
                        ConfigHandler.buffer();

                        return true;
                    }

					else{
						HelpHandler.sendHelpMessage(player);
					}



				} else {
					//logic for help message
					HelpHandler.sendHelpMessage(player);
				}

			}



			// /guild always reports success, so Bukkit never shows its usage text for it.
			return true;

		}


		// False for any other label lets Bukkit print that command's usage from the plugin
		// description.
		return false;



	} 


}
