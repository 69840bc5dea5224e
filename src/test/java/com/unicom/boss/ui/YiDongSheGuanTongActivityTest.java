/*
 * Signs in, builds the home activity and checks two things: the StatisticalFormActivity it starts
 * right away, and the event counters it fills in once the server replies.
 */
package com.unicom.boss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.igrid.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 移动社管通首页 (the older single-screen home): it opens and shows the server's event counters. */
public class YiDongSheGuanTongActivityTest extends AppTestBase {

	@Test
	public void showsTheServersCounters() {
		signIn();
		final Activity home = Robolectric.buildActivity(YiDongSheGuanTongActivity.class).setup().get();
		// Building the home starts StatisticalFormActivity at once. The test only checks that
		// intent and keeps reading the home's own views.
		assertEquals(StatisticalFormActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The test treats qyno's text starting with "(" as the sign that the counters have been
		// applied, and only then reads the four of them.
		waitFor(() -> text(home, R.id.qyno).startsWith("("));

		// the seeded events (stubs/server/data/sqsd.txt): 2 待批示, 1 已批示, 2 处理中, 2 已办结
		assertEquals("(1)", text(home, R.id.mqno));
		assertEquals("(2)", text(home, R.id.sjno));
		assertEquals("(2)", text(home, R.id.jmno));
		assertEquals("(2)", text(home, R.id.qyno));
		// Only the prefix of the notice line is checked, so the test does not depend on which
		// seeded notice is shown.
		assertTrue(text(home, R.id.xw_list_tv).startsWith("最新公告："));
	}
}
