/*
 * Drives a 市级双十项目 progress entry from start to finish. It signs in, opens the add form from the
 * list's add button, fills the name, progress text and date, attaches one camera photo and
 * submits. It then reopens the project's record through the same activity with a "guid" extra and
 * checks that the new entry heads its history. The date, photo and submit steps each finish
 * asynchronously, so the test waits for each result before the next step reads the screen.
 */
package com.unicom.boss.sgqm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowDialog;

/** 市级双十项目 progress: the form from the list's add button, the history of the project's record. */
public class SsxmAddActivityTest extends AppTestBase {

	@Test
	public void progressSavedWithAPhotoShowsInTheProjectsHistory() throws Exception {
		signIn();
		Activity form = openForm();
		((EditText) form.findViewById(R.id.xmmc_edt)).setText("城区污水处理厂扩建工程");
		((EditText) form.findViewById(R.id.wcjd_edt)).setText("设备安装完成");
		form.findViewById(R.id.tbsj_edt).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month index 3 shows as 4 in the field's text, as
		// the assertion below expects.
		date.updateDate(2024, 3, 10);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the dialog's callback has written the field before the test
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024-4-10", ((TextView) form.findViewById(R.id.tbsj_edt)).getText().toString());

		// the camera writes its picture where the form asked
		CameraShot.shoot(form);
		final LinearLayout photos = (LinearLayout) form.findViewById(R.id.id_image_list);
		// The photo row fills asynchronously, and submitting before it holds one child would save
		// the entry without its picture.
		waitFor(() -> photos.getChildCount() == 1);

		form.findViewById(R.id.btn_submit).performClick();
		waitFor(form::isFinishing);
		// Saving leaves this flag set to "true" for the list screen to pick up.
		assertEquals("true", settings().getString("isSgqmListRefresh", ""));

		// the project's record: newest entry first, with its photo
		Activity record = Robolectric.buildActivity(SsxmAddActivity.class,
				new Intent().putExtra("guid", "sgqm3001")).setup().get();
		ListView history = (ListView) record.findViewById(R.id.jdlist_lv);
		waitFor(() -> history.getAdapter() != null);
		// Three entries: the one just saved plus the record's earlier ones. Index 0 is the newest.
		assertEquals(3, history.getCount());
		View row = history.getAdapter().getView(0, null, (ViewGroup) history);
		assertEquals("设备安装完成", ((TextView) row.findViewById(R.id.tv_jdms)).getText().toString());
		assertEquals("2024-4-10", ((TextView) row.findViewById(R.id.tv_lrsj)).getText().toString());
		TextView pictures = (TextView) row.findViewById(R.id.tv_cktp);
		assertEquals(View.VISIBLE, pictures.getVisibility());
		// Opened with a guid, the screen shows a record, so its submit button is hidden.
		assertEquals(View.GONE, record.findViewById(R.id.btn_submit).getVisibility());

		pictures.performClick();
		// Clicking tv_cktp starts GalleryUrlActivity with the entry's attachment id in "fjid".
		Intent gallery = shadowOf(record).getNextStartedActivity();
		assertEquals(GalleryUrlActivity.class.getName(), gallery.getComponent().getClassName());
		assertFalse(gallery.getStringExtra("fjid").isEmpty());
	}

	/** The form as the list's add button opens it. */
	private static Activity openForm() {
		Activity list = Robolectric.buildActivity(SsxmListActivity.class).setup().get();
		list.findViewById(R.id.id_btn_add).performClick();
		return Robolectric.buildActivity(SsxmAddActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}
}
