/*
 * Places one widget of each drawing kind, starts the app, and checks which image resource each
 * widget shows after a reading. Each ImageView's drawable is traced back to its resource id, so
 * the assertions compare R.drawable constants.
 */
package com.beltera.gbattery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private ShadowAppWidgetManager widgets;
	/**
	 * These hold the widget ids returned by createWidget, one per provider.
	 */
	private int level, both, image;

	/** One placed widget of AppWidgetProvider (standing for 1 to 7), of 8 and of 9, and the app started. */
	@Before
	public void placeWidgets() {
		widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		level = widgets.createWidget(AppWidgetProvider.class, R.layout.appwidget_provider6);
		both = widgets.createWidget(AppWidgetProvider8.class, R.layout.appwidget_provider8);
		image = widgets.createWidget(AppWidgetProvider9.class, R.layout.appwidget_provider9);
		Host.start();
	}

	private int image(int widget, int view) {
		return shadowOf(((ImageView) widgets.getViewFor(widget).findViewById(view)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void placedWidgetsFollowEachReading() {
		Host.reading(60, 4150, 315);
		// 60% shows c62_5 and a_62_5, and 31.5º shows p_2_30.
		assertEquals(R.drawable.c62_5, image(level, R.id.batt_img_status6));
		assertEquals("60%", ((TextView) widgets.getViewFor(level).findViewById(R.id.batt_txt_status6)).getText().toString());
		assertEquals(R.drawable.p_1_66_6, image(both, R.id.batt_img_status8));
		assertEquals(R.drawable.p_2_30, image(both, R.id.temp_img_status8));
		assertEquals(R.drawable.a_62_5, image(image, R.id.batt_img_status9));
	}

	@Test
	public void levelBandsIncludeTheirUpperBoundAndTemperatureBandsTheirLowerBound() {
		// level, tenths of a degree, then the images of widgets 1, 9 and 8
		int[][] bands = {
			{0, 249, R.drawable.c0, R.drawable.a_0, R.drawable.p_1_0, R.drawable.p_2_20},
			{50, 300, R.drawable.c50, R.drawable.a_50, R.drawable.p_1_50, R.drawable.p_2_30},
			{100, 600, R.drawable.c100, R.drawable.a_100, R.drawable.p_1_100, R.drawable.p_2_60},
		};
		for (int[] band : bands) {
			// Each row is a band edge. 50% gives c50, not c62_5, so a level falls into the band it
			// ends. 30.0º gives p_2_30, while 24.9º still gives p_2_20.
			Host.reading(band[0], 4000, band[1]);
			assertEquals(band[2], image(level, R.id.batt_img_status6));
			assertEquals(band[3], image(image, R.id.batt_img_status9));
			// Widget 8 shows both level and temperature, so both of its images are checked.
			assertEquals(band[4], image(both, R.id.batt_img_status8));
			assertEquals(band[5], image(both, R.id.temp_img_status8));
		}
	}
}
