/*
 * Every helper works on the default test application, so the database and preferences they touch
 * persist through a test. Tests call start before reading so that a BattService is running when
 * the broadcast is sent.
 */
package com.beltera.gbattery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the host's part: launches activities and the service they start, and sends battery
 * broadcasts as the system would.
 */
class Host {

	/** Launches GBattery from the launcher and starts the BattService that it asks for. */
	static GBattery start() {
		GBattery main = launch();
		Intent service = shadowOf(main).getNextStartedService();
		// Robolectric never runs a started service by itself, so the service is created here and
		// given a start command from the intent GBattery sent.
		Robolectric.buildService(BattService.class, service).create().startCommand(0, 1);
		return main;
	}

	static GBattery launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), GBattery.class);
		// setup carries the activity through create, start, resume and visible, so its views are
		// laid out when it is returned.
		return Robolectric.buildActivity(GBattery.class, intent).setup().get();
	}

	/** One battery reading: level in %, voltage in mV, temperature in tenths of a degree. */
	static void reading(int level, int millivolts, int tenths) {
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, millivolts).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
		RuntimeEnvironment.getApplication().sendBroadcast(battery);
		// Delivery is queued on the main looper, and idling the looper runs the receivers before
		// this method returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		// Each call takes the next queued intent off the list; with none left the intent is null
		// and the next line fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
