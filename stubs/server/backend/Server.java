// Back-end replacement (test code): the stand-in for the servers the app names (shop, account, app store ...),
// one JDK HttpServer answering proxied and direct requests alike, routed by URL path.
package backend;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class Server {

	public final Store store = new Store();

	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<String, Map<String, Object>>();
	private HttpServer http;
	private HttpServer extra;
	private ExecutorService pool;

	public static Server start(int port) throws java.io.IOException {
		return start(port, -1);
	}

	/** Listens on port (0 = a free one) and, when extraPort >= 0, on extraPort too (e.g. 80). */
	public static Server start(int port, int extraPort) throws java.io.IOException {
		Server s = new Server();
		ShopRoutes.register(s);
		AccountRoutes.register(s);
		AppStoreRoutes.register(s);
		s.pool = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}
		});
		s.http = s.listen(port);
		if (extraPort >= 0) {
			s.extra = s.listen(extraPort);
		}
		return s;
	}

	private HttpServer listen(int port) throws java.io.IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) {
				serve(exchange);
			}
		});
		server.setExecutor(pool);
		server.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		if (extra != null) {
			extra.stop(0);
		}
		pool.shutdownNow();
	}

	/** Registers a route for a path; a path ending in "*" matches every path with that prefix. */
	public void route(String path, Route r) {
		routes.put(path, r);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Server s = start(port);
		System.out.println("backend listening on port " + s.port());
	}

	private Route find(String path, String httpMethod) {
		Route r = routes.get(path);
		if (r != null) {
			return r;
		}
		String best = null;
		for (String key : routes.keySet()) {
			if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
					&& (best == null || key.length() > best.length())) {
				best = key;
			}
		}
		if (best != null) {
			return routes.get(best);
		}
		String lower = path.toLowerCase();
		if ("GET".equals(httpMethod) && (lower.endsWith(".png") || lower.endsWith(".jpg")
				|| lower.endsWith(".jpeg") || lower.endsWith(".gif"))) {
			return new Route() {
				public Object handle(Call c) {
					c.contentType("image/png");
					return Placeholder.png(c.path());
				}
			};
		}
		return null;
	}

	/** Requests being answered now, and when one last began or ended (runs and tests wait for the app's replies). */
	public final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
	public volatile long lastActivity;

	private void serve(HttpExchange exchange) {
		inFlight.incrementAndGet();
		lastActivity = System.currentTimeMillis();
		try {
			try {
				String path = exchange.getRequestURI().getPath();
				path = path == null || path.length() == 0 ? "/" : path.replaceAll("/{2,}", "/");
				byte[] raw = Call.readAll(exchange.getRequestBody());
				Call call = new Call(exchange, path, raw, session(exchange));
				Route route = find(path, exchange.getRequestMethod());
				if (route == null) {
					call.log("404 " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
					send(exchange, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
					return;
				}
				Object reply;
				try {
					reply = route.handle(call);
				} catch (Exception e) {
					call.log("500 " + path + ": " + e);
					e.printStackTrace(System.out);
					send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
					return;
				}
				if (reply instanceof byte[]) {
					send(exchange, 200, call.contentType != null ? call.contentType : typeOf(path), (byte[]) reply);
				} else if (reply instanceof String) {
					send(exchange, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
				} else {
					String text = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue,
							SerializerFeature.DisableCircularReferenceDetect);
					send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
				}
			} catch (Exception e) {
				e.printStackTrace(System.out);
				send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception ignored) {
			// connection gone
		} finally {
			exchange.close();
			lastActivity = System.currentTimeMillis();
			inFlight.decrementAndGet();
		}
	}

	private Map<String, Object> session(HttpExchange exchange) {
		String cookies = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookies != null) {
			for (String part : cookies.split(";")) {
				part = part.trim();
				if (part.startsWith("JSESSIONID=")) {
					Map<String, Object> known = sessions.get(part.substring("JSESSIONID=".length()));
					if (known != null) {
						return known;
					}
				}
			}
		}
		String id = UUID.randomUUID().toString().replace("-", "");
		Map<String, Object> session = new ConcurrentHashMap<String, Object>();
		sessions.put(id, session);
		exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
		return session;
	}

	private static String typeOf(String path) {
		String lower = path.toLowerCase();
		if (lower.endsWith(".png")) {
			return "image/png";
		}
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (lower.endsWith(".gif")) {
			return "image/gif";
		}
		if (lower.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws java.io.IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
