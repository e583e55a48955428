// Stands in for the Bukkit server API.
package org.bukkit.scoreboard;

public class Scoreboard {
	
	private Objective objective;
	
	public Objective getObjective(String name) {
		return objective != null && objective.name.equals(name) ? objective : null;
	}
	
	public Objective registerNewObjective(String name, String criteria) {
		// Replaces any objective; Bukkit throws on a name already taken.
		objective = new Objective(name);
		return objective;
	}
	
	// The sidebar as a player sees it: its title, then its entries, highest score first.
	public String toString() {
		return objective != null && objective.slot == DisplaySlot.SIDEBAR ? objective.toString() : "";
	}

}
