// Stand-in for the AChartEngine chart library (org.achartengine.chart.PointStyle): the style the app names.
package org.achartengine.chart;

public enum PointStyle {
	/**
	 * Only CIRCLE exists here; AChartEngine's enum also has X, SQUARE, TRIANGLE, DIAMOND and
	 * POINT.
	 */
	CIRCLE
}
