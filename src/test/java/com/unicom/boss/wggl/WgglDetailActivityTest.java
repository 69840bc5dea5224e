/*
 * Builds WgglDetailActivity with no extras. Once its title reads 城区, it checks that the
 * introduction block is visible and that its WebView received HTML containing the county text.
 */
package com.unicom.boss.wggl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.unicom.boss.AppTestBase;
import com.unicom.boss.igrid.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older Activity form of the right page opens on the county overview. */
public class WgglDetailActivityTest extends AppTestBase {

	@Test
	public void opensOnTheCountyOverview() {
		WgglDetailActivity a = Robolectric.buildActivity(WgglDetailActivity.class).setup().get();
		TextView title = (TextView) a.findViewById(R.id.wg_name_title);
		// The title reaching 城区 is the readiness signal. The checks below run only after it, so
		// they see the loaded overview.
		waitFor(() -> title.getText().toString().equals("城区"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.wgjs).getVisibility());
		// Robolectric records only loadDataWithBaseURL calls here. If the page was loaded by URL
		// instead, the record is null and reading data throws.
		assertTrue(shadowOf((WebView) a.findViewById(R.id.tv_wgjs)).getLastLoadDataWithBaseURL().data.contains("辖中心街道"));
	}
}
