// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Bukkit's Player is an interface.
 */
public class Player extends CommandSender {
	private final World world;
	public Player(World world, String... permissions) { super(permissions); this.world = world; }
	public World getWorld() { return world; }
}
