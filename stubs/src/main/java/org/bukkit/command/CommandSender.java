// Stand-in for Bukkit's CommandSender: messages are printed.
package org.bukkit.command;

import java.util.Arrays;

public class CommandSender {
	private final String[] permissions;
	public CommandSender(String... permissions) { this.permissions = permissions; }
	public void sendMessage(String message) { System.out.println(message); }
	/**
	 * No op or default permissions, unlike Bukkit.
	 */
	public boolean hasPermission(String name) { return Arrays.asList(permissions).contains(name); }
}
