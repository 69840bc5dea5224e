/*
 * Follows the mediation-organization search from a street-level sign-in. The path runs through
 * SqsdSearchActivity opened with comFrom "tjzz", then the group list, a group, its member list and
 * one member. Each screen is built from the intent the previous one started. The sign-in goes
 * through the real login screen as jdgly, so the stored user comes from the server's reply, which
 * names only a street. pick() works the area pickers, whose units arrive asynchronously.
 */
package com.unicom.boss.pajz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.bmfw.sqsd.SqsdSearchActivity;
import com.unicom.boss.common.SendData;
import com.unicom.boss.igrid.R;
import com.unicom.boss.login.LoginActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 调解组织: for a street-level user the area search asks for a community or grid, then groups, a
 * group, its members, a member.
 */
public class TjxzListActivityTest extends AppTestBase {

	@Test
	public void searchByCommunityListsGroupsAndTheirMembers() {
		// Start with the static SendData.o empty, so only objects this flow stores are seen.
		SendData.o = null;
		// a street-level user signs in: the reply has no area, community or grid
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText("jdgly");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// The login request is asynchronous; the screen finishes once the reply is handled.
		waitFor(login::isFinishing);
		// The main screen's intent is discarded; the test goes straight to the search screen with
		// the tjzz extra.
		shadowOf(login).getNextStartedActivity(); // the main screen
		Intent open = new Intent().putExtra("comFrom", "tjzz");
		Activity search = Robolectric.buildActivity(SqsdSearchActivity.class, open).setup().get();
		View button = search.findViewById(R.id.id_btn_buliding_search);

		// no community or grid chosen: stays here
		button.performClick();
		// Refused with a toast before any screen starts, because no fourth-level unit is chosen
		// yet.
		assertEquals("请选择要查询的第四级网格", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		// the user's street is set and locked; area and community through the pickers (getxjbm)
		assertEquals("中心街道", text(root(search), R.id.id_tv_renkouchaxun_jiedao));
		// The street comes from the signed-in user and its row is disabled, while the area row can
		// still be tapped.
		assertFalse(search.findViewById(R.id.id_rl_renkouchaxun_jiedao).isEnabled());
		assertTrue(search.findViewById(R.id.id_rl_renkouchaxun_pianqu).isEnabled());
		// Area before community, the order the pickers go down the levels.
		pick(search, R.id.id_rl_renkouchaxun_pianqu, "第一片区");
		pick(search, R.id.id_rl_renkouchaxun_shequ, "幸福社区");
		button.performClick();
		Intent intent = shadowOf(search).getNextStartedActivity();
		// The chosen community's id and its level, 4, are what the group list is asked for.
		assertEquals("3701010101", intent.getStringExtra("wgid"));
		assertEquals("4", intent.getStringExtra("org_level"));

		final Activity groups = Robolectric.buildActivity(TjxzListActivity.class, intent).setup().get();
		// The group list has loaded once btn_wdsb_progress is GONE.
		waitFor(() -> groups.findViewById(R.id.btn_wdsb_progress).getVisibility() == View.GONE);
		assertEquals(Arrays.asList("幸福社区人民调解委员会", "幸福社区治保调解小组"),
				titles(listWith(root(groups), "幸福社区人民调解委员会")));

		click(listWith(root(groups), "幸福社区人民调解委员会"), "幸福社区人民调解委员会");
		Activity group = Robolectric.buildActivity(TjxzDetailActivity.class,
				shadowOf(groups).getNextStartedActivity()).setup().get();
		// The group detail shows the contact phone of the group that was tapped.
		assertEquals("13900000001", text(root(group), R.id.tv_tjzrlxdh));

		// tv_tjxzcy starts the member list for this group.
		group.findViewById(R.id.tv_tjxzcy).performClick();
		Activity members = Robolectric.buildActivity(TjxzcyListActivity.class,
				shadowOf(group).getNextStartedActivity()).setup().get();
		assertEquals(Arrays.asList("刘调解员", "陈调解员"), titles(listWith(root(members), "刘调解员")));

		// The second member is tapped, so the detail must follow the tapped row and not the first.
		click(listWith(root(members), "陈调解员"), "陈调解员");
		Activity member = Robolectric.buildActivity(TjxzcyDetailActivity.class,
				shadowOf(members).getNextStartedActivity()).setup().get();
		assertEquals("幸福社区第二网格", text(root(member), R.id.tv_sswg));
		assertEquals("13700000002", text(root(member), R.id.tv_tjylxdh));
	}

	/** Opens the level's picker, waits for the units and confirms the one named name. */
	private static void pick(Activity search, int row, String name) {
		// The tap opens the picker dialog, found as the latest dialog.
		search.findViewById(row).performClick();
		final Dialog dlg = ShadowDialog.getLatestDialog();
		final LinearLayout list = (LinearLayout) dlg.findViewById(R.id.id_dialog_list);
		// Units are added to the dialog's list only after the server answers, so wait for a first
		// child.
		waitFor(() -> list.getChildCount() > 0);
		for (int i = 0; i < list.getChildCount(); i++) {
			View item = list.getChildAt(i);
			// Items are matched by the text in tv_content, not by position.
			if (((TextView) item.findViewById(R.id.tv_content)).getText().toString().equals(name)) {
				item.performClick();
			}
		}
		// The choice counts only once the dialog's OK is pressed.
		dlg.findViewById(R.id.id_dialog_ok).performClick();
	}
}
