// Stands in for the Bukkit server API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class AsyncPlayerChatEvent extends Event {
	
	private String format = "<%1$s> %2$s";
	
	public AsyncPlayerChatEvent(Player player, String message) {
		super(player, message);
	}
	
	public String getFormat() {
		return format;
	}
	
	/**
	 * Unlike Bukkit, the format isn't validated.
	 */
	public void setFormat(String format) {
		this.format = format;
	}

}
