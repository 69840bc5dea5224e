// Stand-in for the AChartEngine chart library (org.achartengine.ChartFactory; no registry serves it):
// only the members com/unicom/boss/common/charCreator calls. Charts are drawn as plain text.
package org.achartengine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	/** A view intent carrying the chart as text (no activity draws it). */
	public static Intent getBarChartIntent(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, Object type) {
		// Unlike AChartEngine, nothing checks that the dataset and the renderer have equal series
		// counts, where a mismatch throws IllegalArgumentException.
		return intent("", dataset.toString());
	}

	/** type: the bar style, callers pass null. */
	public static View getBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, Object type) {
		return view(context, dataset.toString(), renderer);
	}

	public static Intent getPieChartIntent(Context context, CategorySeries series, DefaultRenderer renderer,
			String title) {
		return intent(title, series.toString());
	}

	public static View getPieChartView(Context context, CategorySeries series, DefaultRenderer renderer) {
		return view(context, series.toString(), renderer);
	}

	private static Intent intent(String title, String text) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra(Intent.EXTRA_TITLE, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return intent;
	}

	private static View view(Context context, String text, DefaultRenderer renderer) {
		// A TextView stands in for AChartEngine's GraphicalView, which draws the chart.
		TextView view = new TextView(context);
		view.setText(text);
		if (renderer.isApplyBackgroundColor()) {
			view.setBackgroundColor(renderer.getBackgroundColor());
		}
		return view;
	}
}
