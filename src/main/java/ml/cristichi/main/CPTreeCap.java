/*
 * Runs a Bukkit plugin that fells whole trees: when a permitted player breaks a log, every
 * connected log and leaf block is broken too, up to a fixed cap. On enable it queries Updater
 * once, stores the results in shared fields and registers itself as the block-break listener. Its
 * command handler reads those same fields, refreshing them before answering the "update?" and
 * "update" arguments.
 */
package ml.cristichi.main;

import java.util.Iterator;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class CPTreeCap extends JavaPlugin implements Listener {
	/**
	 * Project id passed to every Updater this class builds.
	 */
	private static final int CURSE_ID = 294976;
	
	Updater updater;
	boolean descargaDisponible;
	String nombre, version, url;
	Updater.ReleaseType tipo;
	
	private final String encabezado = ChatColor.DARK_GREEN + "[" + getName() + "] " + ChatColor.GREEN;
	/**
	 * Cap on blocks broken by one chain; the notice threshold in onBlockBreak derives from it.
	 */
	private final int maxBloques = 1150;
	
	/**
	 * Overwrites all update fields on each call, so commands always report the latest check rather
	 * than the one from startup.
	 */
	private void comprobarActualizacion() {
		getLogger().info("Checking updates");
		//comprueba si hay actualizacion
		this.updater = new Updater(this, CURSE_ID, this.getFile(), Updater.UpdateType.NO_DOWNLOAD, false);
		
		//Guarda la informacion sobre la actualizacion (si hay)
		this.descargaDisponible = updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE;
		this.nombre = updater.getLatestName();
		this.version = updater.getLatestGameVersion();
		this.tipo = updater.getLatestType();
		this.url = updater.getLatestFileLink();
		
		if (descargaDisponible) {
			getLogger().info("Update available (from " + getDescription().getVersion() + " to " + version + "), use /treecapitator update");
		}
	}
	
	public void onEnable() {
		comprobarActualizacion();
		getServer().getPluginManager().registerEvents(this, this);
		
		getLogger().info("Enabled");
	}
	
	public void onDisable () {
		getLogger().info("Disabled");
	}
	
	/**
	 * Depth-first flood fill across the six face neighbours, threading the running count through
	 * each call and returning it. A call does nothing once the count reaches maxBloques or the
	 * block is not a log or leaf.
	 */
	private int romperArbol (int bloquesRotos, Player jugador, int x, int y, int z) {
		World mundo = jugador.getWorld();
		Block bloque = mundo.getBlockAt(x, y, z);
		
		if ((bloque.getType().equals(Material.LOG) ||
				bloque.getType().equals(Material.LOG_2) ||
				bloque.getType().equals(Material.LEAVES) ||
				bloque.getType().equals(Material.LEAVES_2))
				&& bloquesRotos < maxBloques) {
			// Breaking before recursing turns the block to air, so neighbours that recurse back
			// here stop at it; otherwise the fill would cycle.
			bloque.breakNaturally();
			bloquesRotos++;
			// If the stack overflows, the neighbours of this block not yet visited are skipped and
			// the count so far is returned.
			try {
				bloquesRotos = romperArbol(bloquesRotos, jugador, x, y + 1, z);
				bloquesRotos = romperArbol(bloquesRotos, jugador, x, y, z + 1);
				bloquesRotos = romperArbol(bloquesRotos, jugador, x + 1, y, z);
				bloquesRotos = romperArbol(bloquesRotos, jugador, x - 1, y, z);
				bloquesRotos = romperArbol(bloquesRotos, jugador, x, y, z - 1);
				bloquesRotos = romperArbol(bloquesRotos, jugador, x, y - 1, z);
			} catch (StackOverflowError e) {
				
			}
		}
		return bloquesRotos;
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		Player jug = event.getPlayer();
		
		// Without permission only a message is sent; the event is not cancelled, so the single
		// block still breaks normally.
		if (!jug.hasPermission("cristreecapitator.user")) {
			jug.sendMessage(encabezado + "You can't use our commands.");
		}
		else if (!event.isCancelled()) {
			Block lego = event.getBlock();
			// Only logs start a chain; leaves are broken only when reached from one. The event
			// block is still a log here, so the fill breaks it as well and counts it as 1.
			if (lego.getType().equals(Material.LOG) || lego.getType().equals(Material.LOG_2)) {
				int x = lego.getX();
				int y = lego.getY();
				int z = lego.getZ();
				int bloques = romperArbol(0, jug, x, y, z);
				// With maxBloques at 1150, 1150 * 2 / 3 is 766 in integer division, so the message
				// appears from 767 broken blocks.
				if (bloques > maxBloques * 2 / 3) { //Si ha destruido mas de dos tercios del limite de bloques rotos
					jug.sendMessage(encabezado + "You destroyed " + bloques + " blocks.");
				}
			}
		}
	}
	/**
	 * Returns true when the label matched and the arguments were handled, which tells Bukkit not
	 * to print usage.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			 String[] args) {
		boolean correcto = false;
		
		if (!sender.hasPermission("cristreecapitator.user")) {
			sender.sendMessage(encabezado + "You can't use our commands.");
			return true;
		}
		else {
			List<String> aliases = cmd.getAliases();
			// No arguments behaves like "help".
			if (args.length == 0) {
				//sin argumentos, se muestra la ayuda
				args = new String [] {
					"help"};
			}
			
			for (Iterator<String> it = aliases.iterator(); it.hasNext() && !correcto;) {
				if ((label.equalsIgnoreCase(cmd.getName())) || (label.equalsIgnoreCase(it.next()))) {
					// Each argument runs in order, so "version update?" answers both; unknown
					// arguments are ignored.
					for (int i = 0; i < args.length; i++) {
						switch (args[i].toLowerCase()) {
						case "works?":
							sender.sendMessage(encabezado + "If it doesn't, contact server owner or "
									+ ChatColor.BOLD + "author@mail.example");
							sender.sendMessage(ChatColor.BLUE + "Have a good day :)");
							break;
							
						case "version":
							sender.sendMessage(encabezado + "Version " + getDescription().getVersion());
							break;
							
						case "update?":
							comprobarActualizacion();
							if (this.descargaDisponible) {
								sender.sendMessage(encabezado + "An update is available! Ask the server owner "
										+ "to update, it is always a good choice.");
							} else
								sender.sendMessage(encabezado + "Your version is the lastest! "
										+ getDescription().getVersion() + " - "+version);
							break;
							
						case "update":
							// Console senders may always update; players need the extra
							// permission.
							if ((sender instanceof ConsoleCommandSender) ||
									sender.hasPermission("cristreecapitator.update")) {
								comprobarActualizacion();
								if (descargaDisponible) {
									sender.sendMessage(encabezado + "Updating...");
									// Replaces the checking Updater with one built with
									// UpdateType.DEFAULT instead of NO_DOWNLOAD.
									updater = new Updater(this, CURSE_ID, this.getFile(), Updater.UpdateType.DEFAULT,
											true);
									sender.sendMessage(encabezado + "Done! Now, reload or restart the server to "
											+ "apply changes.");
								} else
									sender.sendMessage(encabezado + "Your version is the lastest!");
							}
							else sender.sendMessage(encabezado + "You can't use this command.");
							break;
						case "help":
							sender.sendMessage(encabezado + "Arguments:");	
							sender.sendMessage(" -version: Shows this plugin's version");
							sender.sendMessage(" -update: Updates if an update is available (always recommended).");
							sender.sendMessage(" -update?: Shows if an update is available.");
							break;
						}
					}
					// Ends the alias loop so the arguments are handled only once.
					correcto = true;
				}
			}
			return correcto;
		}
	}
}
