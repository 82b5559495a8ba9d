// Stand-in for the plug-in's update site: an HTTP server on 127.0.0.1, reached as the JVM's HTTP
// proxy, that serves the update page offering one version and that version's jar.
package standin;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

public class UpdateSite {

	public static HttpServer start(int port, String version, File jar) throws IOException {
		String name = "OnlineWhitelist-" + version + ".jar";
		String page = "<html><head><meta name=\"safelink\" content=\"" + name + "\"></head>"
				+ "<body><span id=\"version\">" + version + "</span></body></html>";
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = null;
			if (path.equals("/update")) {
				body = page.getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/bukkit-mods/onlinewhitelist/files/" + name)) {
				body = Files.readAllBytes(jar.toPath());
			}
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Arguments: port, version, jar file. */
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1], new File(args[2]));
	}
}
