/*
 * Drives the 民声999 form. YgmsListActivity, opened from the menu's tv3 tile, starts
 * YgmsMsnnnAddActivity by itself. The form is refused while its three selectors are empty, then
 * saved, and the query number parsed from the result text is typed into a second, fresh form to
 * look the request up. pick() acts on whichever dialog opened last, so each selector click must
 * come right before its pick.
 */
package com.unicom.boss.commonygms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.dialog.DialogSelect;
import com.unicom.boss.igrid.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 民声999: a request is saved, its query number shown, and looking the number up returns it. */
public class YgmsMsnnnAddActivityTest extends AppTestBase {

	@Test
	public void requestSavedIsFoundByItsQueryNumber() {
		signIn();
		// the menu's 民声999 tile: its list opens the form
		Activity list = Robolectric.buildActivity(YgmsListActivity.class, YgmsListActivityTest.menuTile(R.id.tv3)).setup().get();
		// The list starts the form without any click, and the test builds the form from that
		// intent.
		Activity form = Robolectric.buildActivity(YgmsMsnnnAddActivity.class, shadowOf(list).getNextStartedActivity())
				.setup().get();
		text(form, R.id.tv_msnnn_add_xm, "李华");
		text(form, R.id.tv_msnnn_add_tel, "13600000000");
		text(form, R.id.tv_msnnn_add_address, "北关路12号");
		text(form, R.id.et_msnnn_add_nr, "路口红绿灯故障");
		form.findViewById(R.id.btn_tj).performClick();
		// Name, phone, address and content alone are refused; 镇街, 类别 and 性别 must be chosen as well
		// before the save goes through.
		assertEquals("您输入的信息不完整，请检查!", ShadowToast.getTextOfLatestToast());

		// 镇街 from the server, 类别 and 性别 from the arrays
		form.findViewById(R.id.ll_msnnn_add_zj).performClick();
		// The town choices come from the server, so the test waits until the latest dialog is the
		// DialogSelect before it picks.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogSelect);
		pick(1);
		TextView zj = (TextView) form.findViewById(R.id.tv_msnnn_add_zj);
		assertEquals("北关街道", zj.getText().toString());
		// The chosen town's code is kept in the view's tag beside its name: row 1 gives 北关街道 with
		// 370102.
		assertEquals("370102", zj.getTag());
		form.findViewById(R.id.ll_msnnn_add_lb).performClick();
		// Row 2 of the 类别 list and row 0 of the 性别 list are read back below as 投诉 and 男.
		pick(2);
		form.findViewById(R.id.ll_msnnn_add_sex).performClick();
		pick(0);

		form.findViewById(R.id.btn_tj).performClick();
		TextView saved = (TextView) form.findViewById(R.id.tv_msnnn_save_res_cxbh);
		waitFor(() -> saved.getVisibility() == View.VISIBLE);
		// The whole result text must match, and the digits inside the quotes, kept in group 1, are
		// the query number.
		Matcher m = Pattern.compile("提交成功!查询编号\"(\\d+)\"请牢记。").matcher(saved.getText());
		assertTrue(saved.getText().toString(), m.matches());

		// a new form looks the request up by its number
		Activity search = Robolectric.buildActivity(YgmsMsnnnAddActivity.class).setup().get();
		// The fresh form gets no extras; typing the saved number and clicking search is what fills
		// it.
		text(search, R.id.et_msnnn_search, m.group(1));
		search.findViewById(R.id.tv_msnnn_search).performClick();
		waitFor(() -> search.findViewById(R.id.ll_msnnn_search_jdqk).getVisibility() == View.VISIBLE);
		assertEquals("李华", text(search, R.id.tv_msnnn_add_xm));
		assertEquals("北关街道", text(search, R.id.tv_msnnn_add_zj));
		assertEquals("投诉", text(search, R.id.tv_msnnn_add_lb));
		assertEquals("男", text(search, R.id.tv_msnnn_add_sex));
		assertEquals("路口红绿灯故障", text(search, R.id.et_msnnn_add_nr));
		assertTrue(text(search, R.id.tv_msnnn_jdqk).length() > 0);
		// A request found by its number is shown read-only, so its submit button is disabled.
		assertFalse(search.findViewById(R.id.btn_tj).isEnabled());

		// an unknown number is reported
		text(search, R.id.et_msnnn_search, "000");
		search.findViewById(R.id.tv_msnnn_search).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// An unknown number ends in an alert titled 连接错误, not in a toast.
		assertEquals("连接错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/**
	 * Writes a field. The two-argument text used above for reading is a different overload.
	 */
	private static void text(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	/** Chooses row i of the open select dialog and confirms. */
	private static void pick(int i) {
		// Clicks child i of the latest dialog's list layout and then that dialog's OK button.
		Dialog d = ShadowDialog.getLatestDialog();
		((LinearLayout) d.findViewById(R.id.id_dialog_list)).getChildAt(i).performClick();
		d.findViewById(R.id.id_dialog_ok).performClick();
	}
}
