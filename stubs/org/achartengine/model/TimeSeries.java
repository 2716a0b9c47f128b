// Stand-in for achartengine's time series: a title and its (time, value) points in order.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeSeries implements Serializable {
	private final String title;
	private final List<Double> xs = new ArrayList<Double>();
	private final List<Double> ys = new ArrayList<Double>();

	public TimeSeries(String title) {
		this.title = title;
	}

	public void add(Date x, double y) {
		xs.add((double) x.getTime());
		ys.add(y);
	}

	public String getTitle() {
		return title;
	}

	public int getItemCount() {
		return xs.size();
	}

	/** The point's time in milliseconds. */
	public double getX(int index) {
		return xs.get(index);
	}

	public double getY(int index) {
		return ys.get(index);
	}
}
