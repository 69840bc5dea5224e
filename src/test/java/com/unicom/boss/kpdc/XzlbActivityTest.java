/*
 * Follows the 积分排名 categories of XzlbActivity. A category item opens JfpmActivity, a unit row
 * there opens that unit's JfsbListActivity, and a report row opens JfsbAddActivity showing the
 * report. The ranking screen's 选择类别 reloads it in place for another category, and the 村庄 item
 * shows towns whose items open a village ranking. item() finds entries by their exact text, so a
 * changed label breaks the lookup.
 */
package com.unicom.boss.kpdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.igrid.R;
import com.unicom.boss.jfsb.JfsbAddActivity;
import com.unicom.boss.jfsb.JfsbListActivity;
import com.unicom.boss.wsdj.PartyTestBase;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 考评督查 积分排名: a category's ranking in the server's order, a unit's reports, one report, another
 * category through 选择类别; a town's villages.
 */
public class XzlbActivityTest extends PartyTestBase {

	@Test
	public void rankingDrillsIntoAUnitsReports() {
		Activity kpdc = Robolectric.buildActivity(KpdcActivity.class).setup().get();
		Activity categories = tile(kpdc, "jfpm", XzlbActivity.class);
		item(categories, "镇街").performClick();
		Activity ranking = opened(categories, JfpmActivity.class);
		// The ranking loads asynchronously, so loaded waits on its progress view before any row is
		// read.
		loaded(ranking, R.id.btn_progress);
		assertEquals("镇街积分排名", text(ranking, R.id.title));
		ListView lv = (ListView) ranking.findViewById(R.id.jfpm_list);
		// Rows keep the server's order: ranks 1 to 3 with scores 100, 94 and 80.
		assertEquals(Arrays.asList("1", "2", "3"), rows(lv, R.id.tv_mc));
		assertEquals(Arrays.asList("胶东街道", "城关街道", "九龙街道"), rows(lv, R.id.tv_dwmc));
		assertEquals(Arrays.asList("100", "94", "80"), rows(lv, R.id.tv_jf));
		clickRow(lv, R.id.tv_dwmc, "城关街道");

		Activity reports = opened(ranking, JfsbListActivity.class);
		loaded(reports, R.id.btn_progress);
		ListView rlv = (ListView) reports.findViewById(R.id.listview_jfsb);
		// Only 城关街道's reports are listed, in the order the list returns them.
		assertEquals(Arrays.asList("成功调解矛盾纠纷", "按时召开支部党员大会"), rows(rlv, R.id.tv_mlxcjs_xl));
		clickRow(rlv, R.id.tv_mlxcjs_xl, "成功调解矛盾纠纷");
		Activity report = opened(reports, JfsbAddActivity.class);
		loaded(report, R.id.btn_progress);
		assertEquals("社会治理", text(report, R.id.jflb_value));
		assertEquals("13800000002", text(report, R.id.lxdh_value));
		// The report shows 13800000002, not the 13800000001 that a new form shows for the
		// signed-in user.
		assertEquals("4", text(report, R.id.jffz_value));

		// 选择类别, shown again once the ranking arrived: another category's ranking
		View category = ranking.findViewById(R.id.tv_gltj);
		assertEquals(View.VISIBLE, category.getVisibility());
		category.performClick();
		pick("市直部门");
		// The same activity reloads, and the rows are read again from the same list view lv.
		loaded(ranking, R.id.btn_progress);
		assertTrue(rows(lv, R.id.tv_dwmc).contains("市委组织部"));

		// 村庄 → a town: its villages, numbered within the town
		item(categories, "村庄").performClick();
		// 村庄 shows the towns in the same XzlbActivity, and the town item then opens the village
		// ranking.
		item(categories, "城关街道").performClick();
		Activity villages = opened(categories, JfpmActivity.class);
		loaded(villages, R.id.btn_progress);
		ListView vlv = (ListView) villages.findViewById(R.id.jfpm_list);
		// Ranks restart at 1 within the town.
		assertEquals(Arrays.asList("1", "2"), rows(vlv, R.id.tv_mc));
		assertEquals(Arrays.asList("西关村", "东关村"), rows(vlv, R.id.tv_dwmc));
	}

	/**
	 * Scans the children of ll_xzlb for one whose text equals name and returns the first match.
	 */
	private static View item(Activity categories, String name) {
		LinearLayout items = (LinearLayout) categories.findViewById(R.id.ll_xzlb);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (name.equals(((TextView) items.getChildAt(i)).getText().toString())) {
				return items.getChildAt(i);
			}
		}
		// No match ends the test with an AssertionError that names the category.
		throw new AssertionError("no category " + name);
	}
}
