// Stands in for the Bukkit server API.
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements CommandSender {
	
	public final List<String> log = new ArrayList<>();
	public volatile Scoreboard scoreboard;
	public Location location = new Location(Bukkit.getWorld("world"), 0, 64, 0);
	private final String name;
	private final boolean op;
	private final UUID uuid;
	private String listName;
	
	public Player(String name, boolean op) {
		this.name = name;
		this.op = op;
		uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		listName = name;
	}
	
	private void record(String what) {
		log.add(what);
		System.out.println("[" + name + "] " + what);
	}
	
	public void sendMessage(String message) {
		record(message);
	}
	
	public void sendPluginMessage(JavaPlugin plugin, String channel, byte[] message) {
		
		if(!Bukkit.getServer().channels.contains(channel)) {
			throw new IllegalArgumentException("Plugin message channel not registered: " + channel);
		}
		
		// The proxy reads the sub-channel "Connect", then the server to send the player to.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
		
		try {
			record("proxy: " + in.readUTF() + " " + in.readUTF());
		} catch (IOException e) {
			record("proxy: malformed message");
		}
		
	}
	
	public UUID getUniqueId() {
		return uuid;
	}
	
	public String getName() {
		return name;
	}
	
	public boolean isOp() {
		return op;
	}
	
	public Location getLocation() {
		return location;
	}
	
	public void teleport(Location location) {
		this.location = location;
		record("teleported to " + location);
	}
	
	public Inventory getInventory() {
		return new Inventory();
	}
	
	public class Inventory {
		
		public void clear() {
			record("inventory cleared");
		}
		
	}
	
	/**
	 * Any value is recorded, while Bukkit throws for health outside 0 to the maximum health.
	 */
	public void setHealth(double health) {
		record("health " + health);
	}
	
	public void setFoodLevel(int food) {
		record("food " + food);
	}
	
	public void setPlayerListHeaderFooter(String header, String footer) {
		record("header " + header);
		record("footer " + footer);
	}
	
	/**
	 * Null is stored as given, while Bukkit resets a null list name to the player's name.
	 */
	public void setPlayerListName(String listName) {
		this.listName = listName;
		record("tab name " + listName);
	}
	
	public String getPlayerListName() {
		return listName;
	}
	
	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

}
