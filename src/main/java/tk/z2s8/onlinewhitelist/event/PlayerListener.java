/*
 * Listens for logins that the server's whitelist has refused and hands each such event, with the
 * plug-in, to WhitelistErrorChanger. Registration with the plug-in manager happens in the
 * constructor.
 */
package tk.z2s8.onlinewhitelist.event;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

import tk.z2s8.onlinewhitelist.core.OnlineWhitelist;

public class PlayerListener implements Listener {
	
	public OnlineWhitelist plugin;
	
	public PlayerListener(OnlineWhitelist plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent event) {
		if(event.getResult() == PlayerLoginEvent.Result.KICK_WHITELIST) {
			new WhitelistErrorChanger(plugin, event).change();
		}
	}

}
