/*
 * Each test starts a new server, which loads and enables the plug-in, after deleting the saved
 * config and spawn files and emptying two static collections on Main. Players come in through
 * join, which can first add their UUID to role lists in the plug-in's live config. Each check then
 * reads what a player recorded in its log. Opening hours are set around the hour of day read once
 * when the class loads.
 */
package at.talnetix.sl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Loads the plug-in through the stand-in server as the host does, then drives it as players would.
class SuroLobbyTest {
	
	/**
	 * Opening windows are relative to this hour: with HOUR 14, hours(15, 16) is a window still to
	 * come and hours(13, 14) one already over.
	 */
	private static final int HOUR = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	private Server server;
	private FileConfiguration config;
	
	@BeforeEach
	void start() throws Exception {
		// Without these files onEnable writes its defaults afresh, and Main's statics must be
		// emptied by hand because they outlive each test's server.
		new File("plugins/SuroLobby/config.yml").delete();
		new File("plugins/SuroLobby/spawn.yml").delete();
		Main.alreadyConnect.clear();
		Main.doubleClick.clear();
		server = Server.start();
		// The stub JavaPlugin caches this object, so values set here are what the plug-in's later
		// getConfig calls return, with no save needed.
		config = Main.getInstance().getConfig();
	}
	
	/**
	 * Roles are config list keys such as admins or mods, and the UUID goes in before the join
	 * event so the plug-in sees the role on join; the list is set back because getStringList
	 * returns a new list.
	 */
	private Player join(String name, boolean op, String... roles) {
		Player player = new Player(name, op);
		for(String role : roles) {
			List<String> list = config.getStringList(role);
			list.add(player.getUniqueId().toString());
			config.set(role, list);
		}
		server.join(player);
		return player;
	}
	
	private void hours(int startTime, int endTime) {
		config.set("startTime", startTime);
		config.set("endTime", endTime);
	}
	
	private static String last(Player player) {
		return player.log.get(player.log.size() - 1);
	}
	
	private static void told(Player player, String message) {
		assertEquals(Main.prefix + message, last(player));
	}
	
	@Test
	void enableWritesEveryDefault() {
		// The defaults are read back from disk rather than memory, which proves onEnable saved
		// them and did not just add them.
		FileConfiguration saved = YamlConfiguration.loadConfiguration(new File("plugins/SuroLobby/config.yml"));
		for(String key : List.of("prefix", "scoreboardTitle", "serverName", "startTime", "endTime", "adminPrefix", "modPrefix", "playerPrefix", "serverHeader")) {
			assertTrue(saved.contains(key), key);
		}
		assertEquals("&ePlugin von talnetix", saved.getString("serverFooter"));
		assertEquals(List.of("uuid"), saved.getStringList("admins"));
		assertEquals(List.of("uuid"), saved.getStringList("mods"));
	}
	
	@Test
	void sidebarShowsStatusAndHoursAndIsRebuiltEverySecond() throws InterruptedException {
		hours(HOUR, HOUR + 1);
		Player player = join("Sid", false);
		var board = player.scoreboard;
		// Blank entries use one, two and three spaces because entries are map keys, and equal ones
		// would collapse into one line.
		assertEquals("§6SURO\n \n§aÖffnet in:\n§7» §egeöffnet\n  \n§aGeöffnet von:\n§7» §e" + HOUR + ":00 §7- §e" + (HOUR + 1) + ":00\n   ", board.toString());
		// Waits at most 50 × 50 ms for the repeating task to give the player a new board; the
		// field is volatile, so the timer thread's write is seen here.
		for(int i = 0; i < 50 && player.scoreboard == board; i++) {
			Thread.sleep(50);
		}
		assertNotSame(board, player.scoreboard);
	}
	
	@Test
	void statusCountsDownThenOpensThenPointsToTomorrow() {
		hours(HOUR + 1, HOUR + 2);
		// A window starting next hour counts down with hour 0, for example 0:42:17.
		assertTrue(Methods.getStatus().matches("0:[0-5]\\d:[0-5]\\d"), Methods.getStatus());
		hours(HOUR, HOUR + 1);
		assertEquals("geöffnet", Methods.getStatus());
		// A window ending at the current hour is over, so the status points to its start tomorrow.
		hours(HOUR - 1, HOUR);
		assertEquals("Morgen um " + (HOUR - 1) + " Uhr", Methods.getStatus());
	}
	
	@Test
	void joinResetsThePlayerAndTellsStaff() {
		Player mod = join("Mod", false, "mods");
		Player player = join("Joe", true);
		// The exact list shows that no default join line was broadcast, so the plug-in leaves the
		// join message null; an op who is not admin gets the hint.
		assertEquals(List.of("inventory cleared", "health 20.0", "food 20", "header §aSURO", "footer §ePlugin von talnetix", "tab name §2Joe",
				Main.prefix + "§7Du bist als Spieler eingeloggt! Trage dich in der Config-Datei als Admin ein!"), player.log);
		told(mod, "§2Joe §7hat den Server betreten!");
	}
	
