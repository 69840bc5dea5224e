/*
 * Runs the 满意度测评 result list end to end. MydcpActivity's 诉求办理 tile (tag "sqbl") starts
 * DcListActivity, and choose() narrows its three results through the unit and status filter
 * dialogs. The one remaining row opens DcTjActivity. Every filter step waits for the list count to
 * change, because the server answers asynchronously.
 */
package com.unicom.boss.commonygms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.igrid.R;
import com.unicom.boss.mydcp.MydcpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** 满意度测评: the results filtered by unit and status, then one result's detail, from the server set in 设置. */
public class DcListActivityTest extends AppTestBase {

	@Test
	public void resultsFilterByUnitAndStatus() {
		signIn();
		Activity menu = Robolectric.buildActivity(MydcpActivity.class, new Intent().putExtra("flag", "mydcp")).setup().get();
		assertEquals("诉求办理", ((TextView) menu.getWindow().getDecorView().findViewWithTag("sqbl")).getText().toString());
		menu.getWindow().getDecorView().findViewWithTag("sqbl").performClick();
		Activity a = Robolectric.buildActivity(DcListActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_listdata);
		// Both conditions are needed: the adapter is null until the first answer arrives.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

		choose(a, R.id.search_bldw, "市城管局");
		// The filters stack. 市城管局 leaves 2 rows, 办理中 narrows them to 1, and search_text lists both
		// choices, each followed by '>'.
		waitFor(() -> list.getAdapter().getCount() == 2);
		choose(a, R.id.search_blzt, "办理中");
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("市城管局>办理中>", ((TextView) a.findViewById(R.id.search_text)).getText().toString());
		View row = list.getAdapter().getView(0, null, (ViewGroup) list);
		assertEquals("北关路雨后积水", ((TextView) row.findViewById(R.id.tv_xwxxlist_title)).getText().toString());

		list.performItemClick(row, 0, 0);
		Activity detail = Robolectric.buildActivity(DcTjActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		TextView blyj = (TextView) detail.findViewById(R.id.blyj_txt);
		// The detail fills in after the activity is built, so the test waits for blyj_txt before
		// it reads bldw_txt.
		waitFor(() -> blyj.getText().toString().equals("排水管网疏通中"));
		assertEquals("市城管局", ((TextView) detail.findViewById(R.id.bldw_txt)).getText().toString());
	}

	/** Opens the filter, waits for its choices from the server and picks one. */
	private static void choose(Activity a, int filter, String name) {
		a.findViewById(filter).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		ListView choices = (ListView) d.findViewById(R.id.id_dialog_list);
		waitFor(() -> choices.getAdapter() != null);
		// Compares each item of the choices adapter to name by equals. A name that isn't there
		// runs past the last item and ends in an error from getItem, not in an assertion message.
		int i = 0;
		while (!name.equals(choices.getAdapter().getItem(i))) {
			i++;
		}
		// The click goes to the dialog list at the found position, with i as both position and id.
		choices.performItemClick(null, i, i);
	}
}
