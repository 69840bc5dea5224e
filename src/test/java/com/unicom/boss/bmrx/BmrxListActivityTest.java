/*
 * Signs in and opens BmrxListActivity with flag "bmrx". It checks that the five hotlines narrow to
 * three once the search dialog is given 热线, and that the call button on the third row starts a
 * dial intent for that row's number.
 */
package com.unicom.boss.bmrx;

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

/** 便民热线: the hotlines, searched by the typed word; a row dials its number. */
public class BmrxListActivityTest extends AppTestBase {

	@Test
	public void hotlinesSearchedByTheTypedWordAndOneDialled() {
		signIn();
		Activity a = Robolectric.buildActivity(BmrxListActivity.class, new Intent().putExtra("flag", "bmrx")).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_listdata);
		// The list fills asynchronously, so the test waits for all five rows before it opens the
		// search.
		waitFor(() -> list.getAdapter().getCount() == 5);

		a.findViewById(R.id.tv_bmrx_search).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_bmrx_dialog_searchstr)).setText("热线");
		d.findViewById(R.id.tv_bmrx_dialog_search).performClick();
		waitFor(() -> list.getAdapter().getCount() == 3);
		// getView inflates row 2, the third, straight from the adapter, so the row's views exist
		// even if the ListView has not laid them out.
		View row = list.getAdapter().getView(2, null, (ViewGroup) list);
		assertEquals("供电服务热线", ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());
		assertEquals("电话:95598", ((TextView) row.findViewById(R.id.tv_item_third)).getText().toString());

		row.findViewById(R.id.tv_bmrx_call).performClick();
		// ACTION_DIAL is expected, not a direct call: the number is passed as tel:95598, which
		// matches the row's 电话:95598 label.
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:95598", dial.getDataString());
	}
}
