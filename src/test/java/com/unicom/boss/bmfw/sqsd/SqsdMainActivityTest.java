/*
 * Checks that the event list screen shows the right guids for each status tab. The in-hand tab is
 * opened through the interaction screen's tile and every other tab through a plain tab intent. The
 * admin's own reports and two street-filtered cells, which add cx_jd, type and orgType extras, are
 * checked as well. A second test runs the title search: the list starts the search screen, which
 * finishes after searching, and the resumed list reloads with only the matching event.
 */
package com.unicom.boss.bmfw.sqsd;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.igrid.R;
import com.unicom.boss.sqsdsearch.SqsdSearchActivity;
import com.unicom.boss.zmhd.ZmhdFragementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The event lists by status tab and their title search. */
public class SqsdMainActivityTest extends SqsdTestBase {

	@Test
	public void eachTabListsTheEventsOfItsStatus() {
		// 政民互动 → 处理中
		Activity zmhd = Robolectric.buildActivity(ZmhdFragementActivity.class).setup().get();
		// The tile is found by its tag inside the parent layout, and the intent it starts is taken
		// from the shadow and fed to openList.
		tap(zmhd.findViewById(R.id.ll_zmhd_parent).findViewWithTag("yisl"));
		Intent yisl = shadowOf(zmhd).getNextStartedActivity();
		Activity list = openList(yisl, R.id.listview_bmfw_sqsd_yisl).get();
		assertEquals(asList("sqsd2001", "sqsd2002"), guids(list, R.id.listview_bmfw_sqsd_yisl));
		ListView lv = (ListView) list.findViewById(R.id.listview_bmfw_sqsd_yisl);
		// getView is asked for the position just past the header views so that it builds the first
		// event row.
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals("井盖缺失", ((TextView) row.findViewById(R.id.tv_bmfw_sqsdlist_title)).getText().toString());
		assertEquals("特急", ((TextView) row.findViewById(R.id.tv_bmfw_sqsdlist_type)).getText().toString());

		assertEquals(asList("sqsd4001", "sqsd4002"), guids(tab("dps"), R.id.listview_bmfw_sqsd_dps));
		assertEquals(asList("sqsd5001"), guids(tab("yips"), R.id.listview_bmfw_sqsd_yips));
		assertEquals(asList("sqsd1001", "sqsd1002"), guids(tab("yusl"), R.id.listview_bmfw_sqsd_yusl));
		assertEquals(asList("sqsd3001", "sqsd3002"), guids(tab("yibj"), R.id.listview_bmfw_sqsd_yibj));
		// 我的上报: what admin reported
		assertEquals(asList("sqsd1002"), guids(tab("yisb"), R.id.listview_bmfw_sqsd_wdsb));
		// the points-board cells: one street's events in hand and forwarded
		assertEquals(asList("sqsd2002"), guids(tab("yisl").putExtra("cx_jd", "370102").putExtra("type", "bl")
				.putExtra("orgType", ""), R.id.listview_bmfw_sqsd_yisl));
		assertEquals(asList("sqsd2101"), guids(tab("jb").putExtra("cx_jd", "370101").putExtra("type", "jb")
				.putExtra("orgType", ""), R.id.listview_bmfw_sqsd_jb));
	}

	@Test
	public void theSearchScreenFiltersTheListByTitle() {
		ActivityController<SqsdMainActivity> c = openList(tab("yisl"), R.id.listview_bmfw_sqsd_yisl);
		tap(c.get().findViewById(R.id.id_btn_add));
		Intent open = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(SqsdSearchActivity.class.getName(), open.getComponent().getClassName());
		// The list is paused while the search screen runs and resumed after it finishes, and the
		// filtered rows are only expected after that resume.
		c.pause();
		Activity search = Robolectric.buildActivity(SqsdSearchActivity.class, open).setup().get();
		((EditText) search.findViewById(R.id.search_title)).setText("井盖");
		tap(search.findViewById(R.id.btn_search));
		assertTrue(search.isFinishing());

		c.resume();
		// The reload after resume is asynchronous, so the filtered guids are polled for rather
		// than asserted at once.
		waitFor(() -> guids(c.get(), R.id.listview_bmfw_sqsd_yisl).equals(asList("sqsd2001")));
	}
}
