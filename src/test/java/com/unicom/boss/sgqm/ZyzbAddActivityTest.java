/*
 * Checks that a 主要指标 progress entry is filed under the project named by the picked indicator and
 * town. The first submit, for a town without that indicator, is refused with "未找到该项目" and the form
 * stays open. Picking a town that has the indicator then lets the same form save. newForm and
 * saveForCentralTownAndOpenRecord split this flow so both tests share it, and pick drives the
 * app's list dialog by matching row text. The second test adds a photo before the refused submit
 * and checks that the saved entry still carries a single attachment id.
 */
package com.unicom.boss.sgqm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.CameraShot;
import com.unicom.boss.igrid.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** 主要指标 progress: the indicator and the town picked name the project the entry belongs to. */
public class ZyzbAddActivityTest extends AppTestBase {

	@Test
	public void progressGoesToThePickedIndicatorOfThePickedTown() {
		Activity form = newForm();
		((EditText) form.findViewById(R.id.wcse_edt)).setText("28");

		// 北关街道 reports no 地区生产总值
		form.findViewById(R.id.btn_submit).performClick();
		// The refusal arrives asynchronously as an alert dialog, so the test waits for one before
		// reading its message.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("未找到该项目", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A refusal leaves the form open with its fields filled, which lets the helper below reuse
		// it as it stands.
		assertFalse(form.isFinishing());

		Activity record = saveForCentralTownAndOpenRecord(form);
		ListView history = (ListView) record.findViewById(R.id.jdlist_lv);
		// Two entries: the one just saved and the record's earlier one.
		assertEquals(2, history.getCount());
		View row = history.getAdapter().getView(0, null, (ViewGroup) history);
		assertEquals("一季度完成14亿元", ((TextView) row.findViewById(R.id.tv_jdms)).getText().toString());
		// The 28 typed into wcse_edt comes back as the row's percentage text "完成进度:28%".
		assertEquals("完成进度:28%", ((TextView) row.findViewById(R.id.tv_wcjd)).getText().toString());
	}

	@Test
	public void progressSavedAfterARefusalKeepsItsOnePhoto() throws Exception {
		Activity form = newForm();
		CameraShot.shoot(form);
		final LinearLayout photos = (LinearLayout) form.findViewById(R.id.id_image_list);
		waitFor(() -> photos.getChildCount() == 1);

		// 北关街道 reports no 地区生产总值: the photo is sent, the entry refused
		form.findViewById(R.id.btn_submit).performClick();
		// Waits on the message itself rather than on any dialog, because newForm's pickers already
		// left dialogs behind.
		waitFor(() -> "未找到该项目".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		Activity record = saveForCentralTownAndOpenRecord(form);
		ListView history = (ListView) record.findViewById(R.id.jdlist_lv);
		View row = history.getAdapter().getView(0, null, (ViewGroup) history);
		row.findViewById(R.id.tv_cktp).performClick();
		String fjid = shadowOf(record).getNextStartedActivity().getStringExtra("fjid");
		assertFalse(fjid.isEmpty());
		// With no comma, fjid names one attachment, so the refused submit and the saving one did
		// not each add the photo.
		assertFalse(fjid.contains(","));
	}

	/** Signs in and opens a new entry from the list with 地区生产总值 and 北关街道 picked and a progress text. */
	private static Activity newForm() {
		signIn();
		Activity list = Robolectric.buildActivity(ZyzbListActivity.class).setup().get();
		list.findViewById(R.id.id_btn_add).performClick();
		Activity form = Robolectric.buildActivity(ZyzbAddActivity.class, shadowOf(list).getNextStartedActivity())
				.setup().get();
		pick(form, R.id.zbmc_edt, "地区生产总值");
		pick(form, R.id.sszj_edt, "北关街道");
		((EditText) form.findViewById(R.id.wcjd_edt)).setText("一季度完成14亿元");
		return form;
	}

	/** Saves the form for 中心街道, which reports the indicator, and opens the project's record once its history loads. */
	private static Activity saveForCentralTownAndOpenRecord(Activity form) {
		// Only the town changes. The name, progress text and any photo already on the form are
		// resubmitted as they are.
		pick(form, R.id.sszj_edt, "中心街道");
		form.findViewById(R.id.btn_submit).performClick();
		waitFor(form::isFinishing);
		// The record is reopened by its guid "sgqm2101", and the test waits until its history
		// adapter is set.
		Activity record = Robolectric.buildActivity(ZyzbAddActivity.class,
				new Intent().putExtra("guid", "sgqm2101")).setup().get();
		waitFor(() -> ((ListView) record.findViewById(R.id.jdlist_lv)).getAdapter() != null);
		return record;
	}

	/** Opens the field's picker, waits for its rows and picks the one named name. */
	private static void pick(Activity form, int field, String name) {
		form.findViewById(field).performClick();
		// The picker loads its rows asynchronously, so it must be showing and hold at least one
		// row before the search below.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_list)).getChildCount() > 0);
		Dialog dlg = ShadowDialog.getLatestDialog();
		LinearLayout rows = (LinearLayout) dlg.findViewById(R.id.id_dialog_list);
		// Rows are matched on the exact text of tv_content, and the first match wins. A missing
		// name clicks nothing, which the final assertion then catches.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (((TextView) rows.getChildAt(i).findViewById(R.id.tv_content)).getText().toString().equals(name)) {
				rows.getChildAt(i).performClick();
				break;
			}
		}
		// OK is pressed only if the dialog is still open after the row click.
		if (dlg.isShowing()) {
			dlg.findViewById(R.id.id_dialog_ok).performClick();
		}
		assertEquals(name, ((TextView) form.findViewById(field)).getText().toString());
	}
}
