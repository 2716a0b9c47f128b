package com.beltera.gbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	@Test
	public void readingIsStoredWhileSaveIsOn() {
		GBattery main = Host.start();
		Host.reading(57, 4150, 315);
		ArrayList<HashMap<String,String>> rows = new DataHelper(main).select(null, null, null, null, null);
		assertEquals(1, rows.size());
		assertEquals("57", rows.get(0).get("level"));
		assertEquals("4.15", rows.get(0).get("voltage"));
		assertEquals("31.5", rows.get(0).get("temperature"));
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), rows.get(0).get("fdate"));
		assertEquals(new SimpleDateFormat("HH").format(new Date()), rows.get(0).get("ftime").substring(0, 2));

		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("save", false).commit();
		Host.reading(80, 4200, 360);
		assertEquals(1, new DataHelper(main).select(null, null, null, null, null).size());
	}

	@Test
	public void notificationFollowsReadingsAndPreference() throws Exception {
		GBattery main = Host.start();
		Host.reading(57, 4150, 315);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) main.getSystemService(NotificationManager.class));
		assertNull(notifications.getNotification(1000));

		main.findViewById(R.id.preferences).performClick();
		CheckBoxPreference battnotifi = (CheckBoxPreference) ((Prefs) Host.next(main)).findPreference("battnotifi");
		battnotifi.setChecked(true);
		Notification note = notifications.getNotification(1000);
		assertEquals("Level: 57%", shadowOf(note).getContentTitle().toString());
		assertEquals(R.drawable.icon_75, note.icon);

		Host.reading(80, 4200, 360);
		note = notifications.getNotification(1000);
		assertEquals("Level: 80%", shadowOf(note).getContentTitle().toString());
		assertEquals(R.drawable.icon_100, note.icon);

		battnotifi.setChecked(false);
		assertNull(notifications.getNotification(1000));
	}

	private static int image(ShadowAppWidgetManager widgets, int widget, int view) {
		return shadowOf(((ImageView) widgets.getViewFor(widget).findViewById(view)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void placedWidgetsFollowEachReading() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		int level = widgets.createWidget(AppWidgetProvider.class, R.layout.appwidget_provider6);
		int both = widgets.createWidget(AppWidgetProvider8.class, R.layout.appwidget_provider8);
		int image = widgets.createWidget(AppWidgetProvider9.class, R.layout.appwidget_provider9);
		Host.start();
		Host.reading(60, 4150, 315);
		assertEquals(R.drawable.c62_5, image(widgets, level, R.id.batt_img_status6));
		assertEquals("60%", ((TextView) widgets.getViewFor(level).findViewById(R.id.batt_txt_status6)).getText().toString());
		assertEquals(R.drawable.p_1_66_6, image(widgets, both, R.id.batt_img_status8));
		assertEquals(R.drawable.p_2_30, image(widgets, both, R.id.temp_img_status8));
		assertEquals(R.drawable.a_62_5, image(widgets, image, R.id.batt_img_status9));
	}

	@Test
	public void widgetBandsIncludeTheirUpperBoundAndTemperatureItsLowerBound() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		int level = widgets.createWidget(AppWidgetProvider7.class, R.layout.appwidget_provider6);
		int both = widgets.createWidget(AppWidgetProvider8.class, R.layout.appwidget_provider8);
		int image = widgets.createWidget(AppWidgetProvider9.class, R.layout.appwidget_provider9);
		Host.start();
		// level, tenths of a degree, then the images of widgets 7, 9 and 8
		int[][] bands = {
			{0, 249, R.drawable.c0, R.drawable.a_0, R.drawable.p_1_0, R.drawable.p_2_20},
			{50, 300, R.drawable.c50, R.drawable.a_50, R.drawable.p_1_50, R.drawable.p_2_30},
			{100, 600, R.drawable.c100, R.drawable.a_100, R.drawable.p_1_100, R.drawable.p_2_60},
		};
		for (int[] band : bands) {
			Host.reading(band[0], 4000, band[1]);
			assertEquals(band[2], image(widgets, level, R.id.batt_img_status6));
			assertEquals(band[3], image(widgets, image, R.id.batt_img_status9));
			assertEquals(band[4], image(widgets, both, R.id.batt_img_status8));
			assertEquals(band[5], image(widgets, both, R.id.temp_img_status8));
		}
	}
}
