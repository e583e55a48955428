// Stands in for the Bukkit server API.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public class Bukkit {
	
	static Server server;
	
	public static Server getServer() {
		return server;
	}
	
	public static Server getMessenger() {
		return server;
	}
	
	public static Server getScheduler() {
		return server;
	}
	
	public static Server getScoreboardManager() {
		return server;
	}
	
	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}
	
	/**
	 * Exact name only here; real Bukkit also matches a name prefix.
	 */
	public static Player getPlayer(String name) {
		return server.players.get(name);
	}
	
	public static World getWorld(String name) {
		return server.world.getName().equals(name) ? server.world : null;
	}

}
