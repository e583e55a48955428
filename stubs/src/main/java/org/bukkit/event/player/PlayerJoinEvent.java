// Stands in for the Bukkit server API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerJoinEvent extends Event {
	
	public PlayerJoinEvent(Player player, String joinMessage) {
		super(player, joinMessage);
	}
	
	public void setJoinMessage(String joinMessage) {
		message = joinMessage;
	}

}
