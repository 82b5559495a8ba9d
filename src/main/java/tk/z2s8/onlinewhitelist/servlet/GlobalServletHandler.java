/*
 * Chooses, on its own thread, which web server to start from the "authentication" setting. A
 * missing value, "false" or "normal" starts NormalServletHandler; "true", "athorized" or "secure",
 * in any case, start the key-checking AuthorizedServletHandler.
 */
package tk.z2s8.onlinewhitelist.servlet;

import tk.z2s8.onlinewhitelist.core.OnlineWhitelist;

public class GlobalServletHandler implements Runnable {
	
	public OnlineWhitelist plugin;
	
	public GlobalServletHandler(OnlineWhitelist plugin) {
		this.plugin = plugin;
	}
	
	public void run() {
		try {
			String authentication = plugin.getGlobalData().getConfigHandler().getSettings().getString("authentication");
			if(authentication == null) {
				new NormalServletHandler(plugin);
			} else {
				if(authentication.equalsIgnoreCase("true") || authentication.equalsIgnoreCase("false")) {
					if(authentication.equalsIgnoreCase("true")) {
						new AuthorizedServletHandler(plugin);
					} else if(authentication.equalsIgnoreCase("false")) {
						new NormalServletHandler(plugin);
					}
				} else {
					if(authentication.equalsIgnoreCase("normal")) {
						new NormalServletHandler(plugin);
					} else if(authentication.equalsIgnoreCase("athorized") || authentication.equalsIgnoreCase("secure")) {
						new AuthorizedServletHandler(plugin);
					} else {
						// Any other value falls back to a case-sensitive substring test: "myauth"
						// or "secure2" start the authorized server, while "AUTH" and "open" start
						// the normal one.
						if(authentication.contains("auth") || authentication.contains("sec")) {
							new AuthorizedServletHandler(plugin);
						} else {
							new NormalServletHandler(plugin);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
