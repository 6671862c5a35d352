/*
 * When friendly fire is off in config, cancels damage that one player deals to another player in
 * the same guild.
 */
package me.Matti.com;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class ListenerClass implements Listener{
	@EventHandler(priority = EventPriority.NORMAL)
	public void dmg(EntityDamageByEntityEvent event) {
		Entity e = event.getEntity();
		Entity damager = event.getDamager();
		if (e instanceof Player && damager instanceof Player) {
			Player player1 = (Player) e;
			Player player2 = (Player) event.getDamager();
			
			if (!ConfigHandler.isFriendlyFire()) {
				// Different guilds, or an attacked player with no guild, leave the event
				// untouched.
				if (!GuildHandler.sameGuild(player1, player2)) {
					return;
				}
				event.setCancelled(true);
			}

		}
	}
}
