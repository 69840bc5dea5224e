/*
 * Drives the 智慧党建 screens in Robolectric. Each test starts from the activity home() builds,
 * follows a tile or a menu row to a WsdxListActivity, and hands that activity to reads(). reads()
 * checks the row titles in order, opens the named row and checks the WsdxDetailActivity's title
 * and HTML body. Tiles are found by view tags such as "tbgz" and "sjw", so a test breaks when a
 * tag, a label or the order of the server's rows changes. The last test covers the
 * ZhdjDetailActivity opened by a guid extra and the confirmation the publish form gives.
 */
package com.unicom.boss.bmfw.zhdj;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.igrid.R;
import com.unicom.boss.wsdj.DjdtMainActivity;
import com.unicom.boss.wsdj.PartyTestBase;
import com.unicom.boss.wsdj.SbgdListActivity;
import com.unicom.boss.wsdj.WsdxDetailActivity;
import com.unicom.boss.wsdj.WsdxListActivity;
import com.unicom.boss.wsdj.WsdxTabActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 智慧党建 reading lists: each list shows the server's articles, a row opens its article; also an older column article and the publish form. */
public class ZhdjActivityTest extends PartyTestBase {

	@Test
	public void specialAttention() {
		Activity home = home();
		// The tile is found through its tag and its label is checked, so both the tag and the text
		// must stay as they are.
		assertEquals("特别关注", ((TextView) home.getWindow().getDecorView().findViewWithTag("tbgz")).getText().toString());
		reads(tile(home, "tbgz", WsdxListActivity.class),
				Arrays.asList("全市基层党建工作会议召开", "党员冬训工作圆满结束"), "党员冬训工作圆满结束", "<p>全市3万余名党员参加冬训。</p>");
	}

	@Test
	public void newsOfADepartment() {
		Activity departments = tile(home(), "djdt", DjdtActivity.class);
		assertEquals("市纪委", ((TextView) departments.getWindow().getDecorView().findViewWithTag("sjw")).getText().toString());
		reads(tile(departments, "sjw", WsdxListActivity.class),
				Arrays.asList("市纪委开展廉政警示教育", "纪检监察干部业务培训班开班"), "市纪委开展廉政警示教育", "<p>全市科级干部参加警示教育大会。</p>");
	}

	@Test
	public void grassrootsFax() {
		reads(tile(home(), "jccz", WsdxListActivity.class),
				Arrays.asList("九龙街道开展\"红色课堂进村居\""), "九龙街道开展\"红色课堂进村居\"", "<p>宣讲团走进18个村居开展宣讲。</p>");
	}

	@Test
	public void touchingPeople() {
		Activity menu = tile(home(), "sbgd", SbgdListActivity.class);
		// SbgdListActivity's menu is itself a list: clicking the row titled 最美胶州人 starts the
		// WsdxListActivity that opened() picks up.
		clickRow((ListView) menu.findViewById(R.id.listview_listdata), R.id.tv_xwxxlist_title, "最美胶州人");
		reads(opened(menu, WsdxListActivity.class),
				Arrays.asList("最美胶州人：社区志愿者"), "最美胶州人：社区志愿者", "<p>十年如一日照顾孤寡老人。</p>");
	}

	@Test
	public void onlinePartySchool() {
		Activity tabs = tile(home(), "wsdx", WsdxTabActivity.class);
		// The tab activity's rows sit inside its pager, and list() takes the pager and yields the
		// ListView whose row is clicked.
		clickRow(list(tabs.findViewById(R.id.pager)), R.id.tv_xwxxlist_title, "发展党员工作指南");
		reads(opened(tabs, WsdxListActivity.class),
				Arrays.asList("发展党员工作流程"), "发展党员工作流程", "<p>发展党员分入党申请、入党积极分子确定和培养教育等五个阶段。</p>");
	}

	/** The older column article opened by its guid; the publish form only confirms. */
	@Test
	public void olderColumnArticleAndPublishForm() {
		Activity article = Robolectric.buildActivity(ZhdjDetailActivity.class,
				new Intent().putExtra("guid", "zhdj002")).setup().get();
		// This article waits on btn_progress, while the list and article screens in reads() wait
		// on btn_wdsb_progress, so each screen needs the id of its own progress view.
		loaded(article, R.id.btn_progress);
		assertEquals("基层党组织书记轮训开班", text(article, R.id.tv_xwxxdetail_bt));
		assertEquals("作者：市委组织部", text(article, R.id.tv_ssdetail_xh));
		// The body is compared as HTML source, tags included, and not as rendered text.
		assertEquals("<p>首期轮训120名村居党组织书记。</p>", html(article, R.id.tv_xwxxdetail_nr));

		// DjdtMainActivity is built without extras, and the toast is checked right after the click
		// with no wait, so the confirmation must appear synchronously.
		Activity publish = Robolectric.buildActivity(DjdtMainActivity.class).setup().get();
		publish.findViewById(R.id.tv_ssdetail_tcsx).performClick();
		assertEquals("信息提交成功！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Builds a fresh ZhdjActivity on every call, so no activity state passes between steps or
	 * tests.
	 */
	private static Activity home() {
		return Robolectric.buildActivity(ZhdjActivity.class).setup().get();
	}

	/**
	 * Holds the path every reading list shares: it waits for the list, compares all row titles in
	 * server order, clicks the row whose title equals title, then waits for the opened
	 * WsdxDetailActivity and checks it.
	 */
	private static void reads(Activity list, List<String> titles, String title, String body) {
		loaded(list, R.id.btn_wdsb_progress);
		ListView lv = (ListView) list.findViewById(R.id.listview_listdata);
		assertEquals(titles, rows(lv, R.id.tv_xwxxlist_title));
		clickRow(lv, R.id.tv_xwxxlist_title, title);
		Activity article = opened(list, WsdxDetailActivity.class);
		loaded(article, R.id.btn_wdsb_progress);
		// The detail title carries a 标题： prefix, so 党员冬训工作圆满结束 is expected as 标题：党员冬训工作圆满结束.
		assertEquals("标题：" + title, text(article, R.id.tv_detail_title));
		assertEquals(body, html(article, R.id.tv_detail_info));
	}
}
