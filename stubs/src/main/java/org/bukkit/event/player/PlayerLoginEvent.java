// Stand-in for the Bukkit API: a player's try to join, with its result and kick message.
package org.bukkit.event.player;

public class PlayerLoginEvent {
	public enum Result {
		ALLOWED, KICK_WHITELIST
	}

	private final Result result;
	private String kickMessage;

	public PlayerLoginEvent(Result result, String kickMessage) {
		this.result = result;
		this.kickMessage = kickMessage;
	}

	public Result getResult() {
		return result;
	}

	public String getKickMessage() {
		return kickMessage;
	}

	public void setKickMessage(String kickMessage) {
		this.kickMessage = kickMessage;
	}
}
