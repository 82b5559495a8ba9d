/*
 * Whitelists a player by name as soon as the object is built, or only logs a bad request when the
 * name is null or not two to twenty characters long.
 */
package tk.z2s8.onlinewhitelist.actions;

import tk.z2s8.onlinewhitelist.core.OnlineWhitelist;

public class WhitelistAddRequest {
	
	public OnlineWhitelist plugin;
	public String name;
	
	public WhitelistAddRequest(OnlineWhitelist plugin, String name) {
		this.plugin = plugin;
		this.name = name;
		// The constructor carries out the action itself, so callers just create the object and
		// drop it.
		action();
	}
	
	public void action() {
		if(name == null) {
			plugin.getLogger().info("Bad request received.");
			return;
		}
		else if(name.length() < 2 || name.length() > 20) {
			plugin.getLogger().info("Bad request received.");
			return;
		}
		else {
			plugin.getServer().getOfflinePlayer(name).setWhitelisted(true);
			plugin.getLogger().info(name + " has been added to the whitelist.");
		}
	}

}
