/*
 * Opens the column screen with a dm extra and waits for the first column's articles to load. It
 * checks that the grid holds two columns and that the first column lists two titles whose rows
 * draw. It then clicks the second column and waits for its single article. Finally it opens that
 * article and checks the detail screen's title, its author line and the body handed to the
 * WebView.
 */
package com.unicom.boss.bmfw.pajz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.igrid.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 平安胶州 columns: the menu's columns, the first column's articles, another column, an article. */
public class PajzMainActivityTest extends AppTestBase {

	@Test
	public void listsColumnsAndArticlesAndOpensOne() {
		Intent open = new Intent().putExtra("dm", "283");
		final Activity main = Robolectric.buildActivity(PajzMainActivity.class, open).setup().get();
		// The articles arrive after setup, so the test waits for a list holding the first title
		// before it reads either the grid or the list.
		waitFor(() -> listWith(root(main), "平安创建工作推进会召开") != null);
		GridView columns = (GridView) main.findViewById(R.id.gridview_xwxxlm);
		assertEquals(2, columns.getAdapter().getCount());
		assertEquals(Arrays.asList("平安创建工作推进会召开", "社区网格化管理成效明显"),
				titles(listWith(root(main), "平安创建工作推进会召开")));
		assertRowsDrawn(listWith(root(main), "平安创建工作推进会召开"));

		// performItemClick needs a view, so a fresh one is built from the adapter for position 1,
		// and 1 is passed as both position and id.
		columns.performItemClick(columns.getAdapter().getView(1, null, columns), 1, 1);
		waitFor(() -> listWith(root(main), "宪法宣传进社区") != null);
		assertEquals(Arrays.asList("宪法宣传进社区"), titles(listWith(root(main), "宪法宣传进社区")));

		Activity detail = openRow(main, "宪法宣传进社区", PajzDetailActivity.class);
		assertEquals("宪法宣传进社区", text(root(detail), R.id.tv_xwxxdetail_bt));
		assertEquals("作者：司法局", text(root(detail), R.id.tv_ssdetail_xh));
		WebView body = (WebView) detail.findViewById(R.id.tv_xwxxdetail_nr);
		// A Robolectric WebView renders nothing, so the body is read back from the shadow's record
		// of the last loadDataWithBaseURL call.
		assertEquals("司法所在幸福社区开展宪法宣传。", shadowOf(body).getLastLoadDataWithBaseURL().data);
	}
}
