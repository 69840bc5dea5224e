// Stand-in for the AChartEngine chart library (org.achartengine.renderer.SimpleSeriesRenderer): the
// setters the app calls; the text chart of the stand-in does not use them.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {

	/**
	 * Ignored here; AChartEngine stores the series colour.
	 */
	public void setColor(int color) {
	}

	public void setChartValuesSpacing(float spacing) {
	}
}
