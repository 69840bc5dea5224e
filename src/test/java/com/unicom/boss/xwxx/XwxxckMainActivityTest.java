/*
 * Tests the news screen. The first column's news load on open; tapping the second grid column
 * replaces the list; a row opens the detail with title, author and body. The second test taps two
 * columns back to back and checks that only the last tapped column's news remain.
 */
package com.unicom.boss.xwxx;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.igrid.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 新闻信息: the columns, the first column's news, another column, an article. */
public class XwxxckMainActivityTest extends AppTestBase {

	@Test
	public void listsColumnsAndNewsAndOpensAnArticle() {
		final Activity main = Robolectric.buildActivity(XwxxckMainActivity.class).setup().get();
		// The news list is located by a title it shows rather than by id. Waiting ends once some
		// list displays that title.
		waitFor(() -> listWith(root(main), "网格化服务管理推进会召开") != null);
		assertEquals(Arrays.asList("网格化服务管理推进会召开", "中心街道开展消防安全排查"),
				titles(listWith(root(main), "网格化服务管理推进会召开")));
		assertRowsDrawn(listWith(root(main), "网格化服务管理推进会召开"));

		GridView columns = (GridView) main.findViewById(R.id.gridview_xwxxlm);
		assertEquals(2, columns.getAdapter().getCount());
		// Clicks position 1 (id 1) with a freshly built grid cell: the second of the two columns
		// counted above.
		columns.performItemClick(columns.getAdapter().getView(1, null, columns), 1, 1);
		waitFor(() -> listWith(root(main), "关于网格员培训的通知") != null);
		assertEquals(Arrays.asList("关于网格员培训的通知"), titles(listWith(root(main), "关于网格员培训的通知")));

		Activity detail = openRow(main, "关于网格员培训的通知", XwxxckDetailActivity.class);
		assertEquals("关于网格员培训的通知", text(root(detail), R.id.tv_xwxxdetail_bt));
		assertEquals("作者：城区网格办", text(root(detail), R.id.tv_ssdetail_xh));
		// The body is trimmed before comparing, so whitespace around the news text does not
		// matter.
		assertEquals("定于3月20日举行网格员业务培训，请各社区组织参加。", text(root(detail), R.id.tv_xwxxdetail_nr).trim());
	}

	@Test
	public void aColumnTappedRightAfterAnotherListsOnlyItsOwnNews() {
		final Activity main = Robolectric.buildActivity(XwxxckMainActivity.class).setup().get();
		waitFor(() -> listWith(root(main), "网格化服务管理推进会召开") != null);
		GridView columns = (GridView) main.findViewById(R.id.gridview_xwxxlm);
		// Column 1 and then column 0 are tapped without waiting in between. The assertion requires
		// column 0's news to be what remains even if column 1's reply comes later.
		columns.performItemClick(columns.getAdapter().getView(1, null, columns), 1, 1);
		columns.performItemClick(columns.getAdapter().getView(0, null, columns), 0, 0);
		// A waitFor on a title cannot be used here: column 0's title is already on screen, so such
		// a condition would pass before a late reply could overwrite the list.
		waitForWorkers();
		assertEquals(Arrays.asList("网格化服务管理推进会召开", "中心街道开展消防安全排查"),
				titles(listWith(root(main), "网格化服务管理推进会召开")));
	}
}
