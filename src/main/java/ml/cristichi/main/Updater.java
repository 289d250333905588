/*
 * Fetches a project's file list from a JSON API, treats the last entry as the newest and compares
 * its name with the plugin's version. The constructor does all the work and stores one result. A
 * match gives NO_UPDATE and NO_DOWNLOAD gives UPDATE_AVAILABLE. Otherwise the file is downloaded
 * into the update folder and the result is SUCCESS. Any exception is logged and leaves FAIL.
 */
package ml.cristichi.main;

import java.io.*;
import java.net.URL;
import java.nio.file.*;

import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.*;

// Checks the files API (updater.host) for a newer file
public class Updater {
	public enum UpdateType { DEFAULT, NO_DOWNLOAD }
	public enum UpdateResult { UPDATE_AVAILABLE, NO_UPDATE, SUCCESS, FAIL }
	public enum ReleaseType { alpha, beta, release }
	
	private UpdateResult result = UpdateResult.FAIL;
	/**
	 * Empty until a fetch succeeds, so the getters return null after an early failure.
	 */
	private JSONObject latest = new JSONObject();
	private ReleaseType type;
	
	/**
	 * file supplies only the download's name, so NO_DOWNLOAD callers may pass null.
	 */
	public Updater(JavaPlugin plugin, int projectId, File file, UpdateType updateType, boolean announce) {
		try {
			URL api = new URL(System.getProperty("updater.host", "https://servermods.forgesvc.net"));
			JSONArray files = (JSONArray) JSONValue.parseWithException(
					new InputStreamReader(new URL(api, "servermods/files?projectIds=" + projectId).openStream()));
			// An empty array asks for index -1, which throws and ends as FAIL.
			latest = (JSONObject) files.get(files.size() - 1); //el ultimo es el mas reciente
			type = ReleaseType.valueOf((String) latest.get("releaseType"));
			// Example: version 1.0 matches "CPTreeCap v1.0" but not "CPTreeCap v1.1".
			if (getLatestName().endsWith(" v" + plugin.getDescription().getVersion())) {
				result = UpdateResult.NO_UPDATE;
			} else if (updateType == UpdateType.NO_DOWNLOAD) {
				result = UpdateResult.UPDATE_AVAILABLE;
			} else {
				File folder = plugin.getServer().getUpdateFolderFile();
				folder.mkdirs();
				Files.copy(new URL(getLatestFileLink()).openStream(), new File(folder, file.getName()).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
				result = UpdateResult.SUCCESS;
				if (announce) plugin.getLogger().info("Downloaded " + getLatestName());
			}
		} catch (Exception e) {
			plugin.getLogger().warning("Update check failed: " + e);
		}
	}
	
	public UpdateResult getResult() { return result; }
	public String getLatestName() { return (String) latest.get("name"); }
	public String getLatestGameVersion() { return (String) latest.get("gameVersion"); }
	public ReleaseType getLatestType() { return type; }
	public String getLatestFileLink() { return (String) latest.get("downloadUrl"); }
}
