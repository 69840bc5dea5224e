/*
 * Covers the points boards reached from the WmfwjfbMainActivity tiles. Each tile, found by its
 * view tag, starts StatisticalFormActivity in its own mode or starts JfgzActivity, so tile and
 * open turn a tag into a running screen. In the town ranking, the in-hand and handled cells open
 * SqsdMainActivity filtered by source and town code. The city-department ranking adds a
 * handed-over column, and the worker ranking opens WgyjfDetailActivity from a row or from a name
 * search. Rankings load asynchronously, so loaded waits for an adapter, and row binds a fresh row
 * view through that adapter instead of reading what the list laid out.
 */
package com.unicom.boss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.bmfw.sqsd.SqsdMainActivity;
import com.unicom.boss.igrid.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points boards: home's points screen, its tiles and the ranking screen. */
public class StatisticalFormActivityTest extends AppTestBase {

	/** Clicks the points screen's tile and returns the Intent it starts. */
	private static Intent tile(String tag) {
		// A new points screen per call, so each tile click starts from a fresh activity.
		WmfwjfbMainActivity board = Robolectric.buildActivity(WmfwjfbMainActivity.class).setup().get();
		// Tiles are found by tag under ll_zmhd_parent. An unknown tag gives null and the click
		// throws a NullPointerException.
		board.findViewById(R.id.ll_zmhd_parent).findViewWithTag(tag).performClick();
		return shadowOf(board).getNextStartedActivity();
	}

	private static StatisticalFormActivity open(String tag) {
		return Robolectric.buildActivity(StatisticalFormActivity.class, tile(tag)).setup().get();
	}

	/** Row i of the list, bound by the screen's adapter. */
	private static View row(ListView lv, int i) {
		// A null convertView makes the adapter inflate and bind a new row, which works even for
		// rows the ListView never laid out.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static ListView loaded(StatisticalFormActivity a, int listId) {
		ListView lv = (ListView) a.findViewById(listId);
		// The adapter is set only after the ranking has arrived.
		waitFor(() -> lv.getAdapter() != null);
		return lv;
	}

	@Test
	public void townRankingCellsOpenTheTownsEvents() {
		StatisticalFormActivity a = open("zjjf");
		assertEquals("镇街积分", text(a.getWindow().getDecorView(), R.id.common_title));
		ListView lv = loaded(a, R.id.lv);
		assertEquals(2, lv.getAdapter().getCount());
		View first = row(lv, 0);
		// tv_tjbb_mc holds the rank. tv_tjbb_blz and tv_tjbb_ybj hold the counts whose clicks open
		// the town's events.
		assertEquals("1", text(first, R.id.tv_tjbb_mc));
		assertEquals("中心街道", text(first, R.id.tv_tjbb_address));
		assertEquals("1", text(first, R.id.tv_tjbb_blz));
		assertEquals("1", text(first, R.id.tv_tjbb_ybj));
		assertEquals("北关街道", text(row(lv, 1), R.id.tv_tjbb_address));

		// The blz cell opens events with source "yisl", and the ybj cell below uses "yibj". cx_jd
		// carries the clicked row's town code, and orgType stays empty for towns.
		row(lv, 1).findViewById(R.id.tv_tjbb_blz).performClick();
		Intent events = shadowOf(a).getNextStartedActivity();
		assertEquals(SqsdMainActivity.class.getName(), events.getComponent().getClassName());
		assertEquals("yisl", events.getStringExtra("source"));
		assertEquals("370102", events.getStringExtra("cx_jd"));
		assertEquals("", events.getStringExtra("orgType"));
		first.findViewById(R.id.tv_tjbb_ybj).performClick();
		events = shadowOf(a).getNextStartedActivity();
		assertEquals("yibj", events.getStringExtra("source"));
		assertEquals("370101", events.getStringExtra("cx_jd"));

		// 北关's event in hand is handled; a town scoring between the two is added
		server.put("sqsd", record("guid", "sqsd2002", "clzt", "371403"));
		server.put("tjinfo", record("guid", "tj-test", "jdid", "370103", "jdmc", "东关街道", "org_type", "",
				"percent", "90.0%", "ndjf", "300", "score", "96.0"));
		// Opens a fresh board so the ranking is loaded again with the added records.
		lv = loaded(open("zjjf"), R.id.lv);
		assertEquals("东关街道", text(row(lv, 1), R.id.tv_tjbb_address));
		assertEquals("2", text(row(lv, 1), R.id.tv_tjbb_mc));
		View north = row(lv, 2);
		assertEquals("北关街道", text(north, R.id.tv_tjbb_address));
		assertEquals("3", text(north, R.id.tv_tjbb_mc));
		assertEquals("0", text(north, R.id.tv_tjbb_blz));
		assertEquals("2", text(north, R.id.tv_tjbb_ybj));
	}

	/**
	 * Arguments are read as field, value pairs. An odd count throws ArrayIndexOutOfBoundsException
	 * when the last field has no value.
	 */
	private static Map<String, String> record(String... fieldValues) {
		Map<String, String> r = new HashMap<String, String>();
		for (int i = 0; i < fieldValues.length; i += 2) {
			r.put(fieldValues[i], fieldValues[i + 1]);
		}
		return r;
	}

