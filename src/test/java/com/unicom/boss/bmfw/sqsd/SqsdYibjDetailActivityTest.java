/*
 * Records a return visit on a handled event. The reply section starts hidden, and the visit dialog
 * rejects empty content. After the visit is saved the screen closes, and reopening the same event
 * shows the section with the content, satisfaction, visit way and visitor.
 */
package com.unicom.boss.bmfw.sqsd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.unicom.boss.igrid.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 回访 of a handled event. */
public class SqsdYibjDetailActivityTest extends SqsdTestBase {

	@Test
	public void aReturnVisitIsSavedAndShown() {
		Activity d = detail(SqsdYibjDetailActivity.class, event("sqsd3001"));
		assertEquals(View.GONE, d.findViewById(R.id.sqsd_ll_ybj_reply).getVisibility());
		tap(d.findViewById(R.id.id_btn_bl));
		AlertDialog hf = ShadowAlertDialog.getLatestAlertDialog();
		tap(hf.findViewById(R.id.dialog_btn_common_ok));
		assertEquals("请填写回访内容！", ShadowToast.getTextOfLatestToast());

		((EditText) hf.findViewById(R.id.et_hfr)).setText("李主任");
		((EditText) hf.findViewById(R.id.et_mdhf_hfnr)).setText("居民对处理结果满意");
		tap(hf.findViewById(R.id.dialog_btn_common_ok));
		// The save is asynchronous, and the screen finishing marks its end before the toast is
		// read.
		waitFor(d::isFinishing);
		assertEquals("回访成功！", ShadowToast.getTextOfLatestToast());

		Activity again = detail(SqsdYibjDetailActivity.class, event("sqsd3001"));
		assertEquals(View.VISIBLE, again.findViewById(R.id.sqsd_ll_ybj_reply).getVisibility());
		assertEquals("居民对处理结果满意", text(again, R.id.sqsd_tv_ybj_replay_content));
		// The test never sets satisfaction or visit way, so 满意 and 电话回访 are the dialog's
		// preselected choices.
		assertEquals("满意", text(again, R.id.sqsd_tv_ybj_replay_agree));
		assertEquals("电话回访", text(again, R.id.sqsd_tv_ybj_replay_way));
		assertEquals("李主任", text(again, R.id.sqsd_tv_ybj_replay_man));
	}
}
