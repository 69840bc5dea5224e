/*
 * Drives the 民生 screens end to end under Robolectric: the menu opens YgmsMainActivity with a
 * column code in the "dm" extra, that activity fills a column grid and an article list, and a row
 * click opens YgmsDetailActivity. Each activity is built from the Intent the previous one started,
 * so the steps run in that order. A further test checks that building three column-list requests
 * leaves PageUtil.page_goto as it was.
 */
package com.unicom.boss.bmfw.ygms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.bmfw.zhdj.HttpGetZhdjLmList;
import com.unicom.boss.common.PageUtil;
import com.unicom.boss.igrid.R;
import com.unicom.boss.xwxx.http.HttpGetXwxxLmList;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 民生项目 / 民生热点: the menu's columns, a column's articles and one article. */
public class YgmsMainActivityTest extends AppTestBase {

	@Test
	public void columnArticlesListedAndOneRead() {
		// signIn comes from AppTestBase and runs before any activity is built.
		signIn();
		Activity menu = Robolectric.buildActivity(YgmsActivity.class).setup().get();
		// Clicking tv2 must start an Intent whose "dm" is "285"; the next step builds the main
		// activity from that very Intent.
		menu.findViewById(R.id.tv2).performClick();
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals("285", open.getStringExtra("dm"));

		Activity a = Robolectric.buildActivity(YgmsMainActivity.class, open).setup().get();
		GridView columns = (GridView) a.findViewById(R.id.gridview_xwxxlm);
		ListView list = (ListView) a.findViewById(R.id.listview_xwxxck);
		// The load is done once the list has no footer views and exactly one row; checking the
		// count alone could pass while a footer is still attached.
		waitFor(() -> list.getFooterViewsCount() == 0 && list.getCount() == 1);
		assertEquals(1, columns.getCount());
		assertRowsDrawn(list);
		// With a null convertView the adapter inflates a fresh row, so the title read comes from
		// the adapter's data.
		View row = list.getAdapter().getView(0, null, (ViewGroup) list);
		assertEquals("市民关注：供暖费退费办理", ((TextView) row.findViewById(R.id.tv_xwxxlist_title)).getText().toString());

		list.performItemClick(row, 0, 0);
		// The detail activity is built from the Intent the row click started.
		Activity detail = Robolectric.buildActivity(YgmsDetailActivity.class, shadowOf(a).getNextStartedActivity())
				.setup().get();
		TextView title = (TextView) detail.findViewById(R.id.tv_xwxxdetail_bt);
		waitFor(() -> title.getText().length() > 0);
		assertEquals("市民关注：供暖费退费办理", title.getText().toString());
		assertEquals("作者：市热力公司", ((TextView) detail.findViewById(R.id.tv_ssdetail_xh)).getText().toString());
	}

	@Test
	public void menuWithoutColumnsOpensEmpty() {
		signIn();
		// Code "286" has no columns, so the article list is expected to stay at zero rows.
		Activity a = Robolectric.buildActivity(YgmsMainActivity.class, new Intent().putExtra("dm", "286")).setup().get();
		// Waits for background work to finish before counting, so the zero is not an early read.
		waitForWorkers();
		assertEquals(0, ((ListView) a.findViewById(R.id.listview_xwxxck)).getCount());
	}

	@Test
	public void columnRequestsLeaveThePageCounter() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// page_goto is a static field, so it is set to 0 here to get a known value before the
		// requests are built.
		PageUtil.page_goto = 0;
		new HttpGetYgmsLmList(a, null, "285");
		new HttpGetZhdjLmList(a, null, "285");
		new HttpGetXwxxLmList(a, null);
		assertEquals(0, PageUtil.page_goto);
	}
}
