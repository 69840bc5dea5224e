/*
 * Walks the 走进百姓 points ranking end to end. The 积分排名 tile opens the categories; the first of two
 * categories opens the ranking; a ranking row opens the person's records; a record opens its
 * detail with two photos. A second test opens the ranking directly with a category id and name,
 * clicks spm_btn, and checks the names stay the same. Each screen is built from the intent the
 * previous one started, and is read only after its progress bar is hidden.
 */
package com.unicom.boss.zjbx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsdadd.CommonPhotoViewerActivity;
import com.unicom.boss.igrid.R;
import com.unicom.boss.wsdj.PartyTestBase;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** 走进百姓 积分排名: the server's categories, a category's ranking, a person's approved records, one record. */
public class JfpmXzlbActivityTest extends PartyTestBase {

	@Test
	public void rankingDrillsIntoAPersonsRecords() {
		Activity zjbx = Robolectric.buildActivity(ZjbxActivity.class, new Intent().putExtra("title", "走进百姓")).setup().get();
		Activity categories = tile(zjbx, "jfpm", JfpmXzlbActivity.class);
		final LinearLayout items = (LinearLayout) categories.findViewById(R.id.ll_xzlb);
		// The categories appear as children of ll_xzlb once the server's reply arrives; two are
		// expected.
		waitFor(() -> items.getChildCount() == 2);
		assertEquals("共建单位积分", ((TextView) items.getChildAt(1)).getText().toString());
		// Clicks the first category; the second, 共建单位积分, is only checked for its label.
		items.getChildAt(0).performClick();

		Activity ranking = opened(categories, JfpmActivity.class);
		loaded(ranking, R.id.btn_progress);
		ListView lv = (ListView) ranking.findViewById(R.id.jfpm_list);
		// Rank, name and points are read column by column. Row i of each list is the same entry,
		// e.g. rank 1 is 孙红 with 18.
		assertEquals(Arrays.asList("1", "2", "3"), rows(lv, R.id.tv_mc));
		assertEquals(Arrays.asList("孙红", "李明", "王芳"), rows(lv, R.id.tv_dwmc));
		assertEquals(Arrays.asList("18", "12", "5"), rows(lv, R.id.tv_jf));
		// The row is found by its name column, the same column asserted above.
		clickRow(lv, R.id.tv_dwmc, "孙红");

		Activity records = opened(ranking, ZjbxJfsbListActivity.class);
		loaded(records, R.id.btn_progress);
		ListView rlv = (ListView) records.findViewById(R.id.listview_sgqm);
		assertEquals(Arrays.asList("参加社区义诊志愿服务", "走访困难群众"), rows(rlv, R.id.tv_mlxcjs_dl));
		// Only the first record's approval status is checked.
		assertEquals("审批状态:已审批", rows(rlv, R.id.spzt_txt).get(0));
		clickRow(rlv, R.id.tv_mlxcjs_dl, "参加社区义诊志愿服务");

		Activity record = opened(records, ZjbxJfsbActivity.class);
		loaded(record, R.id.btn_progress);
		assertEquals("孙红", text(record, R.id.jfdx_value));
		// dw_tv is checked for its label text only.
		assertEquals("单位及职务:", text(record, R.id.dw_tv));
		assertEquals("10", text(record, R.id.jffz_value));
		assertEquals("通过", text(record, R.id.shjg_value));
		LinearLayout photos = (LinearLayout) record.findViewById(R.id.id_image_list);
		assertEquals(2, photos.getChildCount());
		// Clicks the second photo; the viewer is expected to receive fjid party_p2.
		photos.getChildAt(1).performClick();
		// The intent is taken from the record screen, which hosts the photo strip.
		Intent viewer = shadowOf(record).getNextStartedActivity();
		assertEquals(CommonPhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("party_p2", viewer.getStringExtra("fjid"));

		// 选择类别 is shown again once the ranking arrived, and opens the category picker
		assertEquals(View.VISIBLE, ranking.findViewById(R.id.tv_gltj).getVisibility());
		ranking.findViewById(R.id.tv_gltj).performClick();
		// The category picker is the latest dialog, opened by the tv_gltj click just before.
		TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_title);
		assertEquals("选择类别", title.getText().toString());
	}

	@Test
	public void rankingKeepsItsColumnsOnTabSwitch() {
		// The ranking is opened directly with a category id and name, skipping ZjbxActivity and
		// JfpmXzlbActivity.
		Intent open = new Intent().putExtra("xzlbid", "zjbx01").putExtra("xzlbname", "党员服务积分");
		Activity ranking = Robolectric.buildActivity(JfpmActivity.class, open).setup().get();
		loaded(ranking, R.id.btn_progress);
		ranking.findViewById(R.id.spm_btn).performClick();
		// The progress bar is waited on again after the click, so the list is read after the new
		// reply.
		loaded(ranking, R.id.btn_progress);
		ListView lv = (ListView) ranking.findViewById(R.id.jfpm_list);
		// The same names are expected after the switch, so the name column must still be filled
		// for the other tab's rows.
		assertEquals(Arrays.asList("孙红", "李明", "王芳"), rows(lv, R.id.tv_dwmc));
	}
}
