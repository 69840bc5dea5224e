// Stand-in for the AChartEngine chart library (org.achartengine.model.XYMultipleSeriesDataset): the
// series of a bar chart.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {

	private final List<CategorySeries> series = new ArrayList<CategorySeries>();

	/**
	 * Takes a CategorySeries, where AChartEngine's dataset holds XYSeries.
	 */
	public void addSeries(CategorySeries s) {
		series.add(s);
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (CategorySeries s : series) {
			sb.append(sb.length() == 0 ? "" : "\n").append(s);
		}
		return sb.toString();
	}
}
