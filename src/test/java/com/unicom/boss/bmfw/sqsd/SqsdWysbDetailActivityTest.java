/*
 * Walks an instruction on an event awaiting one. The dialog refuses empty text, and its select
 * button starts the person picker with the request code the test expects. In that tree, tapping a
 * group row folds it and tapping a person row ticks it, and the returned pick fills the handler
 * field. Once text is entered the instruction is saved, shown as the single instruction entry, and
 * the event joins the instructed tab.
 */
package com.unicom.boss.bmfw.sqsd;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.igrid.R;
import com.unicom.boss.sqsd.treeview.TreeView;
import com.unicom.boss.ygms.jwsjb.mainlist.ZzjgMainYSActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 批示 from the 待批示 tab, with a handler picked in the tree. */
public class SqsdWysbDetailActivityTest extends SqsdTestBase {

	@Test
	public void anInstructionNeedsTextAndMovesTheEventToInstructed() {
		Activity d = detail(SqsdWysbDetailActivity.class, event("sqsd4001").putExtra("ps", "ps"));
		tap(d.findViewById(R.id.sqsd_common_btn_yisl_pishi));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		tap(dialog.findViewById(R.id.okBtn));
		assertEquals("批示意见不能为空", ShadowToast.getTextOfLatestToast());

		// 选择: the tree of groups and people; a group folds, a person is ticked
		tap(dialog.findViewById(R.id.ys_selectbutton));
		ShadowActivity.IntentForResult pick = shadowOf(d).getNextStartedActivityForResult();
		assertEquals(7007, pick.requestCode);
		Activity picker = Robolectric.buildActivity(ZzjgMainYSActivity.class, pick.intent).setup().get();
		ListView tree = (TreeView) picker.findViewById(R.id.listview_zzjg);
		waitFor(() -> tree.getAdapter() != null);
		// The tree shows 6 rows; clicking row 3 folds that group down to 4 rows, so two rows sat
		// under it, and row 2 is then the person ticked.
		assertEquals(6, tree.getCount());
		tree.performItemClick(null, 3, 3);
		assertEquals(4, tree.getCount());
		tree.performItemClick(null, 2, 2);
		tap(picker.findViewById(R.id.btn_add));
		// RESULT_OK is handed back directly here instead of the picker's own result code.
		shadowOf(d).receiveResult(pick.intent, Activity.RESULT_OK, null);
		assertEquals("李主任", ((TextView) dialog.findViewById(R.id.ys_zbr_text)).getText().toString());

		((EditText) dialog.findViewById(R.id.et_sqsd_clyj)).setText("请街道尽快拆除");
		tap(dialog.findViewById(R.id.okBtn));
		LinearLayout ldps = (LinearLayout) d.findViewById(R.id.dynamiclayout_ldps);
		// The save is asynchronous, so the test waits for the instruction entry to appear before
		// checking the toast and the text.
		waitFor(() -> ldps.getChildCount() == 1);
		assertEquals("批示成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("请街道尽快拆除",
				((TextView) ldps.getChildAt(0).findViewById(R.id.tv_bmfw_sqsd_ldpslist_clyj)).getText().toString());
		// sqsd4001 now lists ahead of the seeded sqsd5001 in the instructed tab.
		assertEquals(asList("sqsd4001", "sqsd5001"), guids(tab("yips"), R.id.listview_bmfw_sqsd_yips));
	}
}
