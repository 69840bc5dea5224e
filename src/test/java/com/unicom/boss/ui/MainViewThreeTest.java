/*
 * Tests the main screen's right-hand page, hosted in a bare Activity. Before each test the page is
 * shown and the test waits for the city-wide overview title. From there one test picks a street
 * and area in the address dialog and goes back, one searches grids by name through a search dialog
 * and a results dialog, and one gives the address dialog a name far wider than the screen. Dialogs
 * are found through ShadowDialog.getLatestDialog, so each step works on whichever dialog opened
 * last, and withText finds tiles by their exact text.
 */
package com.unicom.boss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.igrid.R;
import com.unicom.boss.wggl.WgglAddrDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's right page: the overview, the area picker and the name search. */
public class MainViewThreeTest extends AppTestBase {

	/**
	 * The view from MainViewThree.getView, set as the host's content in openPage and read by every
	 * test.
	 */
	private View page;

	/** Hosts the page as NewMainViewPagerActivity does: new MainViewThree(this, this).getView(). */
	@Before
	public void openPage() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		page = new MainViewThree(host, host).getView();
		host.setContentView(page);
		// The default title only appears after the overview data loads, so every test starts from
		// the loaded city-wide state.
		waitFor(() -> text(page, R.id.wg_name_title).equals("城区组织网格概况"));
	}

	@Test
	public void showsDefaultOverviewThenPickedArea() {
		assertEquals(View.VISIBLE, page.findViewById(R.id.wgjs).getVisibility());
		// The overview is HTML loaded into the WebView, so the check reads the last
		// loadDataWithBaseURL call instead of a TextView.
		assertTrue(shadowOf((WebView) page.findViewById(R.id.tv_wgjs)).getLastLoadDataWithBaseURL().data.contains("辖中心街道"));
		// The back button stays hidden while the default overview is showing.
		assertEquals(View.GONE, page.findViewById(R.id.id_btn_back).getVisibility());

		page.findViewById(R.id.qxzjd_txt).performClick();
		// Each level of the address dialog loads asynchronously, so the test waits for a tile
		// before clicking it and again for the next level.
		waitFor(() -> withText(dialogRoot(), "中心街道") != null);
		withText(dialogRoot(), "中心街道").performClick();
		waitFor(() -> withText(dialogRoot(), "第一片区") != null);
		withText(dialogRoot(), "第一片区").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_search).performClick();
		waitFor(() -> text(page, R.id.wg_name_title).equals("第一片区组织网格概况"));
		// Picking an area shows the wgxq_gq panel, while the name search in the next test shows
		// wgxq for a single grid.
		assertEquals(View.VISIBLE, page.findViewById(R.id.wgxq_gq).getVisibility());
		assertEquals("1850", text(page, R.id.tv_zhs_gq));
		assertEquals("中心街道", text(page, R.id.tv_ssjd_gq));
		assertEquals("李片长", text(page, R.id.tv_wgzxm_gq));

		page.findViewById(R.id.id_btn_back).performClick();
		waitFor(() -> text(page, R.id.wg_name_title).equals("城区组织网格概况"));
	}

	@Test
	public void searchesByNameAndShowsThePick() {
		page.findViewById(R.id.search_option_item).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		search.findViewById(R.id.search).performClick();
		// An empty address gives a toast and must leave the search dialog as the latest one,
		// meaning no results dialog was opened.
		assertEquals("请输入要查询的地址！", ShadowToast.getTextOfLatestToast());
		assertSame(search, ShadowDialog.getLatestDialog());

		((EditText) search.findViewById(R.id.addrinfo_et)).setText("第二网格");
		search.findViewById(R.id.search).performClick();
		Dialog results = ShadowDialog.getLatestDialog();
		ViewGroup list = (ViewGroup) results.findViewById(R.id.id_dialog_list);
		waitFor(() -> list.getChildCount() > 0);
		assertEquals(1, list.getChildCount());
		// Each result row shows the whole path joined with hyphens, from street through area and
		// community to the grid.
		assertEquals("中心街道-第一片区-幸福社区-幸福社区第二网格", text(list.getChildAt(0), R.id.tv_content));
		list.getChildAt(0).performClick();
		results.findViewById(R.id.id_dialog_ok).performClick();
		waitFor(() -> text(page, R.id.wg_name_title).equals("幸福社区第二网格组织网格概况"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.wgxq).getVisibility());
		assertEquals("张网格", text(page, R.id.tv_wgyxm));
		assertEquals("幸福社区", text(page, R.id.tv_sssq));
	}

	@Test
	public void aNameWiderThanTheScreenStillGetsItsTile() {
		page.findViewById(R.id.qxzjd_txt).performClick();
		waitFor(() -> withText(dialogRoot(), "中心街道") != null);
		// A char array starts as 400 '\0' chars, and replace turns each into '路', giving a
		// 400-character name.
		String wide = new String(new char[400]).replace('\0', '路');
		((WgglAddrDialog) ShadowDialog.getLatestDialog()).displayView(new ArrayList<String>(Arrays.asList(wide)),
				new ArrayList<String>(Arrays.asList("3701010199")), new ArrayList<String>(Arrays.asList("3")));
		assertNotNull(withText(dialogRoot(), wide));
	}

	private static View dialogRoot() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns the decor view so searches cover the dialog's whole window. It is null when no
		// dialog has been shown.
		return d == null ? null : d.getWindow().getDecorView();
	}

	/** The view under root showing exactly this text, or null. */
	static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
