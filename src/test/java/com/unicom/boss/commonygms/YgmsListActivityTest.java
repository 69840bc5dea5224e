/*
 * Covers YgmsListActivity reached from three entry points: an intent built by hand (flag "zsjz"),
 * the home screen's 胶州发布 tile through YgmsActivity, and the 阳光民生 menu tiles through menuTile.
 * openList builds the list and waits for its adapter. openRow clicks the first row, checks which
 * detail activity was started and builds it. The detail class depends on the list: zsjz news opens
 * bmfw.ygms.YgmsDetailActivity, projects open this package's YgmsDetailActivity, and suggestions
 * open YgmsJyDetailActivity.
 */
package com.unicom.boss.commonygms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.igrid.R;
import com.unicom.boss.ui.NewMainViewPagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The lists behind the left page and the 阳光民生 menu: rows and a row's detail. */
public class YgmsListActivityTest extends AppTestBase {

	@Test
	public void zsjzNewsListedAndOneRead() {
		signIn();
		ListView list = openList(new Intent().putExtra("title", "掌上胶州").putExtra("flag", "zsjz"));
		// Using ">= 2" lets the server send more news; only the first row's title is fixed.
		assertTrue(list.getCount() >= 2);
		assertEquals("少海湿地迎来首批候鸟", rowText(list, 0, R.id.tv_xwxxlist_title));
		// The name is fully qualified because this package has its own YgmsDetailActivity, which
		// the project tests use.
		Activity detail = openRow(list, com.unicom.boss.bmfw.ygms.YgmsDetailActivity.class);
		TextView title = (TextView) detail.findViewById(R.id.tv_xwxxdetail_bt);
		waitFor(() -> title.getText().length() > 0);
		assertEquals("少海湿地迎来首批候鸟", title.getText().toString());
		assertEquals("作者：融媒体中心", ((TextView) detail.findViewById(R.id.tv_ssdetail_xh)).getText().toString());
	}

	@Test
	public void jzfbOpensTheReleaseList() {
		signIn();
		Activity home = Robolectric.buildActivity(NewMainViewPagerActivity.class).setup().get();
		home.findViewById(R.id.bottom_left).performClick(); // the home tile 胶州发布
		// peek waits without taking the intent, so getNextStartedActivity can still take it on the
		// next line.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Activity menu = Robolectric.buildActivity(YgmsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// Started from this tile, YgmsActivity finishes at once, after it has started the list
		// whose intent is taken next.
		assertTrue(menu.isFinishing());
		ListView list = openList(shadowOf(menu).getNextStartedActivity());
		assertEquals("胶州发布", ((TextView) ((Activity) list.getContext()).findViewById(R.id.tv_listtitle)).getText().toString());
		assertEquals(2, list.getCount());
		assertEquals("我市召开春季安全生产工作会议", rowText(list, 0, R.id.tv_xwxxlist_title));
	}

	@Test
	public void cityProjectShowsItsTasks() {
		signIn();
		ListView list = openList(menuTile(R.id.tv1));
		assertEquals(2, list.getCount());
		Activity detail = openRow(list, YgmsDetailActivity.class);
		LinearLayout tasks = (LinearLayout) detail.findViewById(R.id.flipper_ssdetail_rw);
		// Tasks are added as children once the detail loads, and child 1 is the second task.
		waitFor(() -> tasks.getChildCount() == 2);
		assertEquals("提出人:市人大代表", ((TextView) detail.findViewById(R.id.tv_ssdetail_tcr)).getText().toString());
		assertEquals("工作任务:增设路灯",
				((TextView) tasks.getChildAt(1).findViewById(R.id.tv_ssdetail_gzrw)).getText().toString());
	}

	@Test
	public void townProjectsByTheChosenTown() {
		signIn();
		ListView list = openList(menuTile(R.id.tv2));
		Activity a = (Activity) list.getContext();
		Spinner towns = (Spinner) a.findViewById(R.id.spinner_zjss);
		assertEquals(View.VISIBLE, towns.getVisibility());
		// The spinner holds two towns, and the list first shows the first town's projects.
		assertEquals(2, towns.getCount());
		// firstTitle returns null until rows exist, so the wait can poll it safely before the
		// adapter is set.
		waitFor(() -> "中心街道社区食堂建设".equals(firstTitle(a)));

		// Selecting the second town reloads the list, and waiting on its first title keeps the
		// test from reading the first town's rows.
		towns.setSelection(1);
		waitFor(() -> "北关街道雨污分流改造".equals(firstTitle(a)));
		ListView now = (ListView) a.findViewById(R.id.listview_listdata);
		// After the reload the second town has a single project.
		assertEquals(1, now.getCount());
		Activity detail = openRow(now, YgmsDetailActivity.class);
		TextView tcr = (TextView) detail.findViewById(R.id.tv_ssdetail_tcr);
		waitFor(() -> tcr.getText().toString().equals("提出人:网格员"));
	}

	@Test
	public void suggestionsListedAndOneRead() {
		signIn();
		ListView list = openList(menuTile(R.id.tv4));
		assertEquals(2, list.getCount());
		// Suggestion rows show the proposing department in tv_xwxxlist_zz, with its 提出部门: prefix.
		assertEquals("提出部门:市民政局", rowText(list, 0, R.id.tv_xwxxlist_zz));
		Activity detail = openRow(list, YgmsJyDetailActivity.class);
		TextView body = (TextView) detail.findViewById(R.id.tv_jydetail_info);
		waitFor(() -> body.getText().length() > 0);
		assertEquals("建议在每个社区设立日间照料中心。", body.getText().toString());
		assertEquals("关于完善社区养老服务的建议", ((TextView) detail.findViewById(R.id.tv_jydetail_title)).getText().toString());
	}

	/** The list a tile of the 阳光民生 menu (home flag "ygms") opens. */
	static Intent menuTile(int tile) {
		// Each call builds a new menu and returns the clicked tile's started intent without
		// building it, so the caller chooses which activity to build from it.
		Activity menu = Robolectric.buildActivity(YgmsActivity.class, new Intent().putExtra("flag", "ygms")).setup().get();
		menu.findViewById(tile).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	/**
	 * Returns as soon as an adapter is set. Tests that need particular rows, such as a town
	 * change, wait further on the row content.
	 */
	private static ListView openList(Intent intent) {
		Activity a = Robolectric.buildActivity(YgmsListActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_listdata);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Looks the list up on every call and returns null while there is no adapter or no row, so it
	 * can be polled inside waitFor.
	 */
	private static String firstTitle(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.listview_listdata);
		return list.getAdapter() == null || list.getCount() == 0 ? null : rowText(list, 0, R.id.tv_xwxxlist_title);
	}

	/**
	 * Always opens row 0 and fails unless the started intent names expected, before it builds that
	 * activity from the intent.
	 */
	private static Activity openRow(ListView list, Class<? extends Activity> expected) {
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(expected.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(expected, open).setup().get();
	}

	/**
	 * Inflates the row through the adapter, so it works whether or not the list has been laid out.
	 */
	private static String rowText(ListView list, int row, int id) {
		View v = list.getAdapter().getView(row, null, (ViewGroup) list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
