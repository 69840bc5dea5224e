/*
 * Exercises the other-matters report form. One test saves a report with a photo, finds it first in
 * the history (sjcx) and reopens it. Others check that the history reloads on resume and that a
 * camera photo survives a recreation of the form. history() taps the form's history button and
 * waits for the list's first page. A history row click puts the record into the static SendData.o
 * under "qtsxsbCVS" and starts the form again, which shows that record. pick() chooses from the
 * code-table pickers, which need InitData's tables loaded first.
 */
package com.unicom.boss.qtsxsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.CameraShot;
import com.unicom.boss.common.SendData;
import com.unicom.boss.igrid.R;
import com.unicom.boss.splash.InitData;

import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 其他事项上报: a report with a photo, then first in the history (sjcx) and opened again from it. */
public class QtsxsbActivityTest extends AppTestBase {

	@Test
	public void reportWithAPhotoIsListedInTheHistory() throws Exception {
		new InitData().init(); // the code tables, as the first login loads them
		signIn();
		// Cleared so the form opens blank, not with a record a history row click left in
		// SendData.o.
		SendData.o = null;
		final QtsxsbActivity form = Robolectric.buildActivity(QtsxsbActivity.class).setup().get();
		// The server already holds two reports for this user.
		assertEquals(2, history(form).getCount()); // the user's earlier reports

		// Picker positions map to codes one higher: type index 1 is stored as sjlx "02" and level
		// index 2 as "3", as the record checks further down show.
		pick(form, R.id.id_btn_eventtype, 1);
		pick(form, R.id.id_btn_eventlevel, 2);
		assertEquals("环境卫生", ((TextView) form.findViewById(R.id.id_btn_eventtype_text)).getText().toString());
		((TextView) form.findViewById(R.id.id_btn_title_text)).setText("绿地被占用堆放建材");
		((TextView) form.findViewById(R.id.id_btn_address_text)).setText("幸福小区中心绿地");
		form.findViewById(R.id.bjqx_rl).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 3 is April and the saved bjqx is 2024-04-10.
		date.updateDate(2024, 3, 10);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted date callback so the field is filled before saving.
		shadowOf(Looper.getMainLooper()).idle();
		final LinearLayout photos = (LinearLayout) form.findViewById(R.id.id_image_list);
		CameraShot.shoot(form);
		// The thumbnail is added asynchronously after the shot.
		waitFor(() -> photos.getChildCount() == 1);

		form.findViewById(R.id.btn_save).performClick();
		// The form finishes only after the server accepted the report.
		waitFor(form::isFinishing);
		assertEquals("事件上报成功！", ShadowToast.getTextOfLatestToast());

		// the history: the new report first; its row opens the form with the record, photo included
		ListView list = history(Robolectric.buildActivity(QtsxsbActivity.class).setup().get());
		assertEquals(3, list.getCount());
		// Row 0 is built through the adapter; the newest report comes first.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("绿地被占用堆放建材", ((TextView) row.findViewById(R.id.title)).getText().toString());
		row.performClick();
		ContentValues record = ((Map<String, ContentValues>) SendData.o).get("qtsxsbCVS");
		assertEquals("02", record.getAsString("sjlx"));
		assertEquals("3", record.getAsString("level"));
		assertEquals("2024-04-10", record.getAsString("bjqx"));
		// fjid holds attachment ids joined by commas; one photo gives one id.
		assertEquals(1, record.getAsString("fjid").split(",").length);
		Activity again = opened((Activity) list.getContext(), QtsxsbActivity.class);
		// The history screen finishes itself when it opens the form on a record.
		assertTrue(((Activity) list.getContext()).isFinishing());
		assertEquals("绿地被占用堆放建材", ((TextView) again.findViewById(R.id.id_btn_title_text)).getText().toString());
		// The reopened form shows the saved photo too.
		assertEquals(1, ((LinearLayout) again.findViewById(R.id.id_image_list_LL)).getChildCount());
	}

	@Test
	public void historyShownAgainIsReloaded() {
		signIn();
		ActivityController<QtsxsbListActivity> history = Robolectric.buildActivity(QtsxsbListActivity.class).setup();
		final ListView list = (ListView) history.get().findViewById(R.id.listView);
		// The first page has arrived once an adapter is set.
		waitFor(() -> list.getAdapter() != null);
		history.pause().resume(); // e.g. back from another app: the list loads its first page again
		// Asks the ListView to lay out again, so getCount below reflects the reloaded adapter.
		list.requestLayout();
		waitForWorkers();
		// The reload replaces the first page instead of adding to it, so there are still 2 rows
		// and not 4.
		assertEquals(2, list.getCount());
	}

	@Test
	public void photoTakenWhileTheFormWasRecreatedIsKept() throws Exception {
		new InitData().init();
		signIn();
		SendData.o = null;
		ActivityController<QtsxsbActivity> form = Robolectric.buildActivity(QtsxsbActivity.class).setup();
		// Storage is reported as mounted before the camera button is tapped.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		form.get().findViewById(R.id.id_btn_camera).performClick();
		// The capture request, with its output path and request code, is taken from the instance
		// that sent it.
		ShadowActivity.IntentForResult camera = shadowOf(form.get()).getNextStartedActivityForResult();
		form.recreate(); // e.g. the device turned while the camera app was open
		// Writes a JPEG to the EXTRA_OUTPUT path, as a camera app would.
		FileOutputStream out = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The result goes to the rebuilt instance with no data, so that instance must still know
		// where the photo was written.
		form.get().onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		final LinearLayout photos = (LinearLayout) form.get().findViewById(R.id.id_image_list);
		waitFor(() -> photos.getChildCount() == 1);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	/** The history list (sjcx) the form's history button opens, once its first page arrived. */
	private static ListView history(Activity form) {
		form.findViewById(R.id.id_btn_history).performClick();
		Activity history = opened(form, QtsxsbListActivity.class);
		final ListView list = (ListView) history.findViewById(R.id.listView);
		// The first page has arrived once the ListView has an adapter.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** Opens the picker of the button and confirms its item at index. */
	private static void pick(Activity form, int button, int index) {
		form.findViewById(button).performClick();
		Dialog select = ShadowDialog.getLatestDialog();
		((LinearLayout) select.findViewById(R.id.id_dialog_list)).getChildAt(index).performClick();
		select.findViewById(R.id.id_dialog_ok).performClick();
	}
}
