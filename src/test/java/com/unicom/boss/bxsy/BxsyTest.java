/*
 * Follows the 百姓声音 approval path. BxsyXzlbActivity lists the towns, a town opens BxsyListActivity
 * through openList, a row opens BxsySpActivity, and saving an advice finishes that activity and
 * restarts the list. Each screen is built from the intent the previous screen started, so extras
 * such as the town guid pass along exactly as the app sends them. The list is then rebuilt to
 * check the approved status and the read-only advice.
 */
package com.unicom.boss.bxsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.igrid.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 百姓声音: town → the town's suggestions → approval; an empty advice is refused. */
public class BxsyTest extends AppTestBase {

	@Test
	public void suggestionApprovedIsSavedAndShownApproved() {
		signIn();
		Activity towns = Robolectric.buildActivity(BxsyXzlbActivity.class).setup().get();
		LinearLayout items = (LinearLayout) towns.findViewById(R.id.ll_xzlb);
		// 全市 + 2 towns, each followed by a divider
		waitFor(() -> items.getChildCount() == 6);
		assertEquals("全市", ((TextView) items.getChildAt(0)).getText().toString());
		// Child 2 is the first town: child 0 is 全市 and child 1 is its divider.
		items.getChildAt(2).performClick();
		Intent toList = shadowOf(towns).getNextStartedActivity();
		assertEquals("370101", toList.getStringExtra("guid"));

		ListView list = openList(toList);
		assertEquals(2, list.getCount());
		assertEquals("状态:未审批", rowText(list, 0, R.id.tv_pszt));
		// The list's context is its activity, and that activity's started intents hold the one for
		// the clicked row.
		Activity listActivity = (Activity) list.getContext();
		// The call passes a null view and id 0; only the position matters for reaching the row.
		list.performItemClick(null, 0, 0);
		Activity sp = Robolectric.buildActivity(BxsySpActivity.class, shadowOf(listActivity).getNextStartedActivity())
				.setup().get();
		assertEquals("建议增设公交站点", ((TextView) sp.findViewById(R.id.id_wyjy_title_text)).getText().toString());

		// an empty advice is refused before anything is sent
		sp.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入审批建议！", ShadowToast.getTextOfLatestToast());
		// The refusal keeps the activity open, and only a successful save finishes it.
		assertFalse(sp.isFinishing());

		((EditText) sp.findViewById(R.id.id_edt_suggest)).setText("请交通局调研后答复");
		sp.findViewById(R.id.btn_save).performClick();
		// Saving is asynchronous, so the test waits for the finish instead of checking right after
		// the click.
		waitFor(sp::isFinishing);
		assertEquals("批示成功！", ShadowToast.getTextOfLatestToast());
		// After the save the activity starts BxsyListActivity again, and that list shows the new
		// status.
		Intent again = shadowOf(sp).getNextStartedActivity();
		assertEquals(BxsyListActivity.class.getName(), again.getComponent().getClassName());

		// the list again: the suggestion approved, its advice shown read-only
		ListView after = openList(again);
		assertEquals("状态:已审批", rowText(after, 0, R.id.tv_pszt));
		after.performItemClick(null, 0, 0);
		Activity done = Robolectric.buildActivity(BxsySpActivity.class,
				shadowOf((Activity) after.getContext()).getNextStartedActivity()).setup().get();
		EditText advice = (EditText) done.findViewById(R.id.id_edt_suggest);
		assertEquals("请交通局调研后答复", advice.getText().toString());
		assertFalse(advice.isEnabled());
		assertFalse(done.findViewById(R.id.btn_save).isEnabled());
	}

	/**
	 * Builds BxsyListActivity from the given intent and returns once an adapter is set. Callers
	 * then read getCount and rows directly, without waiting any further.
	 */
	private static ListView openList(Intent intent) {
		Activity a = Robolectric.buildActivity(BxsyListActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_listdata);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Inflates the row through the adapter, independent of layout, and returns the text of the
	 * view with the given id.
	 */
	private static String rowText(ListView list, int row, int id) {
		View v = list.getAdapter().getView(row, null, (ViewGroup) list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
