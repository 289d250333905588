/*
 * Runs the plugin through the stub server and matches its captured System.out output. The update
 * API is faked by a JSON file that setUp fills with a v1.0 entry, so each test starts up to date.
 * answer rewrites that file as a newer or malformed listing.
 */
package ml.cristichi.main;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.*;

public class CPTreeCapTest {
	private final File files = new File("target/api/servermods/files");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	
	@Before public void setUp() throws IOException {
		files.getParentFile().mkdirs();
		answer("v1.0");
		System.setProperty("updater.host", "file:target/api/");
		System.setOut(new PrintStream(out));
	}
	
	private void answer(String version) throws IOException {
		// downloadUrl points back at this JSON file, so a download just copies it.
		Files.write(files.toPath(), ("[{\"name\":\"CPTreeCap " + version + "\",\"releaseType\":\"release\",\"downloadUrl\":\""
				+ files.toURI() + "\"}]").getBytes());
	}
	
	private void said(String regex) {
		assertTrue(out.toString().matches("(?s).*" + regex + ".*"));
	}
	
	@Test public void fellsTreeAndAnswersTheCommand() throws Exception {
		Server.main(new String[] {"target/classes", "tc"});
		Server.main(new String[] {"target/classes", "tc", "version"});
		// The stub column is DIRT, three LOG and LEAVES_2, broken at y=1, and every block above
		// the dirt must become AIR.
		said("Tree left: DIRT AIR AIR AIR AIR.*Arguments:.*Version 1\\.0");
	}
	
	@Test public void refusesWithoutPermission() throws Exception {
		CPTreeCap plugin = new CPTreeCap();
		plugin.onEnable();
		World world = new World();
		world.getBlockAt(0, 0, 0).setType(Material.LOG);
		plugin.getServer().getPluginManager().callEvent(new BlockBreakEvent(world.getBlockAt(0, 0, 0), new Player(world)));
		// This player holds the permission, but the event arrives already cancelled, so the log
		// must stay.
		BlockBreakEvent cancelled = new BlockBreakEvent(world.getBlockAt(0, 0, 0), new Player(world, "cristreecapitator.user"));
		cancelled.setCancelled(true);
		plugin.getServer().getPluginManager().callEvent(cancelled);
		assertEquals(Material.LOG, world.getBlockAt(0, 0, 0).getType());
		assertTrue(plugin.onCommand(new CommandSender(), null, "tc", new String[] {"version"}));
		said("(You can't use our commands.*){2}");
	}
	
	@Test public void checksAndDownloadsUpdates() throws Exception {
		Server.main(new String[] {"target/classes", "tc", "update?"});
		answer("v1.1");
		Server.main(new String[] {"target/classes", "tc", "update?", "update"});
		said("lastest!.*An update is available!");
		// The plugin loads from target/classes, so the download is named classes.
		assertTrue(new File("plugins/update/classes").delete());
		// A lone quote breaks the JSON, so the check must end as FAIL.
		answer("\"");
		assertEquals(Updater.UpdateResult.FAIL, new Updater(new CPTreeCap(), 1, null, Updater.UpdateType.NO_DOWNLOAD, false).getResult());
	}
}
