/*
 * Checks the 平安胶州 menu and its category screens. Each tagged menu entry must start its own screen.
 * Each category screen (police tabs, justice, food and drug, work safety) opens GaListActivity for
 * a tapped category, and its rows and article come from the test server. openList() is the shared
 * path: find the ListView holding the category row, click it, build GaListActivity from the
 * started intent and wait for its progress view to hide. Articles are then opened with openRow()
 * into the detail class the test expects.
 */
package com.unicom.boss.pajz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.bmfw.sqsd.SqsdSearchActivity;
import com.unicom.boss.igrid.R;
import com.unicom.boss.qxfw.QxfwTabActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 平安胶州: the six entries, and each category screen's list of articles and an article. */
public class PajzFragementActivityTest extends AppTestBase {

	@Test
	public void eachEntryOpensItsScreen() {
		Activity menu = Robolectric.buildActivity(PajzFragementActivity.class).setup().get();
		// tags and screens are parallel arrays: the entry tagged tags[i] must start screens[i].
		String[] tags = { "ga", "sfj", "syj", "tjzz", "qxfw", "jzaj" };
		Class<?>[] screens = { GaTabActivity.class, SfwmListActivity.class, SyaqTabActivity.class,
				SqsdSearchActivity.class, QxfwTabActivity.class, AjTabActivity.class };
		for (int i = 0; i < tags.length; i++) {
			menu.getWindow().getDecorView().findViewWithTag(tags[i]).performClick();
			// getNextStartedActivity consumes the intent, so each pass sees only its own click.
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Only the tjzz entry reuses SqsdSearchActivity, and it marks the caller with comFrom
			// "tjzz", the same extra TjxzListActivityTest opens that screen with.
			if (tags[i].equals("tjzz")) {
				assertEquals("tjzz", next.getStringExtra("comFrom"));
			}
		}
	}

	@Test
	public void policeTabsListTheirCategoriesArticles() {
		Activity tabs = Robolectric.buildActivity(GaTabActivity.class).setup().get();
		// 警务导航: the stations with address and phones
		Activity list = openList(tabs, "警务导航");
		// listWith finds the ListView by a row title, and titles returns the rows in order, so the
		// assertion also fixes the order.
		assertEquals(Arrays.asList("城区派出所", "北关派出所"), titles(listWith(root(list), "城区派出所")));
		View row = rowView(listWith(root(list), "城区派出所"), "城区派出所");
		// The phone line carries its label, 服务电话:, in front of the number.
		assertEquals("服务电话:0532-80000001", text(row, R.id.tv_xwxxlist_fwdh));
		// 警情播报 / 安全知识: its own article only, opened by jqbbdetail
		list = openList(tabs, "安全知识");
		assertEquals(Arrays.asList("防范电信诈骗知识"), titles(listWith(root(list), "防范电信诈骗知识")));
		Activity detail = openRow(list, "防范电信诈骗知识", GaDetailActivity.class);
		assertTrue(text(root(detail), R.id.tv_detail_info).contains("不向陌生账户转账"));
	}

	@Test
	public void justiceSectionListsItsArticles() {
		Activity sfwm = Robolectric.buildActivity(SfwmListActivity.class).setup().get();
		Activity list = openList(sfwm, "以案说法");
		assertEquals(Arrays.asList("一起邻里纠纷的调解"), titles(listWith(root(list), "一起邻里纠纷的调解")));
		Activity detail = openRow(list, "一起邻里纠纷的调解", GaDetailActivity.class);
		assertTrue(text(root(detail), R.id.tv_detail_title).contains("一起邻里纠纷的调解"));
		assertTrue(text(root(detail), R.id.tv_detail_info).contains("达成和解协议"));
	}

	@Test
	public void foodAndDrugCategoriesListTheirArticles() {
		Activity tabs = Robolectric.buildActivity(SyaqTabActivity.class).setup().get();
		// 公众服务 / 警示信息 (zxdtdetail)
		Activity list = openList(tabs, "警示信息");
		assertEquals(Arrays.asList("不合格食品警示"), titles(listWith(root(list), "不合格食品警示")));
		Activity detail = openRow(list, "不合格食品警示", GaDetailActivity.class);
		assertTrue(text(root(detail), R.id.tv_detail_info).contains("抽检不合格"));
		// the older menu's 公众服务 (guidType 283017: gzfwdetail)
		Activity syj = Robolectric.buildActivity(SyjListActivity.class).setup().get();
		list = openList(syj, "公众服务");
		assertEquals(Arrays.asList("食药公众服务指南"), titles(listWith(root(list), "食药公众服务指南")));
		detail = openRow(list, "食药公众服务指南", GaDetailActivity.class);
		assertTrue(text(root(detail), R.id.tv_detail_info).contains("许可、投诉、咨询"));
	}

	@Test
	public void workSafetyCategoryOpensAnArticleWithItsTime() {
		Activity tabs = Robolectric.buildActivity(AjTabActivity.class).setup().get();
		Activity list = openList(tabs, "事故调查");
		assertEquals(Arrays.asList("一起事故调查报告"), titles(listWith(root(list), "一起事故调查报告")));
		Activity detail = openRow(list, "一起事故调查报告", AjDetailActivity.class);
		assertEquals("一起事故调查报告", text(root(detail), R.id.tv_detail_title));
		// The time line carries its label and the time text as the server sends it.
		assertEquals("时间:2024-01-11 09:00:00", text(root(detail), R.id.tv_sj));
		WebView body = (WebView) detail.findViewById(R.id.tv_detail_info);
		// The work-safety article body is a WebView filled through loadDataWithBaseURL, so the
		// shadow's last loaded data is compared instead of a TextView.
		assertEquals("事故原因为违规操作。", shadowOf(body).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void policeTabsSurviveARotation() {
		ActivityController<GaTabActivity> tabs = Robolectric.buildActivity(GaTabActivity.class).setup();
		// recreate() destroys and rebuilds the activity as a rotation does; the rebuilt tabs must
		// still open GaListActivity.
		tabs.recreate();
		assertEquals(GaListActivity.class, openList(tabs.get(), "警务导航").getClass());
	}

	/** Taps the category row of a category screen and starts the list it opens, loaded. */
	private static Activity openList(Activity screen, String category) {
		ListView lv = listWith(root(screen), category);
		click(lv, category);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// Every category screen tested here opens the same list class and only the intent's extras
		// differ.
		assertEquals(GaListActivity.class.getName(), intent.getComponent().getClassName());
		final Activity list = Robolectric.buildActivity(GaListActivity.class, intent).setup().get();
		// The list has loaded once btn_wdsb_progress is GONE.
		waitFor(() -> list.findViewById(R.id.btn_wdsb_progress).getVisibility() == View.GONE);
		return list;
	}
}
