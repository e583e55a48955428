// Stands in for the Bukkit server API.
package org.bukkit.plugin;

import java.util.List;
import java.util.Map;

public class PluginDescriptionFile {
	
	public final Map<String, Object> yaml;
	
	public PluginDescriptionFile(Map<String, Object> yaml) {
		this.yaml = yaml;
	}
	
	public String getName() {
		return (String) yaml.get("name");
	}
	
	public List<String> getAuthors() {
		// Ignores the authors key, unlike Bukkit.
		return List.of((String) yaml.get("author"));
	}

}