	@Test
	void tabNamePutsAdminOverModOverPlayer() {
		Player admin = join("Ada", true, "mods", "admins");
		// Index 5 skips the five reset entries; the admin colour beats the mod role, and the staff
		// notice reaches the joining admin too.
		assertEquals(List.of("tab name §4Ada", Main.prefix + "§4Ada §7hat den Server betreten!", Main.prefix + "§cEs wurde noch kein Spawn gesetzt!"), admin.log.subList(5, 8));
		assertTrue(join("Moe", false, "mods").log.contains("tab name §eMoe"));
	}
	
	@Test
	void quitTellsStaffWithoutQuitMessage() {
		Player admin = join("Ada", false, "admins");
		server.quit(join("Quinn", false));
		told(admin, "§2Quinn §7hat den Server verlassen!");
		// No default "left the game" line may reach anyone, so the plug-in must drop the quit
		// message.
		assertFalse(admin.log.stream().anyMatch(message -> message.contains("the game")));
	}
	
	@Test
	void chatShowsTabNameAndMessage() {
		Player player = join("Cat", false);
		// The % signs in the text must come out unchanged, which they would not if the text ended
		// up inside a format string.
		server.chat(player, "50% done %s");
		assertEquals("§2Cat §8» §750% done %s", last(player));
	}
	
	@Test
	void lobbyIsProtectedExceptForAdmins() {
		Player player = join("Pat", false);
		Player admin = join("Ada", false, "admins");
		Map<Function<Player, Event>, String> rules = Map.of(BlockBreakEvent::new, "abbauen!", BlockPlaceEvent::new, "setzen!", PlayerDropItemEvent::new, "droppen!", PlayerPickupItemEvent::new, "aufsammeln!");
		rules.forEach((event, message) -> {
			// Each event is cancelled for the player, with a refusal that ends in the mapped word,
			// and allowed for the admin.
			assertTrue(server.call(event.apply(player)));
			assertTrue(last(player).endsWith(message), last(player));
			assertFalse(server.call(event.apply(admin)));
		});
		assertTrue(server.call(new FoodLevelChangeEvent(admin)));
		assertTrue(server.call(new EntityDamageEvent(admin)));
	}
	
	@Test
	void endStoneConnectsOncePerClickDuringOpeningHours() {
		hours(HOUR, HOUR + 1);
		Player player = join("Eve", false);
		server.click(player, Material.STONE);
		server.click(player, Material.END_STONE);
		server.click(player, Material.END_STONE);
		// Each click fires one event per hand, so two end-stone clicks give four events but only
		// two connects.
		assertEquals(2, player.log.stream().filter("proxy: Connect gameserver"::equals).count());
		assertEquals("proxy: Connect gameserver", last(player));
	}
	
	@Test
	void endStoneIsClosedOutsideOpeningHoursButNotForAdmins() {
		hours(HOUR + 1, HOUR + 2);
		Player player = join("Eve", false);
		Player admin = join("Ada", false, "admins");
		server.click(player, Material.END_STONE);
		// Closed hours answer with two lines: the notice, then the countdown.
		assertEquals(Main.prefix + "§7Der Server ist zurzeit geschlossen!", player.log.get(player.log.size() - 2));
		assertTrue(last(player).matches(".*§cDer Server öffnet in§7: §e0:\\d\\d:\\d\\d"), last(player));
		server.click(admin, Material.END_STONE);
		assertEquals("proxy: Connect gameserver", last(admin));
	}
	
	@Test
	void uuidShowsAndStoresAnOnlinePlayersUuid() {
		Player op = join("Olli", true);
		Player target = join("Tom", false);
		server.command(op, "uuid", "Tom");
		assertEquals(Main.prefix + "§eUUID von Tom§7: §c" + target.getUniqueId(), op.log.get(op.log.size() - 2));
		// The UUID is also saved under the name's uuid key in uuidoutput.yml.
		assertEquals(target.getUniqueId().toString(), YamlConfiguration.loadConfiguration(new File("plugins/SuroLobby/uuidoutput.yml")).getString("Tom.uuid"));
	}
	
	@Test
	void setspawnStoresTheLocationThatJoinTeleportsTo() {
		Player admin = join("Ada", false, "admins");
		admin.location = new Location(admin.getLocation().getWorld(), 10.5, 70, -3);
		admin.location.setYaw(45.5f);
		admin.location.setPitch(-12.25f);
		server.command(admin, "setspawn");
		told(admin, "§aDer Spawn wurde erfolgreich gesetzt!");
		// A later joiner is teleported to the stored spot, yaw and pitch included.
		assertEquals("teleported to world 10.5 70.0 -3.0 45.5 -12.25", last(join("Neo", false)));
	}
	
	@Test
	void commandsAnswerUsageOfflineTargetAndRefusal() {
		Player op = join("Olli", true);
		server.command(op, "uuid");
		told(op, "§c/uuid <Spieler> §7| §eErhalte die UUID eines Spielers");
		server.command(op, "uuid", "Nobody");
		told(op, "§cDieser Spieler befindet sich nicht in der Lobby!");
		// setspawn needs the admin role, not op; uuid needs op, not the role.
		server.command(op, "setspawn");
		told(op, "§cDu hast kein Recht!");
		Player player = join("Pat", false, "admins");
		server.command(player, "uuid", "Olli");
		told(player, "§cDu musst ein Server Operator sein!");
		// An extra argument gets the usage reply.
		server.command(player, "setspawn", "here");
		told(player, "§c/setspawn");
	}

}
