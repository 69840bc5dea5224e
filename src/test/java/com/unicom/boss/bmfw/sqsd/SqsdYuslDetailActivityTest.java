/*
 * Moves both reported events into hand. sqsd1001 is distributed to the person at picker row 2, and
 * sqsd1002 is claimed by the signed-in admin; each action closes its screen. Afterwards the
 * reported tab is empty and the in-hand tab lists both ahead of the seeded events. Their receivers
 * are the picked person and the admin respectively.
 */
package com.unicom.boss.bmfw.sqsd;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 分发 and 认领 of reported events. */
public class SqsdYuslDetailActivityTest extends SqsdTestBase {

	@Test
	public void distributingAndClaimingPutTheEventsInHand() {
		Activity d = detail(SqsdYuslDetailActivity.class, event("sqsd1001"));
		tap(d.findViewById(R.id.ffbutton));
		AlertDialog ff = ShadowAlertDialog.getLatestAlertDialog();
		pick(d, ff.findViewById(R.id.selectbutton), 2);
		assertEquals("李主任", ((TextView) ff.findViewById(R.id.zbr_text)).getText().toString());
		((EditText) ff.findViewById(R.id.psyj_text)).setText("请第一网格处理");
		tap(ff.findViewById(R.id.btn_ok));
		// The distribution is asynchronous, and the screen finishing marks its end before the
		// toast is read.
		waitFor(d::isFinishing);
		assertEquals("分发成功！", ShadowToast.getTextOfLatestToast());

		// 认领 (its button is hidden by the screen)
		Activity c = detail(SqsdYuslDetailActivity.class, event("sqsd1002"));
		// performClick fires the listener whether or not the view is visible, so the hidden claim
		// button can still be driven.
		tap(c.findViewById(R.id.rlbutton));
		waitFor(c::isFinishing);
		assertEquals("认领成功！", ShadowToast.getTextOfLatestToast());

		assertEquals(asList(), guids(tab("yusl"), R.id.listview_bmfw_sqsd_yusl));
		assertEquals(asList("sqsd1001", "sqsd1002", "sqsd2001", "sqsd2002"),
				guids(tab("yisl"), R.id.listview_bmfw_sqsd_yisl));
		assertEquals("李主任", text(detail(SqsdYislDetailActivity.class, event("sqsd1001")), R.id.sqsd_tv_ybj_receive_man));
		Activity claimed = detail(SqsdYislDetailActivity.class, event("sqsd1002"));
		assertEquals("管理员", text(claimed, R.id.sqsd_tv_ybj_receive_man));
	}
}
