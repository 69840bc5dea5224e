/*
 * Exercises the event detail screens built on SqsdTestBase's sign-in, list and detail helpers. A
 * row tapped in the in-hand list must start the in-hand detail screen, which shows the seeded
 * event's fields and one reply-process entry. That screen loads its photos on a header tap and
 * opens the photo viewer with the tapped photo's id and the id list. The handled screen's reply
 * button opens a two-entry reply history, and a stopped server yields a connection-error alert.
 */
package com.unicom.boss.bmfw.sqsd;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.common.image.photo.QtsxsbOldPhotoViewerActivity;
import com.unicom.boss.igrid.R;
import com.unicom.boss.reply.SqsdYbjCommonReply;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** One event's record with its photos and its reply history. */
public class SqsdDetailActivityTest extends SqsdTestBase {

	@Test
	public void aRowOpensItsEventWithFieldsAndPhotos() {
		// openList returns only once the first page is in the list, so the rows can be clicked at
		// once.
		Activity list = openList(tab("yisl"), R.id.listview_bmfw_sqsd_yisl).get();
		ListView lv = (ListView) list.findViewById(R.id.listview_bmfw_sqsd_yisl);
		// ListView positions count the header views first, so the first event row sits at the
		// header count, not at 0.
		int first = lv.getHeaderViewsCount();
		// No row view is passed; the listener gets the position and the adapter's id for that
		// position.
		lv.performItemClick(null, first, lv.getAdapter().getItemId(first));
		// Robolectric records a started activity without launching it, so the intent is captured
		// here and replayed into detail() below.
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(SqsdYislDetailActivity.class.getName(), open.getComponent().getClassName());

		Activity d = detail(SqsdYislDetailActivity.class, open);
		assertEquals("井盖缺失", text(d, R.id.tv_bmfw_sqsdadd_bt));
		assertEquals("市政设施", text(d, R.id.tv_sqsd_add_nrfl));
		assertEquals("特急", text(d, R.id.tv_sqsd_add_nrxz));
		assertEquals("赵强", text(d, R.id.tv_bmfw_sqsdadd_lxr));
		assertEquals("13900000003", text(d, R.id.tv_bmfw_sqsdadd_lxdh));
		assertEquals("人民路与和平路路口", text(d, R.id.tv_bmfw_sqsdadd_fsdd));
		assertEquals("幸福社区第二网格", text(d, R.id.tv_bmfw_sqsdadd_wgmc));
		assertEquals("张网格", text(d, R.id.sqsd_tv_ybj_receive_man));
		// The reply-process layout holds one child per entry, and this event has exactly one.
		assertEquals(1, ((LinearLayout) d.findViewById(R.id.dynamiclayout_hfgc)).getChildCount());

		// the photos load on a tap of their header; a photo opens the viewer
		tap(d.findViewById(R.id.sqsd_rl_ybj_imageHeader));
		LinearLayout photos = (LinearLayout) d.findViewById(R.id.id_image_list);
		// The photos arrive asynchronously after the header tap, so the test polls until the
		// single photo's view has been added.
		waitFor(() -> photos.getChildCount() == 1);
		tap(photos.getChildAt(0));
		Intent photo = shadowOf(d).getNextStartedActivity();
		assertEquals(QtsxsbOldPhotoViewerActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals("sqsd_p1", photo.getStringExtra("fjid"));
		assertEquals(asList("sqsd_p1"), photo.getStringArrayListExtra("fjidList"));
		// The viewer is given window focus as well as setup before its image is awaited.
		ActivityController<QtsxsbOldPhotoViewerActivity> viewer = Robolectric
				.buildActivity(QtsxsbOldPhotoViewerActivity.class, photo).setup().windowFocusChanged(true);
		ImageView big = (ImageView) viewer.get().findViewById(R.id.id_imageview);
		// The drawable is only checked once it is a BitmapDrawable, so the width read below comes
		// from a decoded picture, 24 pixels wide.
		waitFor(() -> big.getDrawable() instanceof BitmapDrawable);
		assertEquals(24, ((BitmapDrawable) big.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void theReplyHistoryShowsTheEventsReplies() {
		// The handled detail screen is opened directly with just the guid, not through a list row.
		Activity d = detail(SqsdYibjDetailActivity.class, event("sqsd3001"));
		tap(d.findViewById(R.id.sqsd_common_btn_yisl_reply));
		Intent open = shadowOf(d).getNextStartedActivity();
		assertEquals(SqsdYbjCommonReply.class.getName(), open.getComponent().getClassName());

		Activity reply = Robolectric.buildActivity(SqsdYbjCommonReply.class, open).setup().get();
		ListView history = (ListView) reply.findViewById(R.id.sqsd_common_lv_reply_history_list);
		assertEquals(2, history.getCount());
		View first = history.getAdapter().getView(0, null, history);
		assertEquals("现场核实", ((TextView) first.findViewById(R.id.sqsd_yisl_reply_title)).getText().toString());
		assertEquals("已到现场核实，绿化带约20米受损。",
				((TextView) first.findViewById(R.id.sqsd_yisl_reply_content)).getText().toString());
		// iv_image1 is VISIBLE on the first reply and GONE on the second, so the row layout shows
		// the image slot only for some replies.
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_image1).getVisibility());
		View second = history.getAdapter().getView(1, null, history);
		assertEquals("处理完毕", ((TextView) second.findViewById(R.id.sqsd_yisl_reply_title)).getText().toString());
		assertEquals(View.GONE, second.findViewById(R.id.iv_image1).getVisibility());
	}

	@Test
	public void anUnreachableServerIsReported() {
		// Stopping the server before the screen is built makes its first load fail, and the screen
		// must report that in an alert.
		server.stop();
		Robolectric.buildActivity(SqsdYislDetailActivity.class, event("sqsd2001")).setup();
		// The alert appears after the failed request returns, so the test polls for it before
		// reading its title.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("连接错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
