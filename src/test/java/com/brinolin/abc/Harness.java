package com.brinolin.abc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/**
 * Runs the app as the Android host would, one user action at a time: starts the back-end replacement
 * in-process, points the app's hosts at it through the proxy settings, starts the activities the app
 * asks for, hands results back, and waits for the app's background requests to settle.
 */
public class Harness {

	static Server server;

	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	final List<Intent> intents = new ArrayList<>();
	/** Intents the app handed to the system that no screen of the app handles (installer, phone, browser, camera). */
	final List<Intent> system = new ArrayList<>();
	int systemShown;

	public static Server server() {
		if (server == null) {
			try {
				// port 80 too, for the app's own DefaultHttpClient requests (tools/hosts sends its hosts here)
				server = Server.start(0, 80);
			} catch (java.io.IOException busy) {
				try {
					server = Server.start(0);
				} catch (java.io.IOException e) {
					throw new RuntimeException(e);
				}
			}
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		return server;
	}

	public Harness() {
		server();
		// The native runtime caches its java.nio and FileDescriptor classes on first use, through one JNIEnv shared
		// by all threads: two picture threads doing it at once abort the JVM ("Class not found: java/nio/...").
		// Done here on the main thread, before the app starts any.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.IntBuffer.allocate(1));
	}

	/** The app's start for a returning user: the welcome pages were seen, so LoadingActivity opens MainActivity. */
	public MainActivity launch() {
		RuntimeEnvironment.getApplication().getSharedPreferences("welcome", 0).edit().putBoolean("welcome", true).commit();
		start(com.brinolin.abc.load.LoadingActivity.class, null);
		return (MainActivity) front();
	}

	/** launch(), then closes the one-time popup ad the home tab shows on the first start (job 13). */
	public MainActivity home() {
		MainActivity main = launch();
		if (dialog() != null) {
			tap("quxiao");
		}
		return main;
	}

	/** What view/LoginActivity stores on a login, for seed user 1 of stubs/server/app-seed.json (jobs that need a user). */
	public static void signIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("userid", 0).edit().putInt("id", 1)
				.putString("username", "zhangsan").putString("phone", "13800000001").commit();
	}

	public Activity start(Class<? extends Activity> type, Intent intent) {
		Intent i = intent == null ? new Intent() : intent;
		i.setClass(RuntimeEnvironment.getApplication(), type);
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(type, i).setup();
		stack.add(c);
		intents.add(i);
		settle();
		return front();
	}

	public Activity front() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper until the app's background work has been quiet for a while; follows started and finished activities. */
	@SuppressWarnings("unchecked")
	public void settle() {
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 15000;
		while (System.currentTimeMillis() < end) {
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || appThreadRunning()
					|| server.inFlight.get() > 0 || System.currentTimeMillis() - server.lastActivity < 300;
			shadowOf(Looper.getMainLooper()).idle();
			Activity top = front();
			if (top != null) {
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next == null) {
					next = shadowOf(top).getNextStartedActivity();
				}
				if (next != null && next.getComponent() == null) {
					system.add(next);
				} else if (next != null) {
					try {
						Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
						top = null;
						stack.get(stack.size() - 1).pause().stop();
						stack.add(Robolectric.buildActivity(type, next).setup());
						intents.add(next);
						busy = true;
					} catch (ClassNotFoundException e) {
						throw new RuntimeException(e);
					}
				}
			}
			if (top != null && top.isFinishing()) {
				finishTop();
				busy = true;
			}
			if (busy) {
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 400) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** True while another thread runs the app's own code: a request being sent, or its answer read before it is handed to the screen. */
	static boolean appThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (t.getKey() != Thread.currentThread() && t.getKey().getState() == Thread.State.RUNNABLE) {
				for (StackTraceElement frame : t.getValue()) {
					if (frame.getClassName().startsWith("com.brinolin.")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	void finishTop() {
		ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
		Intent startedBy = intents.remove(intents.size() - 1);
		Activity a = done.get();
		done.pause().stop().destroy();
		if (!stack.isEmpty()) {
			ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
			try {
				shadowOf(under.get()).receiveResult(startedBy, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
			} catch (RuntimeException notForResult) {
				// the screen underneath did not start this one for a result (e.g. both started by the host)
			}
			under.restart().start().resume();
		}
	}

	public void back() {
		// the back key as the device sends it: down, then up (onKeyDown/onKeyUp, then onBackPressed)
		android.view.KeyEvent down = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
		android.view.KeyEvent up = new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK);
		Dialog d = dialog();
		if (d != null) {
			d.dispatchKeyEvent(down);
			d.dispatchKeyEvent(up);
		} else if (front() != null) {
			front().dispatchKeyEvent(down);
			front().dispatchKeyEvent(up);
		}
		settle();
	}

	View root() {
		Dialog d = dialog();
		if (d != null && d.getWindow() != null) {
			return d.getWindow().getDecorView();
		}
		if (popup() != null) {
			return popup().getContentView();
		}
		return front().getWindow().getDecorView();
	}

	/**
	 * The dialog in front: the last shown, or else the last of the front screen's that still shows. A request's
	 * progress dialog shown and closed after another dialog (the start's two requests answer in either order)
	 * leaves that one in front.
	 */
	Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d.isShowing() && (i == shown.size() - 1 || activityOf(d.getContext()) == front())) {
				return d;
			}
		}
		return null;
	}

	static Activity activityOf(Context c) {
		while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
			c = ((android.content.ContextWrapper) c).getBaseContext();
		}
		return c instanceof Activity ? (Activity) c : null;
	}

