// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private final PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
	/**
	 * A new Server per plugin, so listeners are not shared, while Bukkit has one.
	 */
	private final Server server = new Server();
	public String getName() { return description.getName(); }
	public PluginDescriptionFile getDescription() { return description; }
	public Logger getLogger() { return Logger.getLogger(getName()); }
	public Server getServer() { return server; }
	public File getFile() { return new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath()); }
	public void onEnable() {}
	public void onDisable() {}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) { return false; }
}
