// Stand-in for achartengine's chart screen: instead of drawing the chart it shows the chart title
// and, for each series, its title and its points (time and value) as text.
package org.achartengine;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ScrollView;
import android.widget.TextView;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the dataset and renderer extras set by this stub's ChartFactory, whereas
		// achartengine's activity reads a prepared chart object instead.
		XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) getIntent().getSerializableExtra(ChartFactory.DATASET);
		XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) getIntent().getSerializableExtra(ChartFactory.RENDERER);
		StringBuilder text = new StringBuilder(renderer.getChartTitle());
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			TimeSeries series = dataset.getSeriesAt(s);
			text.append("\n\n").append(series.getTitle());
			for (int i = 0; i < series.getItemCount(); i++) {
				text.append('\n').append(DateFormat.format("yyyy/MM/dd HH:mm", (long) series.getX(i))).append("   ").append(series.getY(i));
			}
		}
		TextView view = new TextView(this);
		view.setText(text);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(view);
		setContentView(scroll);
	}
}
