// Stands in for the Bukkit server API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	
	private final Map<String, Command> commands = new HashMap<>();
	private PluginDescriptionFile description;
	private File configFile;
	private FileConfiguration config;
	
	public abstract void onEnable();
	
	public void init(PluginDescriptionFile description) {
		
		this.description = description;
		configFile = new File("plugins/" + description.getName(), "config.yml");
		
		if(description.yaml.get("commands") instanceof Map<?, ?> names) {
			names.keySet().forEach(name -> commands.put((String) name, new Command((String) name)));
		}
		
	}
	
	public PluginDescriptionFile getDescription() {
		return description;
	}
	
	public Server getServer() {
		return Bukkit.getServer();
	}
	
	public Command getCommand(String name) {
		return commands.get(name);
	}
	
	public FileConfiguration getConfig() {
		
		if(config == null) {
			// No jar config.yml defaults are attached, unlike Bukkit's getConfig.
			config = YamlConfiguration.loadConfiguration(configFile);
		}
		
		return config;
		
	}
	
	public void saveConfig() {
		
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

}
