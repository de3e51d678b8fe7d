package com.brinolin.abc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.brinolin.abc.load.LoadingActivity;

/**
 * Not a test: the start command behind ./run. Starts the app from LoadingActivity under Robolectric
 * and takes one user action a line from the file in system property "script" (or standard input):
 * tap ID|TEXT, type ID TEXT, item LIST-ID POSITION, back, wait SECONDS, hold ID|TEXT, drag ID|TEXT ID|TEXT, link URL,
 * where LATITUDE LONGITUDE, photo FILE.png, start CLASS [key=value ...], screen, shot FILE.png.
 * After each it prints the activity in front, its visible texts, any toast or dialog, the address the web
 * screen in front has loaded, and the intents the app handed to the system.
 */
@RunWith(RobolectricTestRunner.class)
public class Driver {

	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		Harness h = new Harness();
		String script = System.getProperty("script");
		BufferedReader in = new BufferedReader(script == null || script.isEmpty()
				? new InputStreamReader(System.in, "UTF-8") : new FileReader(script));
		h.start(LoadingActivity.class, null);
		System.out.println("> (start)\n" + h.describe());
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] w = line.split("\\s+", 3);
			try {
				switch (w[0]) {
				case "tap":
					h.tap(line.substring(4).trim());
					break;
				case "type":
					h.type(w[1], w.length > 2 ? w[2] : "");
					break;
				case "item":
					h.item(w[1], Integer.parseInt(w[2]));
					break;
				case "back":
					h.back();
					break;
				case "wait":
					h.waitFor(Math.round(Double.parseDouble(w[1]) * 1000));
					break;
				case "hold":
					h.hold(line.substring(5).trim());
					break;
				case "drag":
					h.drag(w[1], w[2]);
					break;
				case "link":
					h.link(line.substring(5).trim());
					break;
				case "where":
					h.where(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
					break;
				case "photo":
					h.photo(new java.io.File(w[1]));
					break;
				case "start":
					Intent i = new Intent();
					String[] parts = line.split("\\s+");
					for (int k = 2; k < parts.length; k++) {
						String[] kv = parts[k].split("=", 2);
						i.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
					}
					h.start((Class<? extends Activity>) Class.forName(parts[1]), i);
					break;
				case "shot":
					View root = h.root();
					Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
					root.draw(new android.graphics.Canvas(b));
					try (OutputStream out = new FileOutputStream(w[1])) {
						b.compress(Bitmap.CompressFormat.PNG, 100, out);
					}
					System.out.println("> " + line + "\nwrote " + w[1]);
					continue;
				case "screen":
					break;
				default:
					System.out.println("> " + line + "\nunknown action");
					continue;
				}
				System.out.println("> " + line + "\n" + h.describe());
			} catch (Throwable e) {
				System.out.println("> " + line + "\nfailed: " + e);
			}
		}
	}
}
