// Stands in for the Bukkit server API: the server itself, which loads the plug-in through its
// plugin.yml and plays the messenger, scheduler, plug-in manager and scoreboard manager; its main
// method is a console that takes one player action a line.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.yaml.snakeyaml.Yaml;

public class Server {
	
	public final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	public final Set<String> channels = new HashSet<>();
	final World world = new World("world");
	private final List<Listener> listeners = new ArrayList<>();
	private JavaPlugin plugin;
	private int tasks;
	
	// Loads and enables the plug-in whose plugin.yml is on the class path.
	public static Server start() throws ReflectiveOperationException {
		
		Server server = new Server();
		Bukkit.server = server;
		PluginDescriptionFile description = new PluginDescriptionFile(new Yaml().load(Server.class.getResourceAsStream("/plugin.yml")));
		server.plugin = (JavaPlugin) Class.forName((String) description.yaml.get("main")).getDeclaredConstructor().newInstance();
		server.plugin.init(description);
		server.plugin.onEnable();
		return server;
		
	}
	
	public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
		channels.add(channel);
	}
	
	public Server getPluginManager() {
		return this;
	}
	
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}
	
	public Scoreboard getNewScoreboard() {
		return new Scoreboard();
	}
	
	// Tasks, events and commands all hold the server's lock, so a task never runs beside them.
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		
		// Delay and period are ticks taken as 50 ms each and run on a daemon timer thread, while
		// Bukkit runs sync tasks on its main thread at tick boundaries.
		new Timer(true).scheduleAtFixedRate(new TimerTask() {
			
			public void run() {
				synchronized(Bukkit.getServer()) {
					task.run();
				}
			}
			
		}, delay * 50, period * 50);
		
		return ++tasks;
		
	}
	
	private static void log(String what, Throwable e) {
		System.out.println("[SEVERE] " + what);
		e.printStackTrace(System.out);
	}
	
	// Calls every @EventHandler that takes the event and says whether the event was cancelled.
	public synchronized boolean call(Event event) {
		
		for(Listener listener : listeners) {
			for(Method method : listener.getClass().getMethods()) {
				
				// Handlers run in listener and reflection order; Bukkit instead orders them by
				// priority and skips ignoreCancelled handlers once an event is cancelled.
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						log("Could not pass event " + event.getClass().getSimpleName() + " to " + plugin.getDescription().getName(), e.getCause());
					}
				}
				
			}
		}
		
		return event.isCancelled();
		
	}
	
	private void broadcast(String message) {
		if(message != null) {
			players.values().forEach(player -> player.sendMessage(message));
		}
	}
	
	public synchronized void join(Player player) {
		players.put(player.getName(), player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, "§e" + player.getName() + " joined the game");
		call(event);
		broadcast(event.getMessage());
	}
	
	public synchronized void quit(Player player) {
		PlayerQuitEvent event = new PlayerQuitEvent(player, "§e" + player.getName() + " left the game");
		call(event);
		players.remove(player.getName());
		broadcast(event.getMessage());
	}
	
	public void chat(Player player, String message) {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
		if(!call(event)) {
			// The line goes to every online player; Bukkit sends it only to the event's
			// recipients.
			broadcast(String.format(event.getFormat(), player.getName(), event.getMessage()));
		}
	}
	
	// A right-click on a block with an empty hand comes once for each hand.
	public void click(Player player, Material material) {
		for(int hand = 0; hand < 2; hand++) {
			call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, new Block(material)));
		}
	}
	
	public synchronized void command(Player player, String label, String... args) {
		
		Command command = plugin.getCommand(label);
		
		if(command == null) {
			player.sendMessage("Unknown command. Type \"/help\" for help.");
		} else {
			command.execute(player, label, args);
		}
		
	}
	
	public static void main(String[] args) throws Exception {
		
		Server server = start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		
		while((line = in.readLine()) != null) {
			
			String[] words = line.trim().split(" +");
			Player player = words.length > 1 ? server.players.get(words[1]) : null;
			
			try {
				
				if(words[0].equals("join") && words.length > 1) {
					server.join(new Player(words[1], words.length > 2 && words[2].equals("op")));
				} else if(player == null) {
					System.out.println("Unknown action or player: " + line);
				} else {
					
					Event event = switch(words[0]) {
						case "break" -> new BlockBreakEvent(player);
						case "place" -> new BlockPlaceEvent(player);
						case "drop" -> new PlayerDropItemEvent(player);
						case "pickup" -> new PlayerPickupItemEvent(player);
						case "hunger" -> new FoodLevelChangeEvent(player);
						case "damage" -> new EntityDamageEvent(player);
						default -> null;
					};
					
					switch(words[0]) {
						case "quit" -> server.quit(player);
						case "chat" -> server.chat(player, line.trim().split(" +", 3)[2]);
						case "cmd" -> server.command(player, words[2], Arrays.copyOfRange(words, 3, words.length));
						case "click" -> server.click(player, Material.valueOf(words[2].toUpperCase()));
						case "board" -> System.out.println(player.scoreboard);
						case "move" -> {
							player.location = new Location(server.world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
							player.location.setYaw(Float.parseFloat(words[5]));
							player.location.setPitch(Float.parseFloat(words[6]));
						}
						default -> System.out.println(event == null ? "Unknown action: " + line : words[0] + (server.call(event) ? " cancelled" : " allowed"));
					}
					
				}
				
			} catch (RuntimeException e) {
				log("Could not run: " + line, e);
			}
			
		}
		
	}

}
