/*
 * Signs in and opens the policy list with flag zccx, then checks the four seeded policies. It
 * searches 保障 through the search dialog to narrow the list to one row, clicks that row, and builds
 * the detail from the intent the list started, checking its title and department.
 */
package com.unicom.boss.zccx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.igrid.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** 政策查询: the policies, searched by the typed word, and one policy's text. */
public class ZccxListActivityTest extends AppTestBase {

	@Test
	public void policiesSearchedByTheTypedWordAndOneOpened() {
		signIn();
		// The list is opened with the flag extra zccx; four policies are expected for it.
		Activity a = Robolectric.buildActivity(ZccxListActivity.class, new Intent().putExtra("flag", "zccx")).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_listdata);
		waitFor(() -> list.getAdapter().getCount() == 4);

		a.findViewById(R.id.tv_bmrx_search).performClick();
		// The search dialog is the latest dialog recorded, taken right after the click that shows
		// it.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_bmrx_dialog_searchstr)).setText("保障");
		d.findViewById(R.id.tv_bmrx_dialog_search).performClick();
		// Waiting for exactly one row tells the filtered reply apart from the four-row list shown
		// before.
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, (ViewGroup) list);
		assertEquals("最低生活保障申请办法", ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());

		list.performItemClick(row, 0, 0);
		// getNextStartedActivity returns the intent the row click started. The detail is therefore
		// built with exactly the extras the list passed.
		Activity detail = Robolectric.buildActivity(ZccxDetailActivity.class, shadowOf(a).getNextStartedActivity())
				.setup().get();
		TextView title = (TextView) detail.findViewById(R.id.tv_detail_title);
		// The detail is filled after it opens, and a non-empty title marks the reply as shown.
		waitFor(() -> title.getText().length() > 0);
		assertEquals("最低生活保障申请办法", title.getText().toString());
		assertEquals("发布部门:市民政局", ((TextView) detail.findViewById(R.id.tv_detail_fbbm)).getText().toString());
	}
}
