// Stands in for the Bukkit server API.
package org.bukkit;

public enum Material {
	END_STONE, STONE
}
