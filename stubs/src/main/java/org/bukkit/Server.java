// Stand-in for the Bukkit game server: loads the plug-ins in plugins/, enables them, and reads
// console lines: "login NAME" lets a player try to join, "stop" disables the plug-ins and exits.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent.Result;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final File root;
	/**
	 * Names are kept in memory only and never saved. Bukkit keeps its whitelist by UUID in
	 * whitelist.json.
	 */
	private final Set<String> whitelist = ConcurrentHashMap.newKeySet();
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();

	public Server(File root) {
		this.root = root;
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		return new OfflinePlayer(name, whitelist);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Loads the plug-in whose plugin.yml the class loader holds, and enables it. */
	public JavaPlugin load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(root, "plugins/" + description.getName()));
		plugins.add(plugin);
		plugin.getLogger().info("Enabling " + description.getName() + " v" + description.getVersion());
		plugin.onEnable();
		return plugin;
	}

	/** Lets a player try to join and tells whether they joined or were kicked. */
	public String login(String name) {
		PlayerLoginEvent event = whitelist.contains(name) ? new PlayerLoginEvent(Result.ALLOWED, "")
				: new PlayerLoginEvent(Result.KICK_WHITELIST, "You are not white-listed on this server!");
		pluginManager.callEvent(event);
		if (event.getResult() == Result.ALLOWED) {
			return name + " joined the game";
		}
		return name + " was kicked: " + event.getKickMessage();
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			// Only onDisable is called, and listeners stay registered. Bukkit also unregisters a
			// disabled plug-in's listeners.
			plugin.onDisable();
		}
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
		Server server = new Server(new File("."));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
		}
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null && !line.trim().equals("stop");) {
			if (line.startsWith("login ")) {
				System.out.println(server.login(line.substring(6).trim()));
			}
		}
		server.stop();
		System.exit(0);
	}
}
