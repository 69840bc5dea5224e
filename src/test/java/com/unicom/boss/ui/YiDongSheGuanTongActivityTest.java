package com.unicom.boss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.bmfw.sqsd.http.HttpSqsdSearchBaseInfo;
import com.unicom.boss.igrid.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 移动社管通首页 (the older single-screen home): it opens and shows the server's event counters. */
public class YiDongSheGuanTongActivityTest extends AppTestBase {

	@Test
	public void showsTheServersCounters() {
		signIn();
		final Activity home = Robolectric.buildActivity(YiDongSheGuanTongActivity.class).setup().get();
		assertEquals(StatisticalFormActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		waitFor(() -> text(home, R.id.qyno).startsWith("("));

		HttpSqsdSearchBaseInfo server = new HttpSqsdSearchBaseInfo(home, null);
		server.run();
		ContentValues counts = server.getFormData();
		assertTrue(counts.getAsString("count_dps").matches("\\d+"));
		assertEquals("(" + counts.getAsString("count_yps") + ")", text(home, R.id.mqno));
		assertEquals("(" + counts.getAsString("count_dps") + ")", text(home, R.id.sjno));
		assertEquals("(" + counts.getAsString("count_clz") + ")", text(home, R.id.jmno));
		assertEquals("(" + counts.getAsString("count_ybj") + ")", text(home, R.id.qyno));
		assertTrue(text(home, R.id.xw_list_tv).startsWith("最新公告："));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
