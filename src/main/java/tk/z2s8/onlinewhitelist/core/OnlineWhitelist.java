/*
 * Plugin entry point that wires startup and shutdown. onEnable builds the shared GlobalData first,
 * because the listener, the server thread and the update task all read settings through it. It
 * then starts a thread that picks and starts a web server, and schedules one update check.
 * onDisable cancels that timer, stops whichever static Jetty server was created, and disables and
 * drops the data.
 */
package tk.z2s8.onlinewhitelist.core;

import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.plugin.java.JavaPlugin;

import tk.z2s8.onlinewhitelist.event.PlayerListener;
import tk.z2s8.onlinewhitelist.servlet.AuthorizedServletHandler;
import tk.z2s8.onlinewhitelist.servlet.GlobalServletHandler;
import tk.z2s8.onlinewhitelist.servlet.NormalServletHandler;
import tk.z2s8.onlinewhitelist.update.PluginUpdater;
import tk.z2s8.onlinewhitelist.util.GlobalData;

public class OnlineWhitelist extends JavaPlugin {
	
	private GlobalData data;
	private Timer timer;
	
	@SuppressWarnings("unused")
	public void onEnable() {
		data = new GlobalData(this);
		new PlayerListener(this);
		new Thread(new GlobalServletHandler(this)).start();
		timer = new Timer();
		// Runs once, one second (1000 ms) after enabling.
		timer.schedule(new UpdateTask(this), 1000);
	}
	
	public void onDisable() {
		timer.cancel();
		try {
			// GlobalServletHandler starts only one of the two handlers, so the other static server
			// field stays null and is skipped.
			if(NormalServletHandler.server != null) {
				NormalServletHandler.server.stop();
			}
			if(AuthorizedServletHandler.server != null) {
				AuthorizedServletHandler.server.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		data.setEnabled(false);
		data = null;
	}
	
	public GlobalData getGlobalData() {
		return data;
	}
	
	private class UpdateTask extends TimerTask {
		
		public OnlineWhitelist plugin;
		
		public UpdateTask(OnlineWhitelist plugin) {
			this.plugin = plugin;
		}
		
		@Override
		public void run() {
			if(plugin.getGlobalData().getConfigHandler().getSettings().getBoolean("update") == true) {
				Thread update = new Thread(new PluginUpdater(plugin));
				update.start();
				try {
					// Waits up to thirty seconds for the updater thread, and holds this timer
					// thread while it waits.
					update.join(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
