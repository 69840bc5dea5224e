/*
 * Files an event report with no network. The test signs in, clears SendData's static fields, and
 * lets the form open an area search at once; the search's button fills the grid once the form is
 * cycled back to resumed. Two pickers set category and nature, then a title, a description and one
 * camera shot are added. With no active network, save reports success and closes. The queued
 * request is read back from the database to check its URL, XML fields and photo paths.
 */
package com.unicom.boss.bmfw.sqsd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.CameraShot;
import com.unicom.boss.common.DbHelper;
import com.unicom.boss.common.SendData;
import com.unicom.boss.igrid.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 事件上报 without a network: the sqsdsb request and the photo's path wait in the queue. */
public class SqsdYuslAddActivityTest extends AppTestBase {

	@Test
	public void withoutNetworkTheReportIsQueued() throws Exception {
		signIn();
		// Both static fields of SendData are reset so that values left by earlier tests do not
		// reach this form.
		SendData.data = null;
		SendData.o = null;
		ActivityController<SqsdYuslAddActivity> c = Robolectric.buildActivity(SqsdYuslAddActivity.class).setup();
		SqsdYuslAddActivity form = c.get();
		// the area search it opens at once, prefilled with the user's grid
		Activity search = Robolectric.buildActivity(SqsdSearchActivity.class,
				shadowOf(form).getNextStartedActivity()).setup().get();
		search.findViewById(R.id.id_btn_buliding_search).performClick();
		// The grid name is checked only after the form goes through pause, stop, restart and
		// resume following the search.
		c.pause().stop().restart().resume();
		assertEquals("幸福社区第一网格", text(form, R.id.tv_bmfw_sqsdadd_wgmc));

		// Index 1 is chosen in both pickers, and the category it gives is checked just below.
		pick(form, R.id.rl_sqsd_add_nrfl, 1);
		pick(form, R.id.rl_sqsd_add_nrxz, 1);
		assertEquals("社会治安", text(form, R.id.tv_sqsd_add_nrfl));
		((TextView) form.findViewById(R.id.tv_bmfw_sqsdadd_bt)).setText("夜间聚集喧哗");
		((TextView) form.findViewById(R.id.tv_bmfw_sqsdadd_sjms)).setText("广场夜间多人聚集喧哗。");
		final LinearLayout photos = (LinearLayout) form.findViewById(R.id.id_image_list);
		CameraShot.shoot(form);
		// The shot's thumbnail is added asynchronously, so the test waits for it before saving.
		waitFor(() -> photos.getChildCount() == 1);

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the form queue the request instead of sending it.
		shadowOf(cm).setActiveNetworkInfo(null);
		form.findViewById(R.id.btn_save).performClick();
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());

		Cursor q = DbHelper.getInstance(form).getFailedRequests();
		// moveToLast reads the most recently queued row, which is this report.
		assertTrue(q.moveToLast());
		assertEquals("mobileL/default.do?method=sqsdsb", DbHelper.getValue(q, "url"));
		String xml = DbHelper.getValue(q, "xml");
		assertTrue(xml, xml.contains("<title>夜间聚集喧哗</title><sjlx>2</sjlx><level>2</level>"));
		assertTrue(xml, xml.contains("<sswgid>370101010101</sswgid>") && xml.contains("<yhid>10001</yhid>"));
		// The files column holds the toString of the form's photo path list, so order and
		// formatting must match exactly.
		assertEquals(form.getPhotoPaths().toString(), DbHelper.getValue(q, "files"));
		q.close();
	}

	/** Opens the picker of the row and confirms its item at index. */
	private static void pick(Activity form, int row, int index) {
		// Clicks the row to open its dialog, then the item at index in the dialog's list, then the
		// dialog's OK button.
		form.findViewById(row).performClick();
		Dialog select = ShadowDialog.getLatestDialog();
		((LinearLayout) select.findViewById(R.id.id_dialog_list)).getChildAt(index).performClick();
		select.findViewById(R.id.id_dialog_ok).performClick();
	}
}
