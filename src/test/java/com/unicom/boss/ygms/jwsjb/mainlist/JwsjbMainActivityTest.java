/*
 * Opens the points board and checks the organisation ranking shown first, then switches to the
 * personal tab and checks its two rows. The local rows helper joins each row's name and points
 * views with a space.
 */
package com.unicom.boss.ygms.jwsjb.mainlist;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The organisation and personal points boards. */
public class JwsjbMainActivityTest extends AppTestBase {

	@Test
	public void tabsShowOrganisationAndPersonalBoards() {
		JwsjbMainActivity a = Robolectric.buildActivity(JwsjbMainActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.listview_ygms_jwsjb);
		// Only waits for an adapter to be set. The assertion below then expects the organisation
		// rows to be in it already.
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(Arrays.asList("中心街道党工委 96分", "北关街道党工委 91分", "幸福社区党支部 88分"), rows(lv));

		a.findViewById(R.id.tab_jwsjb_grjfb).performClick();
		// Waiting for exactly 2 rows tells the personal board (2) apart from the organisation
		// board (3), so the check cannot pass on the old list.
		waitFor(() -> rows(lv).size() == 2);
		assertEquals(Arrays.asList("张网格 93分", "王网格 87分"), rows(lv));
	}

	private static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = lv.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Every adapter row is expected to hold both views. A row without them throws when its
			// text is read.
			TextView mc = (TextView) adapter.getView(i, null, lv).findViewById(R.id.tv_ygms_jwsjb_mc);
			TextView jf = (TextView) adapter.getView(i, null, lv).findViewById(R.id.tv_ygms_jwsjb_jf);
			// Each row becomes name, space, points; e.g. 中心街道党工委 and 96分 give "中心街道党工委 96分".
			out.add(mc.getText() + " " + jf.getText());
		}
		return out;
	}
}
