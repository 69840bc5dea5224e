/*
 * Walks every 四个全面 path in KINDS: level tile, then kind tile, then list screen. It checks the
 * started class, that the list's title matches the tile's text, and the row names from the stub
 * data. A second test adds a village rate through CjjqfalAddActivity and checks that the list,
 * paused meanwhile, shows the new row after resume. rows() waits for btn_progress to hide and
 * builds every row through the adapter.
 */
package com.unicom.boss.sgqm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 四个全面 lists: each tile's list shows the projects of its kind; a save refreshes the list. */
public class SgqmListActivityTest extends AppTestBase {

	/** level tile, list tile, list screen, the names its rows show (data/sgqm.txt). */
	private static final Object[][] KINDS = {
			{ "sz", "sjssxm", SsxmListActivity.class, "城区污水处理厂扩建工程", "滨河公园提升工程" },
			{ "zj", "zyzb", ZyzbListActivity.class, "地区生产总值", "一般公共预算收入" },
			{ "zj", "zdxmZj", ZdxmZjListActivity.class, "中心街道商业综合体", "北关街道道路改造" },
			{ "zj", "msxm", MsxmListActivity.class, "老旧小区改造", "社区养老服务中心" },
			{ "kfq", "zdxmKfq", ZdxmKfqListActivity.class, "智能装备产业园", "物流仓储中心" },
			{ "cj", "mlxcjs", MlxcjsListActivity.class, "和平社区", "北关村" },
			{ "cj", "cjjqfal", CjjqfalListActivity.class, "幸福社区" } };

	@Test
	public void eachTileListsTheProjectsOfItsKind() {
		signIn();
		Activity levels = Robolectric.buildActivity(SgqmAllLevelMainActivity.class).setup().get();
		for (Object[] kind : KINDS) {
			// Each pass starts from the same level screen and finds the tile by its tag.
			levels.getWindow().getDecorView().findViewWithTag(kind[0]).performClick();
			Activity tiles = Robolectric.buildActivity(SgqmMainActivity.class,
					shadowOf(levels).getNextStartedActivity()).setup().get();
			tiles.getWindow().getDecorView().findViewWithTag(kind[1]).performClick();
			Intent open = shadowOf(tiles).getNextStartedActivity();
			assertEquals(((Class<?>) kind[2]).getName(), open.getComponent().getClassName());
			// The cast is unchecked because KINDS stores the class as Object.
			Activity list = Robolectric.buildActivity((Class<? extends Activity>) kind[2], open).setup().get();
			// The list's title must equal the text of the tile that opened it.
			assertEquals(text(list, R.id.mytitle_tv), ((TextView) tiles.getWindow().getDecorView().findViewWithTag(kind[1])).getText().toString());
			// Names start at index 3; the last kind has one, so subList(3, 4) gives just 幸福社区.
			assertEquals(Arrays.asList(kind).subList(3, kind.length), rows(list));
		}
	}

	@Test
	public void savingAVillageRateRefreshesItsList() {
		signIn();
		ActivityController<CjjqfalListActivity> c = Robolectric.buildActivity(CjjqfalListActivity.class).setup();
		CjjqfalListActivity list = c.get();
		assertEquals(Arrays.<Object>asList("幸福社区"), rows(list));

		list.findViewById(R.id.id_btn_add).performClick();
		// Paused as when the form covers the list, so the resume below reloads it.
		c.pause();
		Activity form = Robolectric.buildActivity(CjjqfalAddActivity.class, shadowOf(list).getNextStartedActivity())
				.setup().get();
		((EditText) form.findViewById(R.id.czmc_edt)).setText("和平社区");
		((EditText) form.findViewById(R.id.byfa_edt)).setText("1");
		((EditText) form.findViewById(R.id.ljfa_edt)).setText("3");
		form.findViewById(R.id.btn_submit).performClick();
		// The form finishes once the save succeeded.
		waitFor(form::isFinishing);

		c.resume();
		// After resume the list is loaded again and the new village comes first.
		assertEquals(Arrays.<Object>asList("和平社区", "幸福社区"), rows(list));
	}

	/** Waits for the list's load and returns its rows' second lines (name, village or indicator). */
	static List<Object> rows(Activity list) {
		ListView lv = (ListView) list.findViewById(R.id.listview_sgqm);
		waitFor(() -> list.findViewById(R.id.btn_progress).getVisibility() == View.GONE);
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; i < lv.getCount(); i++) {
			// A null convertView makes the adapter build a new row for each position; the name is
			// read from tv_mlxcjs_xl.
			View row = lv.getAdapter().getView(i, null, (ViewGroup) lv);
			out.add(((TextView) row.findViewById(R.id.tv_mlxcjs_xl)).getText().toString());
		}
		return out;
	}
}
