// Back-end replacement (test code): the shared in-memory state of the stand-in servers.
package backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

public class Store {

	/** Shared collections by name, e.g. "users" (JSONArray of user JSONObjects). */
	public final Map<String, Object> tables = new ConcurrentHashMap<String, Object>();

	private final Map<String, JSONObject> seeds = new ConcurrentHashMap<String, JSONObject>();
	private final Map<String, Integer> ids = new HashMap<String, Integer>();

	/** The seed file's data (parsed once), from system property backend.dir or stubs/server under the working directory. */
	public JSONObject seed(String fileName) {
		JSONObject data = seeds.get(fileName);
		if (data == null) {
			File file = new File(System.getProperty("backend.dir", "stubs/server"), fileName);
			try {
				String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
				data = JSON.parseObject(text, Feature.OrderedField);
			} catch (Exception e) {
				throw new IllegalStateException("cannot read seed " + file.getAbsolutePath() + ": " + e, e);
			}
			seeds.put(fileName, data);
		}
		return data;
	}

	/** 1, 2, 3 ... for each kind. */
	public synchronized int nextId(String kind) {
		Integer last = ids.get(kind);
		int next = last == null ? 1 : last + 1;
		ids.put(kind, next);
		return next;
	}
}
