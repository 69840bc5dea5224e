/*
 * Tests the in-hand detail screen's actions. Handling with empty text is refused; with text, the
 * screen closes and the event moves from the in-hand tab to the handled tab, carrying its result
 * remark. Forwarding picks an organisation in the picker, moves the event to the forwarded tab and
 * updates the server's zbr. Handling an event the server no longer has in hand shows the server's
 * message and leaves the button enabled.
 */
package com.unicom.boss.bmfw.sqsd;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 办理 and 转发 of an event in hand. */
public class SqsdYislDetailActivityTest extends SqsdTestBase {

	@Test
	public void handlingMovesTheEventToHandled() {
		Activity d = detail(SqsdYislDetailActivity.class, event("sqsd2001"));
		tap(d.findViewById(R.id.id_btn_bl));
		AlertDialog bl = ShadowAlertDialog.getLatestAlertDialog();
		tap(bl.findViewById(R.id.okBtn));
		assertEquals("处理意见不能为空", ShadowToast.getTextOfLatestToast());

		// The test keeps using bl after reopening the dialog, so it relies on the screen showing
		// that same dialog again.
		tap(d.findViewById(R.id.id_btn_bl));
		((EditText) bl.findViewById(R.id.et_sqsd_clyj)).setText("井盖已更换");
		tap(bl.findViewById(R.id.okBtn));
		waitFor(d::isFinishing);
		assertEquals("办理成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(asList("sqsd2002"), guids(tab("yisl"), R.id.listview_bmfw_sqsd_yisl));
		// The handled event joins the seeded handled events, listed first.
		assertEquals(asList("sqsd2001", "sqsd3001", "sqsd3002"), guids(tab("yibj"), R.id.listview_bmfw_sqsd_yibj));
		Activity handled = detail(SqsdYibjDetailActivity.class, event("sqsd2001"));
		assertEquals("井盖已更换", text(handled, R.id.sqsd_tv_ybj_result_remark));
	}

	@Test
	public void forwardingMovesTheEventToAssigned() {
		Activity d = detail(SqsdYislDetailActivity.class, event("sqsd2002"));
		tap(d.findViewById(R.id.ffbutton));
		Dialog ff = ShadowDialog.getLatestDialog();
		// Row 5 of the picker tree is the organisation checked just below.
		pick(d, ff.findViewById(R.id.ys_selectbutton), 5);
		assertEquals("市住建局", ((TextView) ff.findViewById(R.id.ys_zbr_text)).getText().toString());
		((EditText) ff.findViewById(R.id.ys_psyj_text)).setText("请北关街道城管科处理");
		tap(ff.findViewById(R.id.ys_btn_ok));
		waitFor(d::isFinishing);
		assertEquals("转发成功！", ShadowToast.getTextOfLatestToast());
		// server.get reads the stored event record, so the forward is checked on the server as
		// well as in the lists.
		assertEquals("市住建局", server.get("sqsd", "sqsd2002").get("zbr"));
		assertEquals(asList("sqsd2002", "sqsd2101", "sqsd2102"), guids(tab("jb"), R.id.listview_bmfw_sqsd_jb));
	}

	@Test
	public void aRefusedHandlingCanBeSentAgain() {
		Activity d = detail(SqsdYislDetailActivity.class, event("sqsd3001"));
		tap(d.findViewById(R.id.id_btn_bl));
		AlertDialog bl = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) bl.findViewById(R.id.et_sqsd_clyj)).setText("已处理");
		tap(bl.findViewById(R.id.okBtn));
		// Polls until a different alert replaces the handling dialog; that new alert carries the
		// server's refusal.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != bl);
		assertEquals("该事件不在处理中", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The handling button stays enabled after the refusal, so the handling can be sent again.
		assertTrue(d.findViewById(R.id.id_btn_bl).isEnabled());
	}
}
