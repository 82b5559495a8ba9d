/*
 * Fetches and parses the update page with Jsoup on its own thread, and passes the document to the
 * PluginUpdater, or null when an I/O error occurs.
 */
package tk.z2s8.onlinewhitelist.update;

import java.io.IOException;

import org.jsoup.Jsoup;

public class UpdateConnector implements Runnable {
	
	public PluginUpdater pluginUpdater;
	
	public UpdateConnector(PluginUpdater pluginUpdater) {
		this.pluginUpdater = pluginUpdater;
	}
	
	@Override
	public void run() {
		try {
			pluginUpdater.setDoc(Jsoup.connect("http://onlinewhitelist.example/update").get());
		} catch (IOException e) {
			pluginUpdater.setDoc(null);
			e.printStackTrace();
		}
	}

}
