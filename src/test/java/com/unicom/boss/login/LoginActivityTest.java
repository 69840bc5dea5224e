/*
 * Drives the login screen against the test server: a good sign-in that starts the main screen and
 * stores the user fields, the empty-field toast and the server's refusal dialog, the settings
 * screen that changes the port, and the version check's update offer and download. Each test
 * builds a fresh LoginActivity, fills it with type(), clicks btn_login and polls with waitFor
 * until the background request's effect shows. The two download tests first call
 * newerVersionOffered() to put a newer version on the server. They then read the outcome from
 * notification 0 through updateNotification() and progressText().
 */
package com.unicom.boss.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.ContextUtil;
import com.unicom.boss.common.SDCardUtil;
import com.unicom.boss.igrid.R;
import com.unicom.boss.ui.NewMainViewPagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: sign in, the settings screen, the version check. signsInAndOpensTheMainScreen
 * also saves target/screens/login.png and main.png (the README's start command runs this class).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LoginActivityTest extends AppTestBase {

	@Test
	public void signsInAndOpensTheMainScreen() throws Exception {
		// Clear the static phone number so the later assertion can only pass if this login writes
		// it.
		Consts.PhoneNum = null;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, "admin", "123456");
		// Taken before the click, so login.png shows the filled-in form.
		screenshot(login, "login.png");
		login.findViewById(R.id.btn_login).performClick();
		// peek leaves the intent queued, so getNextStartedActivity below still returns it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(NewMainViewPagerActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals(1, ContextUtil.getInstance().getIsLogin());
		assertEquals("13800000001", Consts.PhoneNum); // the report forms' phone field
		// the user fields are stored as AppTestBase.signIn() stores them for the other tests
		Map<String, Object> stored = userSettings();
		// Wipe the settings and let signIn() write the user entries its own way; comparing the two
		// TreeMaps fails on any missing, extra or differing user.default. key.
		settings().edit().clear().commit();
		signIn();
		assertEquals(userSettings(), stored);

		// Built from the intent the login started, so the main screen gets the same extras as in
		// the app.
		Activity home = Robolectric.buildActivity(NewMainViewPagerActivity.class, main).setup().get();
		// Polls until sjno has its loaded text, which begins with "(", so the screenshot shows
		// data and not an empty header.
		waitFor(() -> ((TextView) home.findViewById(R.id.sjno)).getText().toString().startsWith("("));
		screenshot(home, "main.png");
	}

	@Test
	public void refusesEmptyFieldsAndShowsTheServersReason() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_login).performClick();
		// Checked right after the click, with no wait, because the empty username is refused
		// before any request.
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

		type(login, "admin", "wrong");
		login.findViewById(R.id.btn_login).performClick();
		// The refusal comes back from the server asynchronously, so poll until the dialog exists.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("用户名或密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
		// No user id was stored, so the "" default comes back.
		assertEquals("", settings().getString("user.default.yhid", ""));
	}

	@Test
	public void settingsPointTheNextRequestAtTheNewServer() {
		// A stored port of "1" proves the settings screen fills its field from the settings.
		settings().edit().putString("app.port", "1").commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.menu_settings).performClick();
		// Robolectric records started activities without starting them, so the test builds the
		// settings screen from this intent.
		Intent open = shadowOf(login).getNextStartedActivity();
		assertEquals(SettingIpActivity.class.getName(), open.getComponent().getClassName());

		SettingIpActivity setting = Robolectric.buildActivity(SettingIpActivity.class, open).setup().get();
		assertEquals("1", ((EditText) setting.findViewById(R.id.port)).getText().toString());
		((EditText) setting.findViewById(R.id.port)).setText(String.valueOf(server.port()));
		// Saving stores the port, clears the cached Consts.appUrl and finishes the screen.
		setting.findViewById(R.id.tv_setting_save).performClick();
		assertTrue(setting.isFinishing());
		assertEquals("", Consts.appUrl);
		assertEquals(String.valueOf(server.port()), settings().getString("app.port", ""));

		// The login screen only started the settings screen, so it is still live and can sign in
		// again.
		type(login, "admin", "123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals("http://127.0.0.1:" + server.port() + "/igrid/", Consts.appUrl);
	}

	@Test
	public void newerServerVersionIsOfferedAndDownloaded() {
		AlertDialog offer = newerVersionOffered();
		assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
		// The message must carry the version the server was given, 1.10.
		assertTrue(shadowOf(offer).getMessage().toString().contains("1.10"));

		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The download updates notification 0; poll its text until the finished message appears.
		waitFor(() -> progressText(updateNotification()).equals("下载完成，点击安装"));
		File apk = new File(SDCardUtil.getAPKDownloadPath(), "igrid.apk");
		// The saved file must be as long as the file the server serves from
		// stubs/server/data/files.
		assertEquals(new File("stubs/server/data/files/igrid.apk").length(), apk.length());
		// Tapping the finished notice leads back to the login screen.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(updateNotification().contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void failedDownloadIsPostedToTheNotification() {
		AlertDialog offer = newerVersionOffered();
		// With the server stopped before the click, the download cannot connect.
		server.stop();
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs one main-looper task, the posting of the progress notice, so the cancel below
		// removes a notice that exists.
		shadowOf(Looper.getMainLooper()).runOneTask(); // the download starts with its progress notice
		RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancel(0); // the user dismisses it
		// The failure text must show on notification 0 again even though the user dismissed it.
		waitFor(() -> progressText(updateNotification()).equals("下载失败"));
	}

	/** The server offers version 1.10: the login screen's offer to update. */
	private AlertDialog newerVersionOffered() {
		// The server's syspara record: version 1.10 with the update note under gxms.
		Map<String, String> version = new HashMap<String, String>();
		version.put("guid", "syspara");
		version.put("version", "1.10");
		version.put("gxms", "修复已知问题");
		server.put("syspara", version);
		// The download writes under SDCardUtil.getAPKDownloadPath(), so storage is reported as
		// mounted before the version check runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// setup() starts the version check; its dialog shows up later, hence the wait.
		Robolectric.buildActivity(LoginActivity.class).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static Notification updateNotification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns null when nothing is posted under id 0, so waitFor callers keep polling.
		return shadowOf(nm).getNotification(0);
	}

	private static String progressText(Notification n) {
		// The notification's RemoteViews are inflated here so the current text of kscp_updata_txt
		// can be read.
		View v = n.contentView.apply(RuntimeEnvironment.getApplication(), null);
		return ((TextView) v.findViewById(R.id.kscp_updata_txt)).getText().toString();
	}

	private static void type(Activity login, String username, String password) {
		((EditText) login.findViewById(R.id.username)).setText(username);
		((EditText) login.findViewById(R.id.password)).setText(password);
	}

	private static Map<String, Object> userSettings() {
		// A TreeMap so the comparison and its failure message do not depend on the settings'
		// order.
		Map<String, Object> user = new TreeMap<String, Object>();
		for (Map.Entry<String, ?> e : settings().getAll().entrySet()) {
			if (e.getKey().startsWith("user.default.")) {
				user.put(e.getKey(), e.getValue());
			}
		}
		return user;
	}

	/** Draws the window into target/screens/name. */
	private static void screenshot(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, from the class's w360dp-h640dp
		// qualifiers; NATIVE graphics mode makes draw() paint real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		// PNG is lossless, so the quality of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