	/** A menu the app shows as a PopupWindow over the screen, while it shows. */
	static PopupWindow popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p : null;
	}

	public View find(String idOrText) {
		View v = null;
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idOrText, "id", "com.brinolin.abc");
		if (id != 0) {
			v = first(root(), id, null);
			if (v == null && root() != front().getWindow().getDecorView()) {
				v = first(front().getWindow().getDecorView(), id, null);
			}
		}
		if (v == null) {
			v = first(root(), 0, idOrText);
		}
		if (v == null) {
			throw new AssertionError("no view " + idOrText + " on " + describe());
		}
		return v;
	}

	static View first(View v, int id, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (id != 0 ? v.getId() == id : v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = first(g.getChildAt(i), id, text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	public void tap(String idOrText) {
		View v = find(idOrText);
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		settle();
	}

	public void type(String id, String text) {
		((EditText) find(id)).setText(text);
		settle();
	}

	public void item(String listId, int position) {
		AdapterView<?> list = (AdapterView<?>) find(listId);
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
	}

	/** Lets that much time pass on the main looper, so the app's own timers fire. */
	public void waitFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		settle();
	}

	/**
	 * A finger's long press on one view, a move onto the other and a release, sent through the window
	 * (its decor view) as the device sends them, so the parents see the whole gesture.
	 */
	public void drag(String fromIdOrText, String toIdOrText) {
		View from = find(fromIdOrText);
		View to = find(toIdOrText);
		View window = from.getRootView();
		int[] a = centre(from);
		int[] b = centre(to);
		long down = SystemClock.uptimeMillis();
		finger(window, down, MotionEvent.ACTION_DOWN, a[0], a[1]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		// a finger moves some 10 px a frame
		int steps = Math.max(1, (int) Math.hypot(b[0] - a[0], b[1] - a[1]) / 10);
		// from the finger's rest on the first view (a touch screen reports it moving in place) onto the second
		for (int i = 0; i <= steps + 1; i++) {
			int k = Math.min(i, steps);
			finger(window, down, MotionEvent.ACTION_MOVE, a[0] + (b[0] - a[0]) * k / steps, a[1] + (b[1] - a[1]) * k / steps);
		}
		finger(window, down, MotionEvent.ACTION_UP, b[0], b[1]);
		settle();
	}

	/** A finger's long press on one view and its release there: a drag that ends where it began. */
	public void hold(String idOrText) {
		drag(idOrText, idOrText);
	}

	static int[] centre(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		at[0] += v.getWidth() / 2;
		at[1] += v.getHeight() / 2;
		return at;
	}

	/** One touch event of a finger at (x, y) in the window, a frame (16 ms) after the one before. */
	static void finger(View window, long down, int action, float x, float y) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		window.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The web screen in front: the first shown WebView of the activity in front, or null. */
	public WebView web() {
		return front() == null ? null : firstWeb(front().getWindow().getDecorView());
	}

	static WebView firstWeb(View v) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				WebView f = firstWeb(g.getChildAt(i));
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * The user taps a link to url in the web screen in front: the WebView hands the request to its WebViewClient,
	 * and loads the page itself when the client leaves it (with no client, the system is asked to open it).
	 */
	public void link(final String url) {
		WebView web = web();
		if (web == null) {
			throw new AssertionError("no web screen on " + describe());
		}
		WebViewClient client = shadowOf(web).getWebViewClient();
		WebResourceRequest tapped = new WebResourceRequest() {
			public Uri getUrl() {
				return Uri.parse(url);
			}

			public boolean isForMainFrame() {
				return true;
			}

			public boolean isRedirect() {
				return false;
			}

			public boolean hasGesture() {
				return true;
			}

			public String getMethod() {
				return "GET";
			}

			public Map<String, String> getRequestHeaders() {
				return Collections.emptyMap();
			}
		};
		if (client == null) {
			front().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else if (!client.shouldOverrideUrlLoading(web, tapped)) {
			web.loadUrl(url);
		}
		settle();
	}

	/** The device's location: a fix from its GPS, given to Android's LocationManager (and its last known location). */
	public void where(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(10);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix);
		settle();
	}

	/**
	 * The device's camera or gallery answers the app's latest request for a picture with the one in file:
	 * a pick gets a file Uri of it; a capture has it copied to the EXTRA_OUTPUT file, or a small Bitmap of it in "data".
	 */
	@SuppressWarnings("deprecation")
	public void photo(File picture) throws IOException {
		Activity asker = front();
		ShadowActivity.IntentForResult asked;
		do {
			asked = shadowOf(asker).getNextStartedActivityForResult();
		} while (asked != null && !(asked.intent.getComponent() == null && asked.requestCode >= 0
				&& (isImagePick(asked.intent) || MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction()))));
		if (asked == null) {
			throw new AssertionError("no camera or gallery request on " + describe());
		}
		Intent data = new Intent();
		if (isImagePick(asked.intent)) {
			data.setData(Uri.fromFile(picture));
		} else {
			Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			if (output != null) {
				Files.copy(picture.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				data = null;
			} else {
				Bitmap full = BitmapFactory.decodeFile(picture.getPath());
				float scale = Math.min(1f, 160f / Math.max(full.getWidth(), full.getHeight()));
				data.putExtra("data", Bitmap.createScaledBitmap(full, Math.max(1, Math.round(full.getWidth() * scale)),
						Math.max(1, Math.round(full.getHeight() * scale)), true));
			}
		}
		shadowOf(asker).receiveResult(asked.intent, Activity.RESULT_OK, data);
		settle();
	}

	/** A gallery request: ACTION_PICK on pictures (an image type, or the media store's images), not e.g. on contacts. */
	static boolean isImagePick(Intent i) {
		Uri d = i.getData();
		return Intent.ACTION_PICK.equals(i.getAction()) && (i.getType() != null && i.getType().startsWith("image/")
				|| d != null && "media".equals(d.getAuthority()) && d.getPathSegments().contains("images"));
	}

	int toastsSeen;

	/** The latest toast, when one was shown since the last call. */
	public String toasts() {
		int n = ShadowToast.shownToastCount();
		String t = n > toastsSeen ? ShadowToast.getTextOfLatestToast() : "";
		toastsSeen = n;
		return t == null ? "" : t;
	}

	/** Picks a platform in the open share list; returns the share as the app's OnekeyShare hands it on (its log line). */
	public String shareTo(String platform) {
		android.widget.ListView list = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getCount(); i++) {
			if (platform.equals(String.valueOf(list.getItemAtPosition(i)))) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		settle();
		List<org.robolectric.shadows.ShadowLog.LogItem> shares = org.robolectric.shadows.ShadowLog.getLogsForTag("OnekeyShare");
		return shares.isEmpty() ? "" : shares.get(shares.size() - 1).msg;
	}

	/** Visible texts of the screen in front (and of a dialog over it). */
	public String texts() {
		StringBuilder b = new StringBuilder();
		collect(front().getWindow().getDecorView(), b);
		Dialog d = dialog();
		if (d != null && d.getWindow() != null) {
			b.append("\n[dialog]");
			collect(d.getWindow().getDecorView(), b);
		}
		if (popup() != null) {
			b.append("\n[popup]");
			collect(popup().getContentView(), b);
		}
		return b.toString();
	}

	static void collect(View v, StringBuilder b) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
				t = "(" + ((EditText) v).getHint() + ")";
			}
			if (t.length() > 0) {
				b.append(b.length() == 0 || b.charAt(b.length() - 1) == ']' ? " " : " | ").append(t.toString().replace('\n', ' '));
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), b);
			}
		}
	}

	public String describe() {
		String toast = toasts();
		if (front() == null) {
			return "(the app has closed)" + (toast.isEmpty() ? "" : "\n[toast] " + toast) + systemIntents();
		}
		StringBuilder b = new StringBuilder(front().getClass().getName() + ":" + texts() + (toast.isEmpty() ? "" : "\n[toast] " + toast));
		WebView web = web();
		if (web != null && shadowOf(web).getLastLoadedUrl() != null) {
			b.append("\n[web] ").append(shadowOf(web).getLastLoadedUrl());
		}
		return b.append(systemIntents()).toString();
	}

	/** The intents handed to the system since the last call, one line each: [system] action data type. */
	String systemIntents() {
		StringBuilder b = new StringBuilder();
		for (; systemShown < system.size(); systemShown++) {
			Intent i = system.get(systemShown);
			b.append("\n[system]");
			for (Object part : new Object[] { i.getAction(), i.getData(), i.getType() }) {
				if (part != null) {
					b.append(' ').append(part);
				}
			}
		}
		return b.toString();
	}
}
