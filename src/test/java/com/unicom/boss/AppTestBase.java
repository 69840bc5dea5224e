package com.unicom.boss;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.unicom.boss.common.Consts;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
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
		server = StubServer.start(0);
		Consts.appUrl = "";
		Consts.baseUrl = "";
		String port = String.valueOf(server.port());
		settings().edit().putString("app.ip", "127.0.0.1").putString("app.port", port)
				.putString("app.appName", "igrid").putString("app.file_ip", "127.0.0.1")
				.putString("app.file_port", port).putString("app.file_app", "igrid").commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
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
			e.putString("user.default." + kv[0], kv[1]);
		}
		e.commit();
	}

	/**
	 * Requests run on Worker threads and post their results to the main thread: idles the main
	 * looper until the condition holds (10 s at most).
	 */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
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
				throw new AssertionError("condition not met in 10 s", last);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
