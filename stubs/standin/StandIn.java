package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the two servers that the app names and that can't be had here, on 127.0.0.1 at the JVM's
 * http.proxyPort, which the JVM's proxy setting sends the app's URLs to, https ones as plain HTTP under /https. The
 * ad service behind api.m is not rebuilt: it answers one ad made from the request and records the impression and
 * click reports that reach it. The portal works for real on the three paths that Api calls, over https alone.
 */
public class StandIn {

	public static final String CHANNEL_INFO = "{\"channel_id\":1,\"name\":\"news\"}";

	/** Path and query of each request that reached the stand-in. */
	public static final List<String> requests = new CopyOnWriteArrayList<>();

	private static final Set<String> favorites = ConcurrentHashMap.newKeySet();

	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
			server.createContext("/", StandIn::answer);
			server.start();
			URL.setURLStreamHandlerFactory(scheme -> !scheme.equals("https") ? null : new URLStreamHandler() {
				protected URLConnection openConnection(URL url) throws IOException {
					return new URL("http", url.getHost(), "/https" + url.getFile()).openConnection();
				}
			});
		}
	}

	private static void answer(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
		requests.add(uri.getPath() + "?" + query);
		System.out.println("stand-in: " + uri.getHost() + uri.getPath());
		String params = Arrays.stream(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
				.split("&")).sorted().collect(Collectors.joining("&"));
		String base = "http://" + uri.getHost(), ad = "?adid=" + param(query, "adid"), answer = "1";
		switch (uri.getPath()) {
		case "/api.m":
			answer = "{\"ads\":[{\"adm\":\"<div style='width:" + param(query, "width") + "px;height:"
					+ param(query, "height") + "px'><a href='" + base + "/landing'>ad</a></div>\",\"thclkurl\":[\""
					+ base + "/click" + ad + "\"],\"imgtracking\":[\"" + base + "/show" + ad + "\"]}]}";
			break;
		case "/click":
		case "/show":
			break;
		case "/https/api/load_channel_info":
			answer = CHANNEL_INFO;
			break;
		case "/https/api/add_favorite":
			favorites.add(params);
			break;
		case "/https/member/is_favor":
			answer = favorites.contains(params) ? "1" : "0";
			break;
		default:
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static String param(String query, String name) {
		Matcher m = Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(query);
		return m.find() ? m.group(1) : "";
	}
}
