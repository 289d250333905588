// Stand-in for Bukkit's World.
package org.bukkit;

import java.util.*;
import org.bukkit.block.Block;

/**
 * Bukkit's World is an interface.
 */
public class World {
	private final Map<List<Integer>, Block> blocks = new HashMap<>();
	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(Arrays.asList(x, y, z), k -> new Block(x, y, z));
	}
}
