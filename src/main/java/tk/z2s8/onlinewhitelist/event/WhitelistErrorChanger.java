/*
 * Replaces a login event's kick message with the configured "whitelist" text in dark red; change
 * does nothing when the plugin or the event is null.
 */
package tk.z2s8.onlinewhitelist.event;

import org.bukkit.ChatColor;
import org.bukkit.event.player.PlayerLoginEvent;

import tk.z2s8.onlinewhitelist.core.OnlineWhitelist;

public class WhitelistErrorChanger {
	
	public OnlineWhitelist plugin;
	public PlayerLoginEvent event;
	
	public WhitelistErrorChanger(OnlineWhitelist plugin, PlayerLoginEvent event){
		this.plugin = plugin;
		this.event = event;
	}
	
	public void change() {
		if(plugin == null || event == null) { return; } else {
			// Only the message is set here; the event's result is left as it was.
			event.setKickMessage(ChatColor.DARK_RED + plugin.getGlobalData().getConfigHandler().getSettings().getString("whitelist"));
		}
	}

}
