// Back-end replacement (test code): one request handler of the stand-in servers.
package backend;

public interface Route {
	/** Returns a JSONObject/JSONArray/Map (sent as JSON), a byte[] (sent as is) or a String (sent as text/html). */
	Object handle(Call c) throws Exception;
}
