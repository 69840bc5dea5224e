/*
 * Robolectric base for app tests. Before each test it starts StubServer on a free port and writes
 * the host, port and app name into the "settings" preferences; after each test it stops the
 * server. The helpers support a common test flow: signIn stores a user's defaults, waitFor and
 * waitForWorkers let Worker results reach the main looper, opened and openRow build the next
 * screen from the recorded intent, and listWith, titles, position and click find rows by their
 * tv_xwxxlist_title text.
 */
package com.unicom.boss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.common.Consts;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Starts the stub server on a free port for each test and points the app's settings at it, as the
 * settings screen and the login would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 picks a free port, which is read back through port().
		server = StubServer.start(0);
		// These static fields persist across tests in one JVM, so they are reset before each test.
		Consts.appUrl = "";
		Consts.baseUrl = "";
		String port = String.valueOf(server.port());
		// commit() writes synchronously, so the settings are in place before the test body runs;
		// the API and file server share the same host and port.
		settings().edit().putString("app.ip", "127.0.0.1").putString("app.port", port)
				.putString("app.appName", "igrid").putString("app.file_ip", "127.0.0.1")
				.putString("app.file_port", port).putString("app.file_app", "igrid").commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/** The settings the login stores for the seeded user admin (stubs/server/data/core.txt). */
	protected static void signIn() {
		String[][] user = { { "yhid", "10001" }, { "lxfs", "13800000001" }, { "ssqxid", "3701" },
				{ "ssqxmc", "城区" }, { "ssjdid", "370101" }, { "ssjdmc", "中心街道" }, { "sspqid", "37010101" },
				{ "sspqmc", "第一片区" }, { "sssqid", "3701010101" }, { "sssqmc", "幸福社区" },
				{ "sswgid", "370101010101" }, { "sswgname", "幸福社区第一网格" }, { "jdid", "370101" },
				{ "pqid", "37010101" }, { "sqid", "3701010101" }, { "wgid", "370101010101" } };
		SharedPreferences.Editor e = settings().edit();
		for (String[] kv : user) {
			// Each value is stored under the "user.default." prefix.
			e.putString("user.default." + kv[0], kv[1]);
		}
		e.commit();
	}

	/**
	 * Requests run on Worker threads and post their results to the main thread: idles the main
	 * looper until the condition holds (10 s at most).
	 */
	protected static void waitFor(Callable<Boolean> condition) {
		// Deadline for the polling loop.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs the tasks posted to the main thread, which is where worker results arrive,
			// before each check.
			shadowOf(Looper.getMainLooper()).idle();
			Exception last = null;
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
			} catch (Exception e) {
				last = e; // not there yet (e.g. an empty list): try again until the time is up
			}
			if (System.currentTimeMillis() > end) {
				// The last exception from the condition is kept as the cause.
				throw new AssertionError("condition not met in 10 s", last);
			}
			try {
				// Gives the worker threads time to progress between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Waits until every Worker thread is idle (a request sent twice, e.g. by a screen's constructor and
	 * its onResume, has answered both times) and their results are handled.
	 */
	protected static void waitForWorkers() {
		waitFor(() -> {
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
				// An idle pool thread waits inside the executor's getTask, so any "Worker" thread
				// whose stack lacks it is still running a task; pool threads that have timed out
				// no longer appear.
				if (t.getKey().getName().equals("Worker") && !Arrays.toString(t.getValue()).contains("getTask")) {
					return false;
				}
			}
			return true;
		});
		// Handles any results posted after the last check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen the last click of from started, built from that Intent. */
	protected static <T extends Activity> T opened(Activity from, Class<T> screen) {
		// Takes the recorded intent off the queue, so each intent is opened only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// setup() drives the screen through create, start and resume.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Taps the article row of a loaded list and starts the detail screen it opens, loaded. */
	protected static Activity openRow(Activity list, String title, Class<? extends Activity> detailClass) {
		click(listWith(root(list), title), title);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(detailClass.getName(), intent.getComponent().getClassName());
		final Activity detail = Robolectric.buildActivity(detailClass, intent).setup().get();
		// Detail screens use one of two progress ids.
		final View progress = detail.findViewById(R.id.btn_wdsb_progress) != null
				? detail.findViewById(R.id.btn_wdsb_progress) : detail.findViewById(R.id.btn_progress);
		// A hidden progress bar means the screen's request has been answered.
		waitFor(() -> progress.getVisibility() == View.GONE);
		return detail;
	}

	protected static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The first list under root with a row titled title (null if none). */
	protected static ListView listWith(View root, String title) {
		// Depth-first search, so the first match in view order wins.
		if (root instanceof ListView && titles((ListView) root).contains(title)) {
			return (ListView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				ListView lv = listWith(g.getChildAt(i), title);
				if (lv != null) {
					return lv;
				}
			}
		}
		return null;
	}

	/** The list is on screen and its first row is drawn with a height, as a user sees it. */
	protected static void assertRowsDrawn(ListView lv) {
		// getGlobalVisibleRect returns false when no part of the list is on screen.
		assertTrue("list not on screen", lv.getGlobalVisibleRect(new Rect()));
		assertTrue("no row drawn", lv.getChildCount() > 0 && lv.getChildAt(0).getHeight() > 0);
	}

	/** The titles (tv_xwxxlist_title) of the list's rows, as its adapter draws them. */
	protected static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// A null convertView draws a fresh row; rows without the title id, such as a footer in
			// the wrapped adapter, are skipped.
			View t = a.getView(i, null, lv).findViewById(R.id.tv_xwxxlist_title);
			if (t != null) {
				out.add(((TextView) t).getText().toString());
			}
		}
		return out;
	}

	/** The row titled title, as the adapter draws it. */
	protected static View rowView(ListView lv, String title) {
		ListAdapter a = lv.getAdapter();
		return a.getView(position(lv, title), null, lv);
	}

	/** Clicks the row titled title as the list delivers a tap. */
	protected static void click(ListView lv, String title) {
		assertNotNull("no list with " + title, lv);
		int i = position(lv, title);
		// Uses the adapter position and id, so the screen's onItemClick receives what a real tap
		// would deliver.
		lv.performItemClick(rowView(lv, title), i, lv.getAdapter().getItemId(i));
	}

	private static int position(ListView lv, String title) {
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View t = a.getView(i, null, lv).findViewById(R.id.tv_xwxxlist_title);
			if (t != null && ((TextView) t).getText().toString().equals(title)) {
				return i;
			}
		}
		// Fails the test when no row has that title.
		throw new AssertionError("no row " + title);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
