/*
 * Tests the plug-in end to end. Each test starts a Server rooted in a temporary folder and loads
 * the plug-in from the test class path. It then drives the plug-in through HTTP requests to its
 * /whitelist/ endpoint and through server.login. Outcomes are read from the redirect target, the
 * login text, and log records or files under plugins/OnlineWhitelist. The update tests also run
 * UpdateSite and point the JVM's HTTP proxy at it.
 */
package tk.z2s8.onlinewhitelist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tk.z2s8.onlinewhitelist.core.OnlineWhitelist;
import standin.UpdateSite;

public class OnlineWhitelistTest {

	private static final String PAGES = "success: http://ok/\nfailure: http://no/\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Server server;

	/** Enables the plug-in on a stand-in server, with this config.yml unless it is null. */
	private OnlineWhitelist start(String config) throws Exception {
		// A fresh server per test keeps the whitelist, data folder and plug-in instance from
		// leaking between tests.
		server = new Server(folder.getRoot());
		if (config != null) {
			File file = dataFile("config.yml");
			// The file is written before the plug-in loads, so it is the config the plug-in reads
			// rather than the default.
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), config);
		}
		return (OnlineWhitelist) server.load(getClass().getClassLoader());
	}

	private File dataFile(String name) {
		return new File(folder.getRoot(), "plugins/OnlineWhitelist/" + name);
	}

	/** The status and redirect target of a request to the endpoint, once it is open. */
	private static String get(int port, String query) throws Exception {
		// Up to 101 attempts 100 ms apart, so about 10 seconds, are allowed for the endpoint to
		// start accepting connections; only ConnectException is retried.
		for (int tries = 0;; tries++) {
			URL url = new URL("http://127.0.0.1:" + port + "/whitelist/?" + query);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// Redirects are not followed, so the Location header of the 302 is returned instead of
			// a fetch of the success or failure URL.
			connection.setInstanceFollowRedirects(false);
			try {
				return connection.getResponseCode() + " " + connection.getHeaderField("Location");
			} catch (ConnectException e) {
				if (tries == 100) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	@Test
	public void defaultConfigKicksUntilTheWebRequestWhitelists() throws Exception {
		OnlineWhitelist plugin = start(null);
		assertEquals("Alex was kicked: \u00a74You are not on the whitelist of this server.", server.login("Alex"));
		assertEquals("302 http://localhost/success.html", get(8072, "ign=Alex"));
		assertEquals("Alex joined the game", server.login("Alex"));
		server.stop();
		// After stop, the plug-in reports null for its global data.
		assertNull(plugin.getGlobalData());
		// Binding the port throws if it is still in use, so this checks that stopping released the
		// endpoint's port.
		new ServerSocket(8072).close();
	}

	@Test
	public void openModeWhitelistsOnlyValidNames() throws Exception {
		OnlineWhitelist plugin = start("port: 18073\n" + PAGES);
		List<String> logged = new ArrayList<>();
		plugin.getLogger().addHandler(new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		assertEquals("302 http://ok/", get(18073, "ign=Steve"));
		// A one-letter name, a name with '!', a 21-character name and a query with no ign each get
		// the failure page.
		for (String query : new String[] { "ign=a", "ign=bad!name", "ign=Abcdefghijklmnopqrstu", "" }) {
			assertEquals("302 http://no/", get(18073, query));
		}
		assertEquals("Steve joined the game", server.login("Steve"));
		// Refused requests must not whitelist anyone.
		assertFalse(server.login("a").contains("joined"));
		// One log record per request, in the order the requests were sent.
		assertEquals(Arrays.asList("Steve has been added to the whitelist.", "Bad request received.",
				"Bad request received.", "Bad request received.", "Bad request received."), logged);
		// Without log: true in the config, no logs folder is created.
		assertFalse(dataFile("logs").exists());
	}

	@Test
	public void secureModeNeedsTheKeyAndLogsEachRequest() throws Exception {
		start("port: 18074\nauthentication: true\nkey: k3y\nlog: true\n" + PAGES);
		// Without a key, with a wrong key, or with the right key but a bad name, each request is
		// refused.
		for (String query : new String[] { "ign=Steve", "ign=Steve&key=wrong", "ign=a&key=k3y",
				"ign=Abcdefghijklmnopqrstu&key=k3y" }) {
			assertEquals("302 http://no/", get(18074, query));
		}
		assertFalse(server.login("Steve").contains("joined"));
		assertEquals("302 http://ok/", get(18074, "ign=Steve&key=k3y"));
		assertEquals("Steve joined the game", server.login("Steve"));
		File log = dataFile("logs/log.txt");
		// The test waits up to about 5 seconds for the log file to hold all five lines.
		for (int i = 0; i < 50 && (!log.exists() || Files.readAllLines(log.toPath()).size() < 5); i++) {
			Thread.sleep(100);
		}
		List<String> lines = Files.readAllLines(log.toPath());
		assertEquals(5, lines.size());
		assertEquals(" Steve has issued a bad request from 127.0.0.1.", lines.get(0).substring(19));
		assertEquals(" a has issued a bad request from 127.0.0.1.", lines.get(2).substring(19));
		assertEquals(" Steve has been added to the whitelist from 127.0.0.1.", lines.get(4).substring(19));
		server.stop();
		new ServerSocket(18074).close();
	}

	/** Starts with update: true, the update site offering this version through the proxy. */
	private byte[] startUpdate(int port, String version) throws Exception {
		byte[] jar = "jar bytes".getBytes();
		File served = folder.newFile("served.jar");
		Files.write(served.toPath(), jar);
		HttpServer site = UpdateSite.start(port, version, served);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		File old = dataFile("OnlineWhitelist-1.0.0.jar");
		// The endpoint takes the next port so that it does not clash with the update site.
		start("port: " + (port + 1) + "\nupdate: true\n");
		Files.writeString(old.toPath(), "old");
		// The test waits up to 10 seconds for the 1.0.0 jar, written after enabling, to be
		// removed. It then waits 2 more seconds before shutting the site down.
		for (int i = 0; i < 100 && old.exists(); i++) {
			Thread.sleep(100);
		}
		Thread.sleep(2000);
		site.stop(0);
		assertFalse(old.exists());
		return jar;
	}

	@Test
	public void updateDownloadsANewerVersion() throws Exception {
		byte[] jar = startUpdate(18076, "1.0.9");
		// The offered jar is expected in plugins/, named with the offered version, holding exactly
		// the served bytes.
		File downloaded = new File(folder.getRoot(), "plugins/OnlineWhitelist-1.0.9.jar");
		assertArrayEquals(jar, Files.readAllBytes(downloaded.toPath()));
	}

	@Test
	public void updateKeepsTheSameVersion() throws Exception {
		startUpdate(18078, new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml")).getVersion());
		// When the offered version equals the one in plugin.yml, plugins/ holds only the data
		// folder, so nothing was downloaded.
		assertEquals(Arrays.asList("OnlineWhitelist"), Arrays.asList(new File(folder.getRoot(), "plugins").list()));
	}
}
