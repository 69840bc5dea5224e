/*
 * Walks the key-project screens from the tbgz hub: its button opens the list, a list row opens the
 * detail, and the detail's reply box posts a comment. An empty reply is refused with an alert and
 * the screen stays open. A typed reply finishes the screen and shows "回复成功". The reply is then
 * read back by running HttpZdxmDetail directly, since the detail screen has already closed.
 */
package com.unicom.boss.tbgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.igrid.R;
import com.unicom.boss.zdxm.detail.HttpZdxmDetail;
import com.unicom.boss.zdxm.detail.ZdxmDetailActivity;
import com.unicom.boss.zdxm.mainlist.ZdxmMainActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 重点项目: the key-project list, a project's detail, a comment refused when empty and saved. */
public class TbgzFragementActivityTest extends AppTestBase {

	@Test
	public void listsProjectsOpensOneAndSavesAComment() {
		signIn();
		Activity hub = Robolectric.buildActivity(TbgzFragementActivity.class).setup().get();
		hub.findViewById(R.id.imgbtn_zdxm).performClick();
		Intent open = shadowOf(hub).getNextStartedActivity();
		assertEquals(ZdxmMainActivity.class.getName(), open.getComponent().getClassName());
		final Activity list = Robolectric.buildActivity(ZdxmMainActivity.class, open).setup().get();
		// The progress view turns GONE once the load ends, and reading rows before that would find
		// the list empty.
		waitFor(() -> list.findViewById(R.id.btn_progress).getVisibility() == View.GONE);
		assertEquals("重点项目列表", ((TextView) list.findViewById(R.id.title_tbgz)).getText().toString());
		ListView lv = (ListView) list.findViewById(R.id.listview_zdxm);
		assertEquals(2, lv.getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("胶州湾大道改造工程", ((TextView) row.findViewById(R.id.tv_zdxmlist_title)).getText().toString());

		// The item click starts the detail activity, which the test then builds from the intent it
		// started.
		lv.performItemClick(row, 0, 0);
		final Activity detail = Robolectric.buildActivity(ZdxmDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		waitFor(() -> detail.findViewById(R.id.btn_progress).getVisibility() == View.GONE);
		assertEquals("胶州湾大道改造工程", ((TextView) detail.findViewById(R.id.tv_zdxmdetail_bt)).getText().toString());
		assertEquals("作者：市发改局", ((TextView) detail.findViewById(R.id.tv_zdxmdetail_zz)).getText().toString());

		// Runs the main-looper tasks due within the next second before the reply button is
		// pressed.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		detail.findViewById(R.id.hfbutton).performClick();
		assertEquals("请输入内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The empty-reply alert leaves the detail screen open.
		assertFalse(detail.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		((EditText) detail.findViewById(R.id.hf_text)).setText("请注意施工安全");
		detail.findViewById(R.id.hfbutton).performClick();
		waitFor(detail::isFinishing);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

		// Requests project "zdxm001" of type "zdxm" again to read its replies.
		HttpZdxmDetail again = new HttpZdxmDetail(detail, new String[] { "zdxm001", "zdxm" }, null);
		again.run();
		ArrayList<ContentValues> replies = again.getPsList();
		// Index 0 holds the reply just saved, under the signed-in user's name "管理员".
		assertEquals("请注意施工安全", replies.get(0).getAsString("nr"));
		assertEquals("管理员", replies.get(0).getAsString("xm"));
		assertEquals("2", replies.get(0).getAsString("num"));
	}
}
