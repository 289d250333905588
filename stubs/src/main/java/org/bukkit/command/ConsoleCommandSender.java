// Stand-in for Bukkit's ConsoleCommandSender: holds every permission.
package org.bukkit.command;

public class ConsoleCommandSender extends CommandSender {
	public boolean hasPermission(String name) { return true; }
}
