// Stand-in for the AChartEngine chart library (org.achartengine.model.CategorySeries): a titled list of
// values, written out as text by the stand-in ChartFactory.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {

	private final String title;
	private final List<String> categories = new ArrayList<String>();
	private final List<Double> values = new ArrayList<Double>();

	public CategorySeries(String title) {
		this.title = title;
	}

	public void add(double value) {
		add(String.valueOf(values.size() + 1), value);
	}

	public void add(String category, double value) {
		categories.add(category);
		values.add(value);
	}

	/** The series itself: the stand-in draws every series the same way. */
	public CategorySeries toXYSeries() {
		// Returns this series; AChartEngine's version builds a new XYSeries from the values.
		return this;
	}

	/** "title\ncategory: value" lines. */
	public String toString() {
		StringBuilder sb = new StringBuilder(title);
		for (int i = 0; i < values.size(); i++) {
			sb.append('\n').append(categories.get(i)).append(": ").append(values.get(i));
		}
		return sb.toString();
	}
}
