package org.bukkit;

import org.bukkit.entity.Player;

/**
 * Stand-in for the plugin API, which no registry here serves: the static view of the running
 * server.
 */
public class Bukkit {
	
	/**
	 * The online player of that name, or null.
	 */
	public static Player getPlayer(String name){
		return ConsoleServer.players.get(name);
	}
}
