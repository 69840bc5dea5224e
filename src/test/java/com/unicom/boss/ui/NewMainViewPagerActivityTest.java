/*
 * Opens the main screen signed in and checks what it shows after loading. It starts
 * BroadcastService, shows the pending count in sjno as "(n)" and the latest announcement with its
 * notification, survives a recreate, and asks before exiting on Back. Setup waits until the
 * counter is filled, so each test starts from loaded data. The controller field is kept so tests
 * can drive pause, resume and recreate on the same activity.
 */
package com.unicom.boss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.bmfw.ygms.YgmsDetailActivity;
import com.unicom.boss.igrid.R;
import com.unicom.boss.sendservice.BroadcastService;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The main screen: the home counters, the latest announcement, Back + OK exiting. */
public class NewMainViewPagerActivityTest extends AppTestBase {

	private ActivityController<NewMainViewPagerActivity> controller;
	private NewMainViewPagerActivity main;

	@Before
	public void openMainScreen() {
		signIn();
		controller = Robolectric.buildActivity(NewMainViewPagerActivity.class).setup();
		main = controller.get();
		// The counter reads "(n)", and its leading parenthesis shows that the load has written it.
		waitFor(() -> text(R.id.sjno).startsWith("("));
	}

	@Test
	public void countersFollowTheServersEvents() {
		assertEquals(BroadcastService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());
		// Both loads must settle first, or a late one could overwrite the counter after the event
		// is added.
		waitForWorkers(); // the screen loads on creation and again on resume
		// Strips every non-digit, so "(5)" gives 5.
		int dps = Integer.parseInt(text(R.id.sjno).replaceAll("\\D", ""));
		Map<String, String> event = new HashMap<String, String>();
		event.put("guid", "home-test");
		event.put("title", "待批示测试");
		event.put("clzt", "2");
		// The event is put under "sqsd", and the reload on resume is expected to count it.
		server.put("sqsd", event);

		// The resume reloads the home data, so the count rises by one: "(5)" becomes "(6)".
		controller.pause().resume();
		waitFor(() -> text(R.id.sjno).equals("(" + (dps + 1) + ")"));
		// Once the count has risen, its label is red.
		assertEquals(Color.RED, ((TextView) main.findViewById(R.id.sjno_tv)).getCurrentTextColor());
	}

	@Test
	public void announcementOpensItsDetail() {
		waitFor(() -> text(R.id.xw_list_tv).equals("最新公告：关于开展春季环境卫生整治的通知"));
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by the id the screen posts it under, and its content
		// intent targets YgmsDetailActivity.
		Notification notice = shadowOf(nm).getNotification(3525);
		assertEquals(YgmsDetailActivity.class.getName(),
				shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());

		main.findViewById(R.id.xw_list_tv).performClick();
		// The click starts the detail asynchronously, so the test peeks first and only then takes
		// the intent.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(YgmsDetailActivity.class.getName(), open.getComponent().getClassName());
		YgmsDetailActivity detail = Robolectric.buildActivity(YgmsDetailActivity.class, open).setup().get();
		assertEquals("关于开展春季环境卫生整治的通知",
				((TextView) detail.findViewById(R.id.tv_xwxxdetail_bt)).getText().toString());
		assertEquals("作者：城区网格办", ((TextView) detail.findViewById(R.id.tv_ssdetail_xh)).getText().toString());
	}

	/** Turning the device rebuilds the screen with its pages. */
	@Test
	public void rotationKeepsThePages() {
		// recreate builds a new activity, and main must point at it for text() to read its views.
		main = controller.recreate().get();
		waitFor(() -> text(R.id.sjno).startsWith("("));
	}

	@Test
	public void backThenOkExitsTheApp() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals("提示", ((TextView) exit.findViewById(R.id.dialog_common_title_tv)).getText().toString());
		exit.findViewById(R.id.dialog_btn_common_ok).performClick();
		// OK kills the app's own process, which ShadowProcess records.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * Reads the text of a TextView on the current main instance.
	 */
	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
