// Stands in for the Bukkit server API.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
	
	final String name;
	DisplaySlot slot;
	private final Map<String, Integer> scores = new LinkedHashMap<>();
	private String displayName;
	
	Objective(String name) {
		this.name = name;
		displayName = name;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public void setDisplaySlot(DisplaySlot slot) {
		this.slot = slot;
	}
	
	public Score getScore(String entry) {
		return new Score(entry);
	}
	
	public class Score {
		
		private final String entry;
		
		Score(String entry) {
			this.entry = entry;
		}
		
		public void setScore(int score) {
			scores.put(entry, score);
		}
		
	}
	
	public String toString() {
		StringBuilder lines = new StringBuilder(displayName);
		scores.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(score -> lines.append('\n').append(score.getKey()));
		return lines.toString();
	}

}
