/*
 * Walks JfgzActivity's four cascading pickers through choose(), where each step is a click on a
 * level followed by pick() of an entry, and ends at the chosen rule's score. Picking a new first
 * level resets the levels below it and the score. After that, clicking the third level while the
 * second is empty only shows a toast and opens no dialog.
 */
package com.unicom.boss.kpdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.unicom.boss.igrid.R;
import com.unicom.boss.wsdj.PartyTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 积分规则: the four levels down to a score; a level whose parent was picked again is refused. */
public class JfgzActivityTest extends PartyTestBase {

	@Test
	public void walksFourLevelsToTheScore() {
		Activity kpdc = Robolectric.buildActivity(KpdcActivity.class).setup().get();
		assertEquals("积分规则", ((TextView) kpdc.getWindow().getDecorView().findViewWithTag("jfgz")).getText().toString());
		Activity rules = tile(kpdc, "jfgz", JfgzActivity.class);
		// The second level stays hidden until a first-level entry is picked.
		assertEquals(View.GONE, rules.findViewById(R.id.id_rl_jfgz_2).getVisibility());
		choose(rules, R.id.id_tv_jfgz_1, "党建工作");
		choose(rules, R.id.id_tv_jfgz_2, "组织建设");
		choose(rules, R.id.id_tv_jfgz_3, "三会一课");
		choose(rules, R.id.id_tv_jfgz_4, "开展主题党日活动");
		// A leaf with a range shows it as 分值:1~3; once the levels are reset the score reads 分值:0.
		assertEquals("分值:1~3", text(rules, R.id.id_tv_fz));

		// another first level clears the levels below it: the third can't be picked before the second
		choose(rules, R.id.id_tv_jfgz_1, "社会治理");
		assertEquals("", text(rules, R.id.id_tv_jfgz_2));
		assertEquals("分值:0", text(rules, R.id.id_tv_fz));
		// The latest dialog is kept so that assertSame can prove the refused click opened no new
		// one.
		Dialog last = ShadowDialog.getLatestDialog();
		rules.findViewById(R.id.id_tv_jfgz_3).performClick();
		assertEquals("请选择上一级", ShadowToast.getTextOfLatestToast());
		assertSame(last, ShadowDialog.getLatestDialog());
	}

	/**
	 * Opens the level's dialog, picks entry, and checks that the level's text now shows it.
	 */
	private static void choose(Activity rules, int level, String entry) {
		rules.findViewById(level).performClick();
		pick(entry);
		assertEquals(entry, text(rules, level));
	}
}
