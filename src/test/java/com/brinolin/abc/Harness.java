package com.brinolin.abc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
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
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle()
					|| server.inFlight.get() > 0 || System.currentTimeMillis() - server.lastActivity < 300;
			shadowOf(Looper.getMainLooper()).idle();
			Activity top = front();
			if (top != null) {
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next == null) {
					next = shadowOf(top).getNextStartedActivity();
				}
				if (next != null && next.getComponent() != null) {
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
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			d.dispatchKeyEvent(down);
			d.dispatchKeyEvent(up);
		} else if (front() != null) {
			front().dispatchKeyEvent(down);
			front().dispatchKeyEvent(up);
		}
		settle();
	}

	View root() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing() && d.getWindow() != null) {
			return d.getWindow().getDecorView();
		}
		return front().getWindow().getDecorView();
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
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing() && d.getWindow() != null) {
			b.append("\n[dialog]");
			collect(d.getWindow().getDecorView(), b);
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
			return "(the app has closed)" + (toast.isEmpty() ? "" : "\n[toast] " + toast);
		}
		return front().getClass().getName() + ":" + texts() + (toast.isEmpty() ? "" : "\n[toast] " + toast);
	}
}
