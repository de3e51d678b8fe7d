// Back-end replacement (test code): the replacement's own small app-store packages — the page of a web app, a tiny
// zip holding an index.html for zip apps, and a few bytes named .apk (a zip with a manifest text) for native apps
// and for the client — built from the app's record and version, so their size follows what they hold.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.alibaba.fastjson.JSONObject;

public class AppStorePackages {

	/** The file name a package of this app is served under (last segment of its download url). */
	static String fileName(JSONObject app) {
		if ("2".equals(app.getString("typeId"))) {
			return app.getString("appPackage") + ".apk";
		}
		return "app" + app.getString("id") + ".zip";
	}

	/** The web app's own page (opened by url for typeId "0", packed as index.html otherwise). */
	static String page(JSONObject app, JSONObject version) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + AccountRoutes.escape(app.getString("name"))
				+ "</title></head><body><h2>" + AccountRoutes.escape(app.getString("name")) + "</h2><p>"
				+ AccountRoutes.escape(app.getString("details")) + "</p><p><small>版本 "
				+ AccountRoutes.escape(version.getString("version")) + "</small></p></body></html>";
	}

	static byte[] zip(JSONObject app, JSONObject version) {
		return archive("index.html", page(app, version));
	}

	static byte[] apk(JSONObject app, JSONObject version) {
		return archive("META-INF/MANIFEST.MF", "Package: " + app.getString("appPackage") + "\nEntrance: "
				+ app.getString("appEntrance") + "\nVersion: " + version.getString("version") + "\n");
	}

	static byte[] clientApk(String product, JSONObject version) {
		return archive("META-INF/MANIFEST.MF", "Product: " + product + "\nVersion: " + version.getString("version") + "\n");
	}

	private static byte[] archive(String entry, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ZipOutputStream zip = new ZipOutputStream(out);
			ZipEntry e = new ZipEntry(entry);
			e.setTime(0L);
			zip.putNextEntry(e);
			zip.write(text.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
