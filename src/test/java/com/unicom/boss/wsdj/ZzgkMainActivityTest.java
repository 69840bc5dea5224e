/*
 * Drives the 组织概况 menu in two tests. The first opens the city-wide overview tile and checks its
 * title and text. The second opens the showcase list tile, checks its two seeded titles, opens the
 * second one and checks the article's HTML.
 */
package com.unicom.boss.wsdj;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.igrid.R;
import com.unicom.boss.zzgl.ZzglCommonDetailActivity;
import com.unicom.boss.zzgl.ZzglCommonListActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 组织概况: the city-wide overview and a showcase list with its article. */
public class ZzgkMainActivityTest extends PartyTestBase {

	@Test
	public void cityOverview() {
		Activity menu = Robolectric.buildActivity(ZzgkMainActivity.class).setup().get();
		// Checks that the tile tagged qszzgk carries the label 全市组织概况 before tile clicks it.
		assertEquals("全市组织概况", ((TextView) menu.getWindow().getDecorView().findViewWithTag("qszzgk")).getText().toString());
		final Activity overview = tile(menu, "qszzgk", ZzgkQszzgkActivity.class);
		// The overview text is asserted only after the title changes, since the title marks the
		// reply as shown.
		waitFor(() -> text(overview, R.id.wg_name_title).equals("全市党组织概况"));
		assertEquals("全市共有基层党组织1260个，其中党委58个、党总支96个、党支部1106个，党员32500名。",
				text(overview, R.id.tv_wgjs));
	}

	@Test
	public void showcaseListAndArticle() {
		Activity menu = Robolectric.buildActivity(ZzgkMainActivity.class).setup().get();
		Activity list = tile(menu, "jcdwfc", ZzglCommonListActivity.class);
		assertEquals("基层党委风采", text(list, R.id.tv_listtitle));
		// The rows are read only after the list's progress bar is gone, so the adapter holds the
		// reply.
		loaded(list, R.id.btn_wdsb_progress);
		ListView lv = (ListView) list.findViewById(R.id.listview_listdata);
		assertEquals(Arrays.asList("城关街道党工委：党建引领网格治理", "胶东街道党工委：红色物业暖民心"),
				rows(lv, R.id.tv_xwxxlist_title));
		// The second title is clicked, so the article checked below must belong to that row and
		// not to the first.
		clickRow(lv, R.id.tv_xwxxlist_title, "胶东街道党工委：红色物业暖民心");
		Activity article = opened(list, ZzglCommonDetailActivity.class);
		loaded(article, R.id.btn_wdsb_progress);
		assertEquals("<p>胶东街道推行红色物业，解决居民急难愁盼问题。</p>", html(article, R.id.tv_detail_info));
	}
}
