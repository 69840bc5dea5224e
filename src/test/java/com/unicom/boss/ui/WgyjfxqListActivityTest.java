/*
 * Opens WgyjfxqListActivity with a worker's name in searchName and checks the points records it
 * lists. The ListView wraps its adapter in a HeaderViewListAdapter, so the test waits until the
 * wrapped adapter exists and reads rows from it. The wrapper's positions would also count any
 * header or footer rows.
 */
package com.unicom.boss.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.igrid.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older name search of grid workers' points: the named worker's points records, newest first. */
public class WgyjfxqListActivityTest extends AppTestBase {

	@Test
	public void listsTheWorkersPointsRecords() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WgyjfxqListActivity.class).putExtra("searchName", "张网格");
		WgyjfxqListActivity a = Robolectric.buildActivity(WgyjfxqListActivity.class, i).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.listview_wgyjf);
		// The wrapper can exist before the data does, so both the wrapper and the adapter inside
		// it are checked.
		waitFor(() -> lv.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() != null);
		ListAdapter adapter = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// Three records, with 幸福路路灯损坏 first and 楼道堆物 last.
		assertEquals(3, adapter.getCount());
		View first = adapter.getView(0, null, lv);
		assertEquals("幸福路路灯损坏", text(first, R.id.tv_xwxxlist_title));
		// Each row labels the worker's name with the prefix "姓名:".
		assertEquals("姓名:张网格", text(first, R.id.tv_xwxxlist_xm));
		assertEquals("楼道堆物", text(adapter.getView(2, null, lv), R.id.tv_xwxxlist_title));
	}
}
