/*
 * Enforces lobby rules through Bukkit events. On join the player is reset, their tab name is
 * colored by role and they are teleported to the saved spawn. Hunger, all damage, and block or
 * item changes by non-admins are cancelled. Admins and mods get join and quit notices, and chat
 * uses the role-colored list name set at join. Right-clicking end stone sends a player to the
 * configured game server through Methods.connectToServer, but non-admins only while getStatus
 * reports open; the static name lists in Main make these clicks alternate.
 */
package at.talnetix.sl;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class SuroLobbyListeners implements Listener {
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		
		Player p = e.getPlayer();
		
		// Null suppresses the default broadcast; admins and mods get their own notice below.
		e.setJoinMessage(null);
		
		Methods.sendScoreboard(p);
		p.getInventory().clear();
		p.setHealth(20);
		p.setFoodLevel(20);
		p.setPlayerListHeaderFooter(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("serverHeader")), ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("serverFooter")));
		
		// Admin takes precedence over mod; anyone in neither list gets playerPrefix.
		if(Methods.isAdmin(p)) {
			p.setPlayerListName(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("adminPrefix")) + p.getName());
		} else if(Methods.isMod(p)) {
			p.setPlayerListName(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("modPrefix")) + p.getName());
		} else {
			p.setPlayerListName(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("playerPrefix")) + p.getName());
		}
		
		for(Player all : Bukkit.getOnlinePlayers()) {
			
			if(Methods.isAdmin(all) || Methods.isMod(all)) {
				all.sendMessage(Main.prefix + p.getPlayerListName() + " §7hat den Server betreten!");
			}
			
		}
		
		// Operators outside the admin list are still blocked from building and bound by opening
		// hours, hence the hint.
		if(p.isOp() && (!Methods.isAdmin(p))) {
			
			p.sendMessage(Main.prefix + "§7Du bist als Spieler eingeloggt! Trage dich in der Config-Datei als Admin ein!");
			
		}
		
		if(Methods.spawnIsSet()) {
			p.teleport(Methods.getSpawn());
		} else {
			if(Methods.isAdmin(p)) {
				p.sendMessage(Main.prefix+ "§cEs wurde noch kein Spawn gesetzt!");
			}
		}
		
	}
	
	@EventHandler
	public void onFoodLevelChange(FoodLevelChangeEvent e) {
		// Cancelled for every entity, not only players.
		e.setCancelled(true);
	}
	
	@EventHandler
	public void onEntityDMG(EntityDamageEvent e) {
		e.setCancelled(true);
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		
		Player p = e.getPlayer();
		
		e.setQuitMessage(null);
		
		for(Player all : Bukkit.getOnlinePlayers()) {
			
			if(Methods.isAdmin(all) || Methods.isMod(all)) {
				all.sendMessage(Main.prefix + p.getPlayerListName() + " §7hat den Server verlassen!");
			}
			
		}
		
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		
		Player p = e.getPlayer();
		
		// %2$s is the message slot of the chat format; the sender slot is replaced by the colored
		// list name.
		e.setFormat(p.getPlayerListName() + " §8» §7%2$s");
		
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		
		// Only the admin UUID list bypasses this; operator status does not.
		if(!Methods.isAdmin(e.getPlayer())) {
			e.setCancelled(true);
			e.getPlayer().sendMessage(Main.prefix + "§cDu kannst keine Blöcke abbauen!");
		}
		
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		
		if(!Methods.isAdmin(e.getPlayer())) {
			e.setCancelled(true);
			e.getPlayer().sendMessage(Main.prefix + "§cDu kannst keine Blöcke setzen!");
		}
		
	}
	
	@EventHandler
	public void onItemDrop(PlayerDropItemEvent e) {
		
		if(!Methods.isAdmin(e.getPlayer())) {
			e.setCancelled(true);
			e.getPlayer().sendMessage(Main.prefix + "§cDu kannst keine Items droppen!");
		}
		
	}
	
	@EventHandler
	public void onItemPickUp(PlayerPickupItemEvent  e) {
		
		if(!Methods.isAdmin(e.getPlayer())) {
			e.setCancelled(true);
			e.getPlayer().sendMessage(Main.prefix + "§cDu kannst keine Items aufsammeln!");
		}
		
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		
		Player p = e.getPlayer();
		
		if(e.getClickedBlock() != null) {
			
			if(e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				
				if(e.getClickedBlock().getType() == Material.END_STONE) {
					
					if(!Methods.isAdmin(p)) {
						
						// Exact match against getStatus's text, so changing that word in getStatus
						// changes this check.
						if(Methods.getStatus().equals("geöffnet")) {
							
							// A click while the name is absent adds it and connects; the next
							// click only removes it. So clicks 1 and 3 connect, and clicks 2 and 4
							// do nothing.
							if(!Main.alreadyConnect.contains(p.getName())) {
								Main.alreadyConnect.add(p.getName());
								Methods.connectToServer(p, Main.getInstance().getConfig().getString("serverName"));
							} else {
								Main.alreadyConnect.remove(p.getName());
							}
							
						} else {
							
							// Same toggle for the closed notice, so the countdown shows on
							// alternate clicks.
							if(!Main.doubleClick.contains(p.getName())) {
								Main.doubleClick.add(p.getName());
								p.sendMessage(Main.prefix + "§7Der Server ist zurzeit geschlossen!");
								p.sendMessage(Main.prefix + "§cDer Server öffnet in§7: §e" + Methods.getStatus());
							} else {
								Main.doubleClick.remove(p.getName());
							}
							
						}
						
					} else {
						
						// Admins connect regardless of opening hours, using the same toggle.
						if(!Main.alreadyConnect.contains(p.getName())) {
							Main.alreadyConnect.add(p.getName());
							Methods.connectToServer(p, Main.getInstance().getConfig().getString("serverName"));
						} else {
							Main.alreadyConnect.remove(p.getName());
						}
						
					}
					
				}
				
			}
			
		}
		
	}
	
}
