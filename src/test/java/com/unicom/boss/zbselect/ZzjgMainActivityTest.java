/*
 * Drives the people picker. It waits for the full list of five, searches 网格 to narrow it to three,
 * ticks the first and third results and confirms. It then checks the comma-joined names and ids
 * left in ZzjgMainActivity's static fields, and that the picker is finishing.
 */
package com.unicom.boss.zbselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.igrid.R;
import com.unicom.boss.zbselect.mainlist.ZzjgMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 组织人员选择 (getzztreery): the people listed, searched by name, two ticked, the picker's result. */
public class ZzjgMainActivityTest extends AppTestBase {

	@Test
	public void returnsTheChosenPeople() {
		final ZzjgMainActivity picker = Robolectric.buildActivity(ZzjgMainActivity.class).setup().get();
		final ListView lv = (ListView) picker.findViewById(R.id.listview_zzjg);
		// Waiting for exactly 5 rows ensures the first load is complete before the search replaces
		// the list.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5);

		// the search by name lists the matching people from the first page
		((EditText) picker.findViewById(R.id.editview_input)).setText("网格");
		picker.findViewById(R.id.imgview_search).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 3);
		// Positions 0 and 2 are ticked. The expected strings tie them to 张网格 (10002) and 陈网格
		// (10004), joined in list order.
		for (int i : new int[] { 0, 2 }) {
			lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		}
		picker.findViewById(R.id.btn_add).performClick();
		// The result is read from static fields of ZzjgMainActivity, not from a result intent.
		assertEquals("张网格,陈网格", ZzjgMainActivity.subString);
		assertEquals("10002,10004", ZzjgMainActivity.subStringID);
		assertTrue(picker.isFinishing());
	}
}
