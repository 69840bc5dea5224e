// Stand-in for the AChartEngine chart library (org.achartengine.renderer.DefaultRenderer): the setters
// the app calls; only the background colour is used by the stand-in's text chart.
package org.achartengine.renderer;

public class DefaultRenderer {

	private int backgroundColor;
	private boolean applyBackgroundColor;

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public void setLabelsTextSize(float size) {
	}

	public void setLabelsColor(int color) {
	}

	public void setLegendTextSize(float size) {
	}

	/**
	 * Keeps nothing, whereas AChartEngine's renderer stores one series renderer per series drawn.
	 */
	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
	}
}
