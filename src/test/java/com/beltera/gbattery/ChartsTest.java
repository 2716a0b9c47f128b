/*
 * Drives the three chart buttons of the main screen and checks the points each chart is given.
 * Setup stores two readings of one past day and sends a live reading through the started service.
 * Each test clicks a button, and for the day charts also picks that day in the date dialog. It
 * then reads the dataset back from the intent of the activity started last and turns each series
 * into "title time=value ..." text.
 */
package com.beltera.gbattery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalActivity;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
	private GBattery main;

	@Before
	public void readingsOnTwoDays() {
		DataHelper db = new DataHelper(RuntimeEnvironment.getApplication());
		// Both rows share the day that the day charts pick, and their hours, 09 and 10, are what
		// the assertions show.
		db.insert("80", "4.2", "45", "2", "2", "2020/03/07", "09:05");
		db.insert("70", "4.1", "40", "2", "2", "2020/03/07", "10:10");
		main = Host.start();
		Host.reading(57, 4150, 315);
	}

	private XYMultipleSeriesDataset chart() throws Exception {
		GraphicalActivity chart = Host.next(main);
		return (XYMultipleSeriesDataset) chart.getIntent().getSerializableExtra(ChartFactory.DATASET);
	}

	private XYMultipleSeriesDataset pickMarch7(int button) throws Exception {
		main.findViewById(button).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from zero here, so 2 is the third month, matching the stored 03.
		picker.updateDate(2020, 2, 7);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return chart();
	}

	private static String points(XYMultipleSeriesDataset dataset, int index) {
		TimeSeries series = dataset.getSeriesAt(index);
		StringBuilder text = new StringBuilder(series.getTitle());
		for (int i = 0; i < series.getItemCount(); i++) {
			// Points are cut to the hour, and getX holds milliseconds, so a reading at 10:10
			// prints as its day and 10.
			text.append(' ').append(new SimpleDateFormat("yyyy/MM/dd HH").format(new Date((long) series.getX(i)))).append('=').append(series.getY(i));
		}
		return text.toString();
	}

	@Test
	public void dayChartShowsBatteryAndTemperatureOfThePickedDay() throws Exception {
		XYMultipleSeriesDataset dataset = pickMarch7(R.plot.p1);
		assertEquals(2, dataset.getSeriesCount());
		assertEquals("Battery (%) 2020/03/07 09=80.0 2020/03/07 10=70.0", points(dataset, 0));
		// Today's live reading is not on the picked day, so only the two stored points appear.
		assertEquals("Temperature (ºC) 2020/03/07 09=45.0 2020/03/07 10=40.0", points(dataset, 1));
	}

	@Test
	public void dayChartShowsVoltageOfThePickedDay() throws Exception {
		XYMultipleSeriesDataset dataset = pickMarch7(R.plot.p2);
		assertEquals(1, dataset.getSeriesCount());
		assertEquals("Voltage (V) 2020/03/07 09=4.2 2020/03/07 10=4.1", points(dataset, 0));
	}

	@Test
	public void sevenDayChartOpensAtOnceWithBothDays() throws Exception {
		main.findViewById(R.plot.p3).performClick();
		XYMultipleSeriesDataset dataset = chart();
		assertEquals(2, dataset.getSeriesCount());
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		assertEquals(today, points(dataset, 0).split(" ")[2]);
		// Cutting at the first '=' skips today's date and hour, which vary; the points then run
		// newest first, from the live 57% back to the 09:05 reading.
		assertEquals("=57.0 2020/03/07 10=70.0 2020/03/07 09=80.0", points(dataset, 0).substring(points(dataset, 0).indexOf('=')));
		assertEquals(3, dataset.getSeriesAt(1).getItemCount());
	}
}