	@Test
	public void cityDepartmentRankingShowsHandedOverColumn() {
		StatisticalFormActivity a = open("szdwjf");
		ListView lv = loaded(a, R.id.lv);
		// The tv_jb header appears for city departments, and its cell opens events with source
		// "jb" and orgType "2".
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_jb).getVisibility());
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("市城管局", text(row(lv, 0), R.id.tv_tjbb_address));
		assertEquals("1", text(row(lv, 0), R.id.tv_tjbb_jb));
		assertEquals("市环保局", text(row(lv, 2), R.id.tv_tjbb_address));
		row(lv, 0).findViewById(R.id.tv_tjbb_jb).performClick();
		Intent events = shadowOf(a).getNextStartedActivity();
		assertEquals("jb", events.getStringExtra("source"));
		assertEquals("2", events.getStringExtra("orgType"));
	}

	/** The city departments stay listed once the type picker has laid out. */
	@Test
	public void cityDepartmentRankingKeepsItsType() {
		StatisticalFormActivity a = open("szdwjf");
		// Lets pending background work finish, so the check sees the list after the type picker
		// has laid out, not just after the first load.
		waitForWorkers();
		assertEquals("市城管局", text(row((ListView) a.findViewById(R.id.lv), 0), R.id.tv_tjbb_address));
		assertEquals("市直机关", ((Spinner) a.findViewById(R.id.sp_type)).getSelectedItem());
	}

	/** The towns' ranking switches to the grid workers' through the type picker. */
	@Test
	public void townRankingSwitchesToWorkers() {
		StatisticalFormActivity a = open("zjjf");
		((Spinner) a.findViewById(R.id.sp_type)).setSelection(2);
		assertEquals("张网格", text(row(loaded(a, R.id.wgy_lv), 0), R.id.tv_wgy_xm));
	}

	@Test
	public void workerRankingRowShowsHisPoints() {
		StatisticalFormActivity a = open("wgyjf");
		ListView lv = loaded(a, R.id.wgy_lv);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("张网格", text(row(lv, 0), R.id.tv_wgy_xm));
		assertEquals("幸福社区第二网格", text(row(lv, 0), R.id.tv_wgy_szwg));
		assertEquals("陈网格", text(row(lv, 2), R.id.tv_wgy_xm));
		assertEquals("3", text(row(lv, 2), R.id.tv_wgy_mc));

		row(lv, 0).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		// A row click passes an id as searchName, while the search box below passes the typed
		// name.
		assertEquals("10002", detail.getStringExtra("searchName"));
		assertShowsZhang(detail);
	}

	/** The search box refuses an empty name and opens the worker's points for a typed one. */
	@Test
	public void workerSearchByName() {
		StatisticalFormActivity a = open("wgyjf");
		a.findViewById(R.id.tv_wgy_search).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming with an empty field shows a toast and starts no activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "请输入要查询的姓名".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());

		a.findViewById(R.id.tv_wgy_search).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("张网格");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(WgyjfDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("张网格", detail.getStringExtra("searchName"));
	}

	private static void assertShowsZhang(Intent detail) {
		WgyjfDetailActivity d = Robolectric.buildActivity(WgyjfDetailActivity.class, detail).setup().get();
		// The title is filled only after the detail loads, as the worker's name followed by
		// "积分详情".
		waitFor(() -> text(d.getWindow().getDecorView(), R.id.wgyxm_tx).equals("张网格积分详情"));
		assertEquals("幸福社区第二网格", text(d.getWindow().getDecorView(), R.id.sswg_tx));
		View items = d.findViewById(R.id.wgyjf_detail_ui);
		// The items carry the tags jfType and score, and findViewWithTag returns the first match,
		// so this reads the first item.
		assertEquals("事件上报", ((TextView) items.findViewWithTag("jfType")).getText().toString());
		assertEquals("55", ((TextView) items.findViewWithTag("score")).getText().toString());
	}

	@Test
	public void rulesScreenAndNoteDialogShowTheirText() {
		JfgzActivity r = Robolectric.buildActivity(JfgzActivity.class, tile("jfgz")).setup().get();
		// withText searches the whole window, so the jfgz string resource may appear in any view
		// of the rules screen.
		assertTrue(MainViewThreeTest.withText(r.getWindow().getDecorView(), r.getString(R.string.jfgz)) != null);

		StatisticalFormActivity a = open("zjjf");
		// tv_tjzl opens a note dialog titled "提示" that shows the wmjfb_ts_kdj string.
		a.findViewById(R.id.tv_tjzl).performClick();
		Dialog note = ShadowDialog.getLatestDialog();
		assertEquals("提示", text(note.getWindow().getDecorView(), R.id.id_dialog_title));
		assertEquals(a.getString(R.string.wmjfb_ts_kdj), text(note.getWindow().getDecorView(), R.id.id_dialog_text));
	}
}
