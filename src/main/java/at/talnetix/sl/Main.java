/*
 * Starts the lobby plugin: onEnable stores the singleton, seeds the shared calendar, registers the
 * BungeeCord channel, fills the config defaults, and hooks up the listener and the command
 * executor. It then redraws scoreboards for players already online and schedules the repeating
 * refresh. Other classes read the config and prefix through the static fields set here, so they
 * depend on onEnable having run.
 */
package at.talnetix.sl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	public static Main instance;
	public static String prefix;
	/**
	 * Player names toggled by the end-stone click handler; one list gates connects, the other
	 * gates the closed-server notice.
	 */
	public static ArrayList<String> alreadyConnect = new ArrayList<>();
	public static ArrayList<String> doubleClick = new ArrayList<>();
	/**
	 * Shared by all status reads; Methods.updateCalendar resets it to the current time before each
	 * read.
	 */
	public static Calendar cal;
	public static int scheduler;
	/**
	 * Set on the first enable so that only one repeating task is scheduled while it stays true;
	 * scheduler holds that task's id.
	 */
	public static boolean isRunning = false;
	
	public void onEnable() {
		
		instance = this;
		
		cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		
		Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		
		getConfig().options().copyDefaults(true);
		getConfig().addDefault("prefix", "&7[&cSURO&7] &r");
		getConfig().addDefault("scoreboardTitle", "&6SURO");
		getConfig().addDefault("serverName", "gameserver");
		getConfig().addDefault("startTime", 18);
		getConfig().addDefault("endTime", 19);
		getConfig().addDefault("adminPrefix", "&4");
		getConfig().addDefault("modPrefix", "&e");
		getConfig().addDefault("playerPrefix", "&2");
		getConfig().addDefault("serverHeader", "&aSURO");
		// get(0) needs at least one author in the plugin description, otherwise it throws.
		getConfig().addDefault("serverFooter", "&ePlugin von " + getInstance().getDescription().getAuthors().get(0));
		
		// The existing list gets "uuid" appended and then becomes the default; copyDefaults plus
		// saveConfig writes any missing keys into config.yml.
		List<String> admins = getConfig().getStringList("admins");
		admins.add("uuid");
		getConfig().addDefault("admins", admins);
		
		List<String> mods = getConfig().getStringList("mods");
		mods.add("uuid");
		getConfig().addDefault("mods", mods);
		
		saveConfig();
		
		getServer().getPluginManager().registerEvents(new SuroLobbyListeners(), this);
		getCommand("uuid").setExecutor(new SuroCommands());
		getCommand("setspawn").setExecutor(new SuroCommands());
		
		// Read after the defaults are set, so a missing key falls back to the default prefix.
		prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix"));
		
		for(Player all : Bukkit.getOnlinePlayers()) {
			Methods.sendScoreboard(all);
		}
		
		if(!isRunning) {
			
			isRunning = true;
			
			// Refresh every player's scoreboard once per second
			scheduler = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
				
				@Override
				public void run() {
					
					for(Player all : Bukkit.getOnlinePlayers()) {
						Methods.sendScoreboard(all);
					}
					
				}
			}, 20L, 20L);
			
		}
		
	}
	
	public static Main getInstance() {
		return instance;
	}

}
