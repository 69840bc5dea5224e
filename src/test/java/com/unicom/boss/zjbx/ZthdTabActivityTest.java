/*
 * Opens 主题活动 from 走进百姓 and checks the city-level tab's two activities. It opens one article and
 * checks its author, time and HTML, then switches to the second tab and checks its single
 * activity. A second test recreates the tab screen and checks that the first tab still fills.
 */
package com.unicom.boss.zjbx;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.igrid.R;
import com.unicom.boss.wsdj.PartyTestBase;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 主题活动: the city-level tab, an activity's article, then the grassroots tab. */
public class ZthdTabActivityTest extends PartyTestBase {

	@Test
	public void listsBothTabsAndOpensAnActivity() {
		Activity zjbx = Robolectric.buildActivity(ZjbxActivity.class, new Intent().putExtra("title", "走进百姓")).setup().get();
		assertEquals("主题活动", ((TextView) zjbx.getWindow().getDecorView().findViewWithTag("zthd")).getText().toString());
		Activity tabs = tile(zjbx, "zthd", ZthdTabActivity.class);
		ViewGroup pager = (ViewGroup) tabs.findViewById(R.id.pager);
		// The first tab's list is found inside the ViewPager's first child. list searches that
		// page's view tree for its first ListView.
		final ListView city = list(pager.getChildAt(0));
		// Waits for exactly the two seeded city activities before reading them.
		waitFor(() -> rows(city, R.id.tv_mlxcjs_dl).size() == 2);
		assertEquals(Arrays.asList("“我为群众办实事”主题实践活动", "党员志愿服务月"), rows(city, R.id.tv_mlxcjs_dl));
		clickRow(city, R.id.tv_mlxcjs_dl, "党员志愿服务月");
		Activity article = opened(tabs, ZthdDetailActivity.class);
		loaded(article, R.id.btn_progress);
		assertEquals("党员志愿服务月", text(article, R.id.title));
		assertEquals("作者:团市委", text(article, R.id.lrr));
		assertEquals("发布时间:2024-03-01", text(article, R.id.lrsj));
		assertEquals("<p>三月为党员志愿服务月。</p>", html(article, R.id.body));

		tabs.findViewById(R.id.tab2_text).performClick();
		// The second page is looked up only after the tab click, and is expected to be the pager's
		// second child by then.
		final ListView grassroots = list(pager.getChildAt(1));
		// Any row is enough as the signal here, since this tab has a single activity.
		waitFor(() -> !rows(grassroots, R.id.tv_mlxcjs_dl).isEmpty());
		assertEquals(Arrays.asList("幸福社区邻里节"), rows(grassroots, R.id.tv_mlxcjs_dl));
	}

	@Test
	public void survivesARecreate() {
		// recreate destroys and rebuilds the activity after setup. The list checked must therefore
		// belong to the new instance's pages.
		Activity tabs = Robolectric.buildActivity(ZthdTabActivity.class).setup().recreate().get();
		final ListView city = list(((ViewGroup) tabs.findViewById(R.id.pager)).getChildAt(0));
		waitFor(() -> rows(city, R.id.tv_mlxcjs_dl).size() == 2);
	}
}
