/*
 * Checks that DialogSelect and DialogSelectCommon each report a user action to their listener
 * exactly once. A shared Heard listener appends a word to the heard list for each callback, so one
 * list comparison checks both which callbacks fired and their order. The main looper is drained
 * before each assertion so that a callback posted late would still be recorded.
 */
package com.unicom.boss.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.os.Looper;
import android.widget.LinearLayout;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.common.DialogSelectCommon;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The select dialogs tell their listener of a choice or of a cancel, once, and never of both. */
public class DialogSelectTest extends AppTestBase {

	/**
	 * JUnit makes a new test instance for each test method, so this list starts empty in each test
	 * and collects the callbacks of both dialogs in order.
	 */
	private final List<String> heard = new ArrayList<String>();

	/**
	 * Implements both listener interfaces so either dialog can take it. onDialogCreate records
	 * nothing, so only ok, cancel and select show up in heard.
	 */
	private final class Heard implements DialogSelectListener, DialogSelectListenerCommon {
		public void onDialogCreate(Dialog dialog, Object param) {
		}

		public void onDialogOk(Dialog dialog, Object param) {
			heard.add("ok");
		}

		public void onDialogCancel(Dialog dialog, Object param) {
			heard.add("cancel");
		}

		/**
		 * The two onDialogSelect overloads differ by their third parameter: DialogSelect reports
		 * an index, while DialogSelectCommon reports the row's value, which is recorded as
		 * "text,value".
		 */
		public void onDialogSelect(Dialog dialog, String text, int sel) {
			heard.add(text);
		}

		public void onDialogSelect(Dialog dialog, String text, String value) {
			heard.add(text + "," + value);
		}
	}

	@Test
	public void aChoiceIsNotAlsoACancel() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// -1 starts with no item chosen. Clicking child 1 below chooses "女".
		DialogSelect select = new DialogSelect(a, new Heard(), "性别", -1, new String[] { "男", "女" });
		select.show();
		((LinearLayout) select.findViewById(R.id.id_dialog_list)).getChildAt(1).performClick();
		select.findViewById(R.id.id_dialog_ok).performClick();

		ContentValues row = new ContentValues();
		row.put("mc", "城市管理");
		row.put("dm", "7");
		DialogSelectCommon common = new DialogSelectCommon(a, new Heard(), "选择类别",
				new ArrayList<ContentValues>(Arrays.asList(row)));
		common.show();
		((LinearLayout) common.findViewById(R.id.id_dialog_list)).getChildAt(0).performClick();
		// Runs any posted callbacks so a stray cancel would appear in heard before the assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("ok", "女", "ok", "城市管理,7"), heard);
	}

	@Test
	public void theCancelViewIsHeardOnce() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		DialogSelect select = new DialogSelect(a, new Heard(), "性别", 0, new String[] { "男", "女" });
		select.show();
		select.findViewById(R.id.id_dialog_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Pressing cancel must give one "cancel" and no select or ok entry.
		assertEquals(Arrays.asList("cancel"), heard);
	}
}
