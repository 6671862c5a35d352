package me.Matti.com;

import org.bukkit.event.Listener;

/**
 * Declares no handler methods, so registering it subscribes to no events.
 */
public class ListenerClass implements Listener {
	
}
