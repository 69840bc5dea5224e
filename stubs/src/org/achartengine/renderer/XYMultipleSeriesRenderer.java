// Stand-in for the AChartEngine chart library (org.achartengine.renderer.XYMultipleSeriesRenderer): the
// axis setters the app calls; the stand-in's text chart does not draw axes, so they change nothing.
package org.achartengine.renderer;

import android.graphics.Paint;

public class XYMultipleSeriesRenderer extends DefaultRenderer {

	public void setMargins(int[] margins) {
	}

	public void setChartTitle(String title) {
	}

	public void setXTitle(String title) {
	}

	public void setYTitle(String title) {
	}

	public void setXAxisMin(double min) {
	}

	public void setXAxisMax(double max) {
	}

	public void setYAxisMin(double min) {
	}

	public void setYAxisMax(double max) {
	}

	public void setAxesColor(int color) {
	}

	public void setXLabels(int count) {
	}

	public void setYLabels(int count) {
	}

	public void setXLabelsColor(int color) {
	}

	public void setYLabelsColor(int scale, int color) {
	}

	public void setYLabelsAlign(Paint.Align align) {
	}

	public void setMarginsColor(int color) {
	}

	public void setDisplayChartValues(boolean display) {
	}

	public void setZoomButtonsVisible(boolean visible) {
	}

	public void setBarSpacing(double spacing) {
	}

	public void setFitLegend(boolean fit) {
	}

	/**
	 * Drops the label, whereas AChartEngine shows it on the x axis at that value instead of the
	 * number.
	 */
	public void addXTextLabel(double x, String text) {
	}
}
