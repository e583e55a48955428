/*
 * Holds the helpers shared by the listener, the commands and Main: moving players to another
 * server through BungeeCord, working out the opening status from the configured hours, drawing the
 * sidebar, checking the admin and mod UUID lists, and keeping the spawn point in spawn.yml.
 * getStatus feeds both the sidebar and the interact handler, which compares its result with
 * "geöffnet". The spawn methods reread the file on every call, so a new spawn applies on the next
 * join without a reload.
 */
package at.talnetix.sl;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class Methods {
	
	// Sends a BungeeCord "Connect" plugin message to move the player to another server
	public static void connectToServer(Player p, String servername) {
		
		// The payload is two UTF strings, the subchannel name and then the target server; it goes
		// out on the channel that Main registers in onEnable.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeUTF("Connect");
			out.writeUTF(servername);
		} catch (IOException e) {
			p.sendMessage(Main.prefix + " §cKonnte nicht zum Server verbinden!");
		}
		p.sendPluginMessage(Main.getInstance(), "BungeeCord", bytes.toByteArray());
		
	}
	
	// Returns the countdown until opening, "geöffnet" while open, or the next opening hour
	public static String getStatus() {
		
		updateCalendar();
		
		// Only whole hours count: the server is open while the hour is at least startTime and
		// below endTime.
		int startTime = Main.getInstance().getConfig().getInt("startTime");
		int endTime = Main.getInstance().getConfig().getInt("endTime");
		
		int currentTime = Main.cal.get(Calendar.HOUR_OF_DAY);
		
		if(currentTime < startTime) {
			
			// Counts down to the next full startTime hour. With startTime 18, 15:40:25 gives h 2,
			// m 19, s 34, returned as "2:19:34"; 17:55:03 gives "0:04:56".
			int h = (startTime - currentTime) - 1;
			int m = (60 - Main.cal.get(Calendar.MINUTE)) - 1;
			int s = (60 - Main.cal.get(Calendar.SECOND)) - 1;
			
			if(m == 60) {
				return h + ":" + "00:" + s;
			} else if(s == 60) {
				return h + ":" + m + ":" + "00";
			} else {
			
				// Minutes and seconds under 10 get a leading zero; hours are never padded.
				if(m < 10 && s < 10) {
					return h + ":" + "0" + m + ":" + "0" + s;
				} else if(m < 10) {
					return h + ":" + "0" + m + ":" + s;
				} else if(s < 10) {
					return h + ":" + m + ":" + "0" + s;
				} else {
					return h + ":" + m + ":" + s;
				}
				
			}
			
		} else if(currentTime >= startTime && currentTime < endTime) {
			
			return "geöffnet";
			
		} else {
			
			// Reached from endTime until midnight.
			return "Morgen um " + startTime + " Uhr";
			
		}
		
	}
	
	public static void updateCalendar() {
		Main.cal.setTimeInMillis(System.currentTimeMillis());
	}
	
	public static void sendScoreboard(Player p) {
		
		// A fresh board is built on every call, so each player's sidebar is fully replaced each
		// second.
		Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
		Objective obj;
		
		if(board.getObjective("aaa") != null) {
			obj = board.getObjective("aaa");
		} else {
			obj = board.registerNewObjective("aaa", "bbb");
		}
		
		obj.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("scoreboardTitle")));
		obj.setDisplaySlot(DisplaySlot.SIDEBAR);
		
		// Sidebar entries are keyed by their text, so the blank lines use one, two and three
		// spaces to stay distinct. Higher scores show higher up, which puts the lines in order
		// from 10 down to 4.
		obj.getScore(" ").setScore(10);
		obj.getScore("§aÖffnet in:").setScore(9);
		obj.getScore("§7» §e" + getStatus()).setScore(8);
		obj.getScore("  ").setScore(7);
		obj.getScore("§aGeöffnet von:").setScore(6);
		// The hours are printed as stored in the config, with ":00" appended.
		obj.getScore("§7» §e" + Main.getInstance().getConfig().getString("startTime") + ":00 §7- §e" + Main.getInstance().getConfig().getString("endTime") + ":00").setScore(5);
		obj.getScore("   ").setScore(4);
		
		p.setScoreboard(board);
		
	}
	
	public static boolean isAdmin(Player p) {
		
		// Each entry must match the player's UUID string exactly and case-sensitively; an empty or
		// missing list gives false.
		List<String> admins = Main.getInstance().getConfig().getStringList("admins");
		
		for(String admin : admins) {
			
			if(p.getUniqueId().toString().equals(admin)) {
				return true;
			}
			
		}
		
		return false;
		
	}
	
	public static boolean isMod(Player p) {
		
		List<String> mods = Main.getInstance().getConfig().getStringList("mods");
		
		for(String mod : mods) {
			
			if(p.getUniqueId().toString().equals(mod)) {
				return true;
			}
			
		}
		
		return false;
		
	}
	
	public static void setSpawn(Location loc) {
		
		// The existing spawn.yml is loaded first so saving keeps its other keys; a failed save is
		// only printed.
		File file = new File("plugins/" + Main.getInstance().getDescription().getName(), "spawn.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		String name = "Spawn";
		
		cfg.set(name + ".world", loc.getWorld().getName());
		cfg.set(name + ".x", loc.getX());
		cfg.set(name + ".y", loc.getY());
		cfg.set(name + ".z", loc.getZ());
		cfg.set(name + ".yaw", loc.getYaw());
		cfg.set(name + ".pitch", loc.getPitch());
		
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public static Location getSpawn() {
		
		File file = new File("plugins/" + Main.getInstance().getDescription().getName(), "spawn.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		String name = "Spawn";
		
		// Callers check spawnIsSet first; the join handler does so.
		World w = Bukkit.getWorld(cfg.getString(name + ".world"));
		double x = cfg.getDouble(name + ".x");
		double y = cfg.getDouble(name + ".y");
		double z = cfg.getDouble(name + ".z");
		Location loc = new Location(w, x, y, z);
		// Yaw and pitch are stored as floats, read back as doubles, then narrowed.
		loc.setYaw((float) cfg.getDouble(name + ".yaw"));
		loc.setPitch((float) cfg.getDouble(name + ".pitch"));
		
		return loc;
		
	}
	
	public static boolean spawnIsSet() {
		
		File file = new File("plugins/" + Main.getInstance().getDescription().getName(), "spawn.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		
		// True once setSpawn has written the Spawn section.
		if(cfg.contains("Spawn")) {
			return true;
		} else {
			return false;
		}
		
	}

}
