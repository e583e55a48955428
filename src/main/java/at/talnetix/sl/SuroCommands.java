/*
 * Handles the uuid and setspawn commands in one executor by branching on the command name; Main
 * registers a separate instance for each. uuid, for operators, shows an online player's UUID and
 * records it in uuidoutput.yml. setspawn, for players in the config admin list, saves the sender's
 * current location as the lobby spawn. Every path returns true, so Bukkit never prints the
 * plugin.yml usage text.
 */
package at.talnetix.sl;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class SuroCommands implements CommandExecutor {
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Only players can use these commands; the console is told so.
		if(!(sender instanceof Player)) {
			sender.sendMessage(Main.prefix + "§cDiesen Befehl können nur Spieler nutzen!");
			return true;
		}
		
		Player p = (Player) sender;
		
		if(cmd.getName().equalsIgnoreCase("uuid")) {
			
			if(p.isOp()) {
				
				if(args.length == 1) {
					
					// Resolves only players online on this server; other names get the
					// not-in-lobby message.
					Player target = Bukkit.getPlayer(args[0]);
					
					if(target != null) {
						
						File file = new File("plugins/" + Main.getInstance().getDescription().getName(), "uuidoutput.yml");
						// Loading the existing file keeps earlier entries; names are the keys, so
						// looking up the same player again overwrites that entry.
						FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
						
						p.sendMessage(Main.prefix + "§eUUID von " + target.getName() + "§7: §c" + target.getUniqueId().toString());
						cfg.set(target.getName() + ".uuid", target.getUniqueId().toString());
						
						try {
							cfg.save(file);
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						p.sendMessage(Main.prefix + "§eDie UUID wurde auch in die Datei §a\"uuidoutput.yml\" §egelegt!");
						
					} else {
						p.sendMessage(Main.prefix + "§cDieser Spieler befindet sich nicht in der Lobby!");
					}
					
				} else {
					p.sendMessage(Main.prefix + "§c/uuid <Spieler> §7| §eErhalte die UUID eines Spielers");
				}
				
			} else {
				p.sendMessage(Main.prefix + "§cDu musst ein Server Operator sein!");
			}
			
		}
		
		if(cmd.getName().equalsIgnoreCase("setspawn")) {
			
			// Gated by the admin UUID list, not by operator status.
			if(Methods.isAdmin(p)) {
				
				if(args.length == 0) {
					
					Methods.setSpawn(p.getLocation());
					p.sendMessage(Main.prefix + "§aDer Spawn wurde erfolgreich gesetzt!");
					
				} else {
					
					p.sendMessage(Main.prefix + "§c/setspawn");
					
				}
				
			} else {
				
				p.sendMessage(Main.prefix + "§cDu hast kein Recht!");
				
			}
			
		}
		
		return true;
		
	}

}
