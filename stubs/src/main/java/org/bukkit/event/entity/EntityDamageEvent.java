// Stands in for the Bukkit server API.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
	
	public EntityDamageEvent(Player player) {
		super(player, null);
	}

}
