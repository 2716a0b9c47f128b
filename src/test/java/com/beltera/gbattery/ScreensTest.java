/*
 * Launches the main screen under Robolectric after known readings and checks what its rows, peak
 * labels and toasts show. It then follows the buttons to the readings list and the preferences.
 * Each test builds its own data: a row inserted directly for a past day and live readings sent
 * through the started service.
 */
package com.beltera.gbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static String text(GBattery main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The bar in a row: its colour, its label and its height in dp. */
	private static String bar(GBattery main, int id) {
		LinearLayout bar = (LinearLayout) ((ViewGroup) main.findViewById(id)).getChildAt(0);
		String label = bar.getChildCount() > 0 ? ((TextView) bar.getChildAt(0)).getText().toString() : "";
		float density = main.getResources().getDisplayMetrics().density;
		// The bar is the row's first child, and its colour must come from a ColorDrawable. Its
		// pixel height is divided by the density so the result is in dp, e.g. 57% gives 57.
		return Integer.toHexString(((ColorDrawable) bar.getBackground()).getColor()) + " " + label + " " + Math.round(bar.getLayoutParams().height / density);
	}

	@Test
	public void mainScreenShowsHourGroupsAndPeaks() {
		Host.start();
		new DataHelper(RuntimeEnvironment.getApplication()).insert("80", "4.2", "45.0", "2", "2", "2020/03/07", "09:05");
		Host.reading(57, 4150, 315);
		// Picks the live reading as the one row not on the inserted day, to learn the time the
		// service stored.
		HashMap<String,String> stored = new DataHelper(RuntimeEnvironment.getApplication()).select("fdate<>'2020/03/07'", null, null, null, null).get(0);
		ShadowToast.reset();
		GBattery main = Host.launch();
		// MM/dd/yyyy is the default date format, as the preferences test confirms.
		String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());

		assertEquals(Integer.toHexString(Color.YELLOW) + " 57% 57", bar(main, R.row.r1));
		assertEquals(stored.get("ftime").substring(0, 2), text(main, R.row.t1));
		assertEquals(today, text(main, R.row.d1));
		// Temperature bars show whole degrees at two dp each: 31.5º is labelled 31º and is 62 dp
		// high, and 45º is 90 dp high.
		assertEquals(Integer.toHexString(Color.GREEN) + " 31º 62", bar(main, R.row.r2_1));
		assertEquals(Integer.toHexString(Color.GREEN) + " 80% 80", bar(main, R.row.r2));
		assertEquals("09", text(main, R.row.t2));
		assertEquals("03/07/2020", text(main, R.row.d2));
		assertEquals(Integer.toHexString(Color.RED) + " 45º 90", bar(main, R.row.r2_2));
		assertEquals("03/07/2020", text(main, R.row.d2_2));
		// Only two hour groups exist, so the third row has no bar.
		assertEquals(0, ((ViewGroup) main.findViewById(R.row.r3)).getChildCount());

		// The peak label keeps the decimal, 31.5º, unlike the bar's 31º.
		assertEquals(today + " " + stored.get("ftime") + " 31.5º", text(main, R.temp.day) + " " + text(main, R.temp.hour) + " " + text(main, R.temp.dato));
		assertEquals("03/07/2020 09:05 45º", text(main, R.temp.tday) + " " + text(main, R.temp.thour) + " " + text(main, R.temp.tdato));
		// 4150 mV shows as 4.15 V.
		assertEquals(today + " 4.15 V", text(main, R.volt.day) + " " + text(main, R.volt.dato));
		assertEquals("03/07/2020 09:05 4.2 V", text(main, R.volt.tday) + " " + text(main, R.volt.thour) + " " + text(main, R.volt.tdato));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void emptyDatabaseEndsInErrorToasts() {
		// Launched with no service and no readings, the screen is expected to show exactly four
		// error toasts.
		Host.launch();
		for (String error : new String[]{"Error3", "Error4", "Error5", "Error6"}) {
			assertTrue(error, ShadowToast.showedToast(error));
		}
		assertEquals(4, ShadowToast.shownToastCount());
	}

	@Test
	public void allMeasuresListsStoredReadingsNewestFirst() throws Exception {
		GBattery main = Host.start();
		Host.reading(57, 4150, 315);
		Host.reading(80, 4200, 360);
		main.findViewById(R.id.allmeasures).performClick();
		AllMeasures list = Host.next(main);
		ListView view = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, view.getAdapter().getCount());
		TextView row = (TextView) view.getAdapter().getView(0, null, view).findViewById(android.R.id.text2);
		// Row 0 is the later reading: 80%, 360 tenths as 36º and 4200 mV as 4.2 V.
		assertEquals("80%   36º   4.2 V", row.getText().toString());

		// After deleteAll, a freshly opened list has no rows.
		new DataHelper(main).deleteAll();
		main.findViewById(R.id.allmeasures).performClick();
		list = Host.next(main);
		assertEquals(0, ((ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getCount());
	}

	@Test
	public void preferencesChangeTheDateFormatOfAFreshMainScreen() throws Exception {
		Host.start();
		Host.reading(57, 4150, 315);
		GBattery main = Host.launch();
		main.findViewById(R.id.preferences).performClick();
		// Opening preferences finishes the main screen, so the new format is seen only on the
		// fresh screen that Prefs starts when back is pressed.
		assertTrue(main.isFinishing());
		Prefs prefs = Host.next(main);
		assertTrue(((CheckBoxPreference) prefs.findPreference("save")).isChecked());
		assertFalse(((CheckBoxPreference) prefs.findPreference("battnotifi")).isChecked());
		ListPreference format = (ListPreference) prefs.findPreference("dateformat");
		assertEquals("MM/dd/yyyy", format.getValue());

		format.setValue("dd/MM/yyyy");
		prefs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(prefs.isFinishing());
		GBattery fresh = Host.next(prefs);
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(fresh, R.row.d1));
	}
}
