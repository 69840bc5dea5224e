/*
 * Exercises JfsbAddActivity, which newForm reaches through KpdcActivity's "jfpt" tile. Picking a
 * 类别 and then an item sets up the score field: a range item shows its bounds as a hint (1~3), and
 * a fixed item fills in its score (5). A score outside the range is refused before saving. The
 * saved report then appears in JfsbListActivity and reopens read-only with its photo, which
 * GalleryUrlActivity loads. The second test checks that going from a fixed item to a range item
 * clears the filled score.
 */
package com.unicom.boss.jfsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.unicom.boss.CameraShot;
import com.unicom.boss.igrid.R;
import com.unicom.boss.kpdc.KpdcActivity;
import com.unicom.boss.sgqm.GalleryUrlActivity;
import com.unicom.boss.wsdj.PartyTestBase;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * 积分上报: a report with a photo, refused while its score is out of the item's range, saved with a
 * fixed-score item picked after it, then in the history.
 */
public class JfsbAddActivityTest extends PartyTestBase {

	@Test
	public void reportWithAPhotoShowsInHistoryAndUnitList() throws Exception {
		signIn();
		Activity form = newForm();
		// The phone number is already filled in before any input.
		assertEquals("13800000001", text(form, R.id.lxdh_value));
		form.findViewById(R.id.jflb_value).performClick();
		pick("党建工作");
		form.findViewById(R.id.jfmm_value).performClick();
		pick("开展主题党日活动");
		EditText score = (EditText) form.findViewById(R.id.jffz_value);
		// The range item shows its bounds as the hint and leaves the text empty.
		assertEquals("1~3", score.getHint().toString());
		((EditText) form.findViewById(R.id.bz_value)).setText("党日活动到场32人");

		// the camera writes its picture where the form asked
		CameraShot.shoot(form);
		final LinearLayout photos = (LinearLayout) form.findViewById(R.id.id_image_list);
		// The photo is added asynchronously, one child per picture.
		waitFor(() -> photos.getChildCount() == 1);

		// 4 is above the 1~3 range, so the save is refused and the form stays open.
		score.setText("4");
		form.findViewById(R.id.btn_save).performClick();
		assertEquals("积分分值填写有误", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		// an item of fixed score 5: its score, without the earlier range
		form.findViewById(R.id.jfmm_value).performClick();
		pick("按时召开支部党员大会");
		assertEquals("5", score.getText().toString());
		// Picking the fixed item fills in 5 and clears the range hint.
		assertEquals("", score.getHint().toString());
		form.findViewById(R.id.btn_save).performClick();
		// The save is sent asynchronously, and the form finishes only when it succeeds.
		waitFor(form::isFinishing);
		assertEquals("积分上报成功！", ShadowToast.getTextOfLatestToast());

		// the user's history, newest first
		Activity again = newForm();
		again.findViewById(R.id.btn_history).performClick();
		Activity history = opened(again, JfsbListActivity.class);
		loaded(history, R.id.btn_progress);
		ListView lv = (ListView) history.findViewById(R.id.listview_jfsb);
		// Two rows for the same item: the history holds an earlier report as well as the one just
		// saved.
		assertEquals(Arrays.asList("按时召开支部党员大会", "按时召开支部党员大会"), rows(lv, R.id.tv_mlxcjs_xl));
		assertEquals("党建工作", rows(lv, R.id.tv_mlxcjs_dl).get(0));

		// the saved record (the first row), read-only, and its photo
		clickRow(lv, R.id.tv_mlxcjs_xl, "按时召开支部党员大会");
		// A history row reopens JfsbAddActivity itself, showing the record instead of a new form.
		Activity record = opened(history, JfsbAddActivity.class);
		loaded(record, R.id.btn_progress);
		// The record shows the unit as 城关街道, while a new form shows 城关街道党工委.
		assertEquals("城关街道", text(record, R.id.jfdw_value));
		assertEquals("党建工作", text(record, R.id.jflb_value));
		assertEquals("5", text(record, R.id.jffz_value));
		assertEquals("党日活动到场32人", text(record, R.id.bz_value));
		// isShown is false when the button itself or any of its parents is hidden.
		assertFalse(record.findViewById(R.id.btn_save).isShown());
		LinearLayout saved = (LinearLayout) record.findViewById(R.id.id_image_list);
		assertEquals(1, saved.getChildCount());
		saved.getChildAt(0).performClick();
		Activity gallery = opened(record, GalleryUrlActivity.class);
		// The gallery page is taken straight from the adapter and its picture arrives later, so
		// the test waits for a drawable.
		final ImageView page = (ImageView) ((Gallery) gallery.findViewById(R.id.gallery)).getAdapter()
				.getView(0, null, null);
		waitFor(() -> page.getDrawable() != null);
	}

	@Test
	public void rangeItemAfterAFixedOneStartsWithAnEmptyScore() {
		signIn();
		Activity form = newForm();
		form.findViewById(R.id.jflb_value).performClick();
		pick("党建工作");
		form.findViewById(R.id.jfmm_value).performClick();
		pick("按时召开支部党员大会");
		EditText score = (EditText) form.findViewById(R.id.jffz_value);
		assertEquals("5", score.getText().toString());
		form.findViewById(R.id.jfmm_value).performClick();
		pick("开展主题党日活动");
		// The fixed 5 does not carry over: the field is emptied and the range hint comes back.
		assertEquals("", score.getText().toString());
		assertEquals("1~3", score.getHint().toString());
	}

	/**
	 * Each call builds a new KpdcActivity and waits until the unit field reads 城关街道党工委, which
	 * shows the form's data has arrived.
	 */
	private static Activity newForm() {
		Activity kpdc = Robolectric.buildActivity(KpdcActivity.class).setup().get();
		Activity form = tile(kpdc, "jfpt", JfsbAddActivity.class);
		waitFor(() -> text(form, R.id.jfdw_value).equals("城关街道党工委"));
		return form;
	}
}
