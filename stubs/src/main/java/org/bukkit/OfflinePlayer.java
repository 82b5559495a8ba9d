// Stand-in for the Bukkit API: a player known by name, who can be put on the server's whitelist.
package org.bukkit;

import java.util.Set;

public class OfflinePlayer {
	private final String name;
	private final Set<String> whitelist;

	OfflinePlayer(String name, Set<String> whitelist) {
		this.name = name;
		this.whitelist = whitelist;
	}

	public void setWhitelisted(boolean value) {
		if (value) {
			whitelist.add(name);
		} else {
			whitelist.remove(name);
		}
	}
}
