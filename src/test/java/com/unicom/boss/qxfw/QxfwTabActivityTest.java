/*
 * Checks the weather-service tabs. The first tab's articles load when the screen opens, each other
 * tab loads its own when clicked, and a row opens GaDetailActivity. A second instance still loads
 * a tab after the first was finished. Each wait polls until a ListView holding an expected title
 * exists.
 */
package com.unicom.boss.qxfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.igrid.R;
import com.unicom.boss.pajz.GaDetailActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 气象服务: each tab loads its own articles when shown; a row opens the article. */
public class QxfwTabActivityTest extends AppTestBase {

	@Test
	public void eachTabListsItsOwnArticles() {
		final Activity tabs = Robolectric.buildActivity(QxfwTabActivity.class).setup().get();
		waitFor(() -> listWith(root(tabs), "今日天气预报") != null);
		assertEquals(Arrays.asList("今日天气预报", "未来三天天气"), titles(listWith(root(tabs), "今日天气预报")));

		String[][] others = { { "为农服务", "大棚蔬菜防冻措施" }, { "预警信息", "寒潮蓝色预警" },
				{ "气象信息", "一月气候概况" } };
		// Paired by index with others; each tab must show only its own single article, so the
		// previous tab's rows must be gone.
		int[] tabIds = { R.id.tab3_text, R.id.tab4_text, R.id.tab2_text };
		for (int i = 0; i < tabIds.length; i++) {
			final String title = others[i][1];
			tabs.findViewById(tabIds[i]).performClick();
			waitFor(() -> listWith(root(tabs), title) != null);
			assertEquals(Arrays.asList(title), titles(listWith(root(tabs), title)));
		}

		Activity detail = openRow(tabs, "寒潮蓝色预警", GaDetailActivity.class);
		assertTrue(text(root(detail), R.id.tv_detail_info).contains("气温下降8℃以上"));
	}

	@Test
	public void aTabOpensOnTheScreenOpenedAgain() {
		final Activity first = Robolectric.buildActivity(QxfwTabActivity.class).setup().get();
		first.findViewById(R.id.tab4_text).performClick();
		waitFor(() -> listWith(root(first), "寒潮蓝色预警") != null);
		// The first screen is finished before the second instance is built.
		first.finish();

		final Activity again = Robolectric.buildActivity(QxfwTabActivity.class).setup().get();
		again.findViewById(R.id.tab4_text).performClick();
		waitFor(() -> listWith(root(again), "寒潮蓝色预警") != null);
	}
}
