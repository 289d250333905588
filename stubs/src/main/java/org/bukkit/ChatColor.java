// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public enum ChatColor {
	DARK_GREEN, BLUE, GREEN, BOLD;
	public String toString() { return "\u00a7" + "29al".charAt(ordinal()); }
}
