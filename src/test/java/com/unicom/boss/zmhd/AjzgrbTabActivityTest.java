/*
 * Checks the three ranking tabs in turn. After each tab click, the page tagged jd, szjg or wgy is
 * found in the ViewPager and its rows are read as rank, name and points. A non-empty result is
 * taken as the sign that the tab's reply has arrived.
 */
package com.unicom.boss.zmhd;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older 3-tab ranking: each tab shows the server's ranking of its kind, in order. */
public class AjzgrbTabActivityTest extends AppTestBase {

	@Test
	public void tabsShowTheirRankings() {
		AjzgrbTabActivity a = Robolectric.buildActivity(AjzgrbTabActivity.class).setup().get();
		waitFor(() -> rows(a, "jd").size() > 0);
		assertEquals(Arrays.asList("1 中心街道 98.5", "2 北关街道 95.0"), rows(a, "jd"));

		// The second tab is clicked before its page, tagged szjg, is polled for rows; the third
		// tab below follows the same order.
		a.findViewById(R.id.tab2_text).performClick();
		waitFor(() -> rows(a, "szjg").size() > 0);
		assertEquals(Arrays.asList("1 市城管局 97.0", "2 市住建局 92.5", "3 市环保局 88.0"), rows(a, "szjg"));

		a.findViewById(R.id.tab3_text).performClick();
		waitFor(() -> rows(a, "wgy").size() > 0);
		assertEquals(Arrays.asList("1 张网格 93", "2 王网格 87", "3 陈网格 71"), rows(a, "wgy"));
	}

	/** Rank, name and points of each row of the tab's list ("" rows before its reply). */
	private static List<String> rows(AjzgrbTabActivity a, String tab) {
		List<String> out = new ArrayList<String>();
		// Pages are found by tag within the pager. A page that does not exist yet yields an empty
		// result rather than an exception.
		View page = ((ViewPager) a.findViewById(R.id.pager)).findViewWithTag(tab);
		ListView lv = page == null ? null : (ListView) page.findViewById(R.id.listview_listdata);
		// The list's adapter is expected to be a HeaderViewListAdapter. Unwrapping it leaves only
		// data rows, so the indexes below count data rows.
		ListAdapter adapter = lv == null ? null : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, lv);
			// Joins three columns with spaces; e.g. "1", "中心街道" and "98.5" give "1 中心街道 98.5".
			out.add(text(row, R.id.tv_ajzgrb_pm) + " " + text(row, R.id.tv_ajzgrb_mc) + " " + text(row, R.id.tv_ajzgrb_jf));
		}
		return out;
	}
}
