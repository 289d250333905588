// Stand-in for the Bukkit server; main runs a plugin jar as the server would.
package org.bukkit;

import java.io.File;
import java.net.*;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	public PluginManager getPluginManager() { return pluginManager; }
	/**
	 * Fixed to plugins/update under the working directory, while Bukkit reads the folder name from
	 * its settings.
	 */
	public File getUpdateFolderFile() { return new File("plugins/update"); }

	public static void main(String[] args) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(
				new PluginDescriptionFile(loader.findResource("plugin.yml").openStream()).getMain()).newInstance();
		plugin.onEnable();
		World world = new World();
		for (int y = 0; y < 5; y++) world.getBlockAt(0, y, 0).setType(y < 1 ? Material.DIRT : y < 4 ? Material.LOG : Material.LEAVES_2);
		plugin.getServer().getPluginManager().callEvent(new BlockBreakEvent(world.getBlockAt(0, 1, 0), new Player(world, "cristreecapitator.user")));
		String tree = "";
		for (int y = 0; y < 5; y++) tree += " " + world.getBlockAt(0, y, 0).getType();
		System.out.println("Tree left:" + tree);
		if (args.length > 1) for (Map.Entry<String, Map<String, List<String>>> command : plugin.getDescription().getCommands().entrySet())
			plugin.onCommand(new ConsoleCommandSender(), new Command(command.getKey(), command.getValue().get("aliases")),
					args[1], Arrays.copyOfRange(args, 2, args.length));
		plugin.onDisable();
	}
}
