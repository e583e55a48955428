// Stands in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	
	final Map<String, Object> data = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private boolean copyDefaults;
	
	public FileConfiguration options() {
		return this;
	}
	
	public void copyDefaults(boolean value) {
		copyDefaults = value;
	}
	
	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}
	
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		
		Map<String, Object> section = data;
		String[] keys = path.split("\\.");
		
		for(int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		
		// A null value is stored here, while Bukkit's set removes the key instead.
		section.put(keys[keys.length - 1], value);
		
	}
	
	private Object find(String path) {
		
		Object value = data;
		
		for(String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		
		return value;
		
	}
	
	private Object get(String path) {
		Object value = find(path);
		return value != null ? value : defaults.get(path);
	}
	
	public boolean contains(String path) {
		return get(path) != null;
	}
	
	public String getString(String path) {
		Object value = get(path);
		return value != null ? value.toString() : null;
	}
	
	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}
	
	public double getDouble(String path) {
		return get(path) instanceof Number number ? number.doubleValue() : 0;
	}
	
	public List<String> getStringList(String path) {
		
		List<String> list = new ArrayList<>();
		
		// Every element is turned to text, null included; Bukkit's getStringList keeps only
		// strings and primitive wrappers.
		if(get(path) instanceof List<?> values) {
			values.forEach(value -> list.add(String.valueOf(value)));
		}
		
		return list;
		
	}
	
	public void save(File file) throws IOException {
		
		if(copyDefaults) {
			defaults.forEach((path, value) -> {
				if(find(path) == null) {
					set(path, value);
				}
			});
		}
		
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml().dump(data));
		
	}

}
