/*
 * Checks what BattService does with each battery broadcast. It stores a row while the save
 * preference is on, and it keeps notification 1000 in step with the last level while battnotifi is
 * on.
 */
package com.beltera.gbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
		// Only the hour is compared, since the minutes can change between the reading and the
		// check.
		assertEquals(new SimpleDateFormat("HH").format(new Date()), rows.get(0).get("ftime").substring(0, 2));

		// commit writes at once, so the next reading already sees save off and adds no row.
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
		// Turning the preference on is expected to post the notification at once with the last
		// level, 57%, before any new reading.
		battnotifi.setChecked(true);
		Notification note = notifications.getNotification(1000);
		assertEquals("Level: 57%", shadowOf(note).getContentTitle().toString());
		assertEquals(R.drawable.icon_75, note.icon);

		Host.reading(80, 4200, 360);
		note = notifications.getNotification(1000);
		assertEquals("Level: 80%", shadowOf(note).getContentTitle().toString());
		// The icon follows the level: 57% gave icon_75 and 80% gives icon_100.
		assertEquals(R.drawable.icon_100, note.icon);

		battnotifi.setChecked(false);
		// Turning the preference off removes the notification.
		assertNull(notifications.getNotification(1000));
	}
}
