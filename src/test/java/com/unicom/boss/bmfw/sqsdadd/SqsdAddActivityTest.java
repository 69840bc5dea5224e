/*
 * Covers the quick-report form end to end. One test fills the form, picks the first of four
 * server-loaded categories, adds two shots and saves. It then queries the server over HTTP,
 * checking category, street id and that both attachment ids serve a JPEG. Other tests cover
 * refusing a missing title, queuing the sjsb request offline, and cancelling progress after the
 * upload thread ends. post and field send XML requests and read single values from the replies.
 */
package com.unicom.boss.bmfw.sqsdadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.CameraShot;
import com.unicom.boss.common.DbHelper;
import com.unicom.boss.igrid.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 社情速递上报: category from the server, two photos, then the event on the server with their ids; offline, the report is queued. */
public class SqsdAddActivityTest extends AppTestBase {

	@Test
	public void eventWithTwoPhotosIsSavedWithTheirFileIds() throws Exception {
		signIn();
		// data1 is static, so clearing it first makes the wait for a non-empty list below a wait
		// on this form's own load.
		AttriData.data1.clear();
		final SqsdAddActivity form = Robolectric.buildActivity(SqsdAddActivity.class).setup().get();
		assertEquals("幸福社区第一网格", ((TextView) form.findViewById(R.id.id_btn_grid_text)).getText().toString());
		((TextView) form.findViewById(R.id.id_btn_title_text)).setText("路口井盖松动");
		((TextView) form.findViewById(R.id.id_btn_address_text)).setText("幸福路与和平路路口");

		// 内容分类: the categories of queryNrflList
		waitFor(() -> !AttriData.data1.isEmpty());
		form.findViewById(R.id.rl_sqsd_add_nrfl).performClick();
		Dialog select = ShadowDialog.getLatestDialog();
		LinearLayout items = (LinearLayout) select.findViewById(R.id.id_dialog_list);
		// Four categories are listed, and child 0 is the one checked just below.
		assertEquals(4, items.getChildCount());
		items.getChildAt(0).performClick();
		select.findViewById(R.id.id_dialog_ok).performClick();
		assertEquals("城市管理", ((TextView) form.findViewById(R.id.tv_sqsd_add_nrfl)).getText().toString());

		final LinearLayout photos = (LinearLayout) form.findViewById(R.id.id_image_list);
		CameraShot.shoot(form);
		waitFor(() -> photos.getChildCount() == 1);
		Thread.sleep(1000); // the camera names its pictures by the second
		CameraShot.shoot(form);
		waitFor(() -> photos.getChildCount() == 2);

		form.findViewById(R.id.btn_save).performClick();
		waitFor(form::isFinishing);
		assertEquals("事件上报成功！", ShadowToast.getTextOfLatestToast());

		// the reporter's events awaiting acceptance (我要上报), newest first, and the event's detail
		String list = post("querySqsdList", "<yhid>10001</yhid><clzt>371401</clzt><page_goto>1</page_goto>");
		// field returns the first title, and because the list is newest first that title belongs
		// to the event just saved.
		assertEquals("路口井盖松动", field(list, "title"));
		String detail = post("showSqsdXq", "<guid>" + field(list, "guid") + "</guid>");
		assertEquals("城市管理", field(detail, "sjlx"));
		assertEquals("370101", field(detail, "ssjdid"));
		// fjidd holds the attachment ids joined by commas, so two photos give two ids.
		String[] ids = field(detail, "fjidd").split(",");
		assertEquals(2, ids.length);
		for (String id : ids) {
			// Each id is fetched from the same test server's file endpoint and must answer 200.
			HttpURLConnection file = (HttpURLConnection) new URL(url("unigo/mobile/file?id=" + id)).openConnection();
			assertEquals(200, file.getResponseCode());
			assertEquals(0xFF, file.getInputStream().read()); // a JPEG
		}
	}

	@Test
	public void eventWithoutTitleIsRefused() {
		signIn();
		SqsdAddActivity form = Robolectric.buildActivity(SqsdAddActivity.class).setup().get();
		form.findViewById(R.id.btn_save).performClick();
		assertEquals("请填写事件标题！", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void withoutNetworkTheReportIsQueued() {
		signIn();
		SqsdAddActivity form = Robolectric.buildActivity(SqsdAddActivity.class).setup().get();
		((TextView) form.findViewById(R.id.id_btn_title_text)).setText("路灯不亮");
		ConnectivityManager cm = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		form.findViewById(R.id.btn_save).performClick();
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		Cursor q = DbHelper.getInstance(form).getFailedRequests();
		// moveToLast reads the most recently queued request, which is this report.
		assertTrue(q.moveToLast());
		assertEquals("mobileL/default.do?method=sjsb", DbHelper.getValue(q, "url"));
		assertTrue(DbHelper.getValue(q, "xml").contains("<title>路灯不亮</title>"));
		q.close();
	}

	@Test
	public void uploadCancelledAsItEndsLeavesTheFormOpen() throws Exception {
		signIn();
		SqsdAddActivity form = Robolectric.buildActivity(SqsdAddActivity.class).setup().get();
		((TextView) form.findViewById(R.id.id_btn_title_text)).setText("路灯不亮");
		LinearLayout photos = (LinearLayout) form.findViewById(R.id.id_image_list);
		CameraShot.shoot(form);
		waitFor(() -> photos.getChildCount() == 1);
		form.findViewById(R.id.btn_save).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// the upload ends, then Cancel is tapped before its result is handled
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("Upload"))) {
			// Sleeps in 20 ms steps while a live thread named Upload exists; the main looper is
			// not idled meanwhile, so Cancel lands before the upload's result is handled.
			Thread.sleep(20);
		}
		progress.findViewById(R.id.id_dialog_cancel).performClick();
		// Idling the main looper runs the held-back result after the cancel, and the form must
		// still be open.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(form.isFinishing());
	}

	private String url(String path) {
		// Builds URLs on the loopback address at the test server's port, under the igrid path.
		return "http://127.0.0.1:" + server.port() + "/igrid/" + path;
	}

	private String post(String method, String request) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url("mobileW/default.do?method=" + method)).openConnection();
		c.setDoOutput(true);
		// Wraps the request in a request element and sends it as UTF-8.
		c.getOutputStream().write(("<request>" + request + "</request>").getBytes("utf-8"));
		InputStream in = c.getInputStream();
		// With the \A delimiter, Scanner returns the whole reply as one token; an empty reply
		// throws NoSuchElementException.
		return new Scanner(in, "utf-8").useDelimiter("\\A").next();
	}

	/** The text of the first element of that name. */
	private static String field(String xml, String name) {
		// The name goes into the pattern unquoted, and the text may hold no '<', so an element
		// with nested tags never matches; with no match, field returns an empty string.
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : "";
	}
}
