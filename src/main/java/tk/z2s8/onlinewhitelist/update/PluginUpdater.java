/*
 * Checks a remote page for a newer plugin release and downloads it. run first deletes a leftover
 * jar from the data folder. It then fetches the page on an UpdateConnector thread, which hands
 * back the parsed document through setDoc, and waits up to three seconds. The version comes from
 * the "version" element and the file path from the "safelink" meta tag.
 */
package tk.z2s8.onlinewhitelist.update;

import java.io.File;
import java.lang.module.ModuleDescriptor.Version;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.jsoup.nodes.Document;

import tk.z2s8.onlinewhitelist.core.OnlineWhitelist;

public class PluginUpdater implements Runnable {
	
	public OnlineWhitelist plugin;
	private Document doc;
	
	public PluginUpdater(OnlineWhitelist plugin) {
		this.plugin = plugin;
	}
	
	public OnlineWhitelist getPlugin() {
		return plugin;
	}
	
	public void setDoc(Document doc) {
		this.doc = doc;
	}
	
	public void run() {
		clean();
		Thread con = new Thread(new UpdateConnector(this));
		con.start();
		try {
			con.join(3000);
		} catch (InterruptedException e) {
			setDoc(null);
			e.printStackTrace();
		}
		String version;
		String safelink;
		try {
			// If the fetch failed or has not finished within the wait, doc is still null, so this
			// throws NullPointerException and the check ends.
			version = doc.getElementById("version").text();
			safelink = "http://dev.bukkit.org/bukkit-mods/onlinewhitelist/files/" + doc.select("meta[name=safelink]").get(0).attr("content");
		} catch(NullPointerException e) {
			e.printStackTrace();
			return;
		}
		if(version.equalsIgnoreCase(plugin.getDescription().getVersion())) {
			// The plugin is up to date
		} else {
			Version gotten = Version.parse(plugin.getDescription().getVersion());
			Version remote = Version.parse(version);
			// Version compares number parts numerically, so "1.10" is newer than "1.9"; an older
			// remote version leads to no download.
			if(gotten.compareTo(remote) < 0) {
				try {
					download(version, safelink);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void clean() {
		File oldFile = new File(plugin.getDataFolder(), "OnlineWhitelist-1.0.0.jar");
		if(oldFile.exists()) {
			oldFile.delete();
		}
	}
	
	@SuppressWarnings("deprecation")
	public void download(String version, String safelink) throws Exception {
		// The jar goes into the parent of the data folder, named with the remote version string.
		File file = new File(plugin.getDataFolder().getParentFile(), "OnlineWhitelist-" + version + ".jar");
		FileUtils.copyURLToFile(new URL(safelink), file);
	}

}
