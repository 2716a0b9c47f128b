// Stand-in for achartengine's dataset: the series of one chart, in the order they were added.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset implements Serializable {
	private final List<TimeSeries> series = new ArrayList<TimeSeries>();

	/**
	 * Takes only TimeSeries here, whereas achartengine's dataset takes any XYSeries.
	 */
	public void addSeries(TimeSeries s) {
		series.add(s);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public TimeSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
