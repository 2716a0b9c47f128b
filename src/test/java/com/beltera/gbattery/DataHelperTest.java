/*
 * Exercises both database helpers directly on the test application's storage, with no activity or
 * service running. select takes raw SQL fragments, so the tests pass where clauses, grouping,
 * having and order as text. The grouped queries are checked against averages and maxima worked out
 * from three fixed readings.
 */
package com.beltera.gbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {

	/**
	 * There are two readings in hour 09 of one day and one in hour 10 of the next, and the
	 * averages below come from these.
	 */
	private static DataHelper readings() {
		DataHelper db = new DataHelper(RuntimeEnvironment.getApplication());
		db.insert("50", "4.0", "30", "2", "2", "2020/03/07", "09:05");
		db.insert("60", "4.1", "35", "2", "2", "2020/03/07", "09:40");
		db.insert("70", "4.2", "40", "2", "2", "2020/03/08", "10:10");
		return db;
	}

	private static String row(HashMap<String,String> item, String... keys) {
		StringBuilder text = new StringBuilder();
		for (String key : keys) text.append(item.get(key)).append(' ');
		return text.toString().trim();
	}

	@Test
	public void readingsAreInsertedUpdatedDeletedAndDropped() {
		DataHelper db = readings();
		ArrayList<HashMap<String,String>> rows = db.select(null, null, null, "id", null);
		// Voltage goes in as "4.0" and is expected back as "4".
		assertEquals("50 4 30 2 2 2020/03/07 09:05", row(rows.get(0), "level", "voltage", "temperature", "status", "healt", "fdate", "ftime"));
		String first = rows.get(0).get("id");
		assertTrue(db.update(first, "55", "level"));
		// update reports whether a row had that id; 999 matches none, so it returns false.
		assertFalse(db.update("999", "55", "level"));
		assertEquals("55", db.select("id=" + first, null, null, null, null).get(0).get("level"));
		// The second and third arguments group the rows and filter the groups, and only the later
		// day has a single row.
		assertEquals("2020/03/08", db.select(null, "fdate", "count(*)=1", null, null).get(0).get("fdate"));

		// The where text is plain SQL, so level>60 removes only the 70% row and leaves two.
		db.delete("level>60");
		assertEquals(2, db.select(null, null, null, null, null).size());
		db.deleteAll();
		assertEquals(0, db.select(null, null, null, null, null).size());
		db.drop();
		// Once the table is dropped, select must throw SQLiteException, so the empty catch is the
		// passing path.
		try {
			db.select(null, null, null, null, null);
			fail("the table is gone");
		} catch (SQLiteException e) {}
	}

	@Test
	public void readingsAreAveragedPerHourAndPeaksFound() {
		DataHelper db = readings();
		ArrayList<HashMap<String,String>> hours = db.selectForHourGrafic(5);
		assertEquals(2, hours.size());
		assertEquals("70 4.2 40 2020/03/08 10", row(hours.get(0), "level", "voltage", "temperature", "fdate", "fftime"));
		// Hour 09 averages two readings: (50+60)/2=55, (4.0+4.1)/2=4.05 and (30+35)/2=32.5. The
		// hour 10 group is listed before it.
		assertEquals("55 4.05 32.5 2020/03/07 09", row(hours.get(1), "level", "voltage", "temperature", "fdate", "fftime"));
		// The argument caps how many hour groups come back, so 1 keeps only the newest, hour 10.
		assertEquals(1, db.selectForHourGrafic(1).size());

		ArrayList<HashMap<String,String>> day = db.selectForDayGrafic("2020/03/07");
		assertEquals(1, day.size());
		assertEquals("55 2020/03/07 09", row(day.get(0), "level", "fdate", "fftime"));
		assertEquals(0, db.selectForDayGrafic("2020/03/09").size());

		assertEquals("35 2020/03/07 09:40", row(db.selectForMaxGrafic("temperature", "2020/03/07").get(0), "dato", "fdate", "ftime"));
		// The highest value of the named column comes back as "dato" with its date and time.
		// Passing a day limits the search, and null searches every day.
		assertEquals("4.2 2020/03/08 10:10", row(db.selectForMaxGrafic("voltage", null).get(0), "dato", "fdate", "ftime"));
	}

	@Test
	public void customRowsAreInsertedUpdatedDeletedAndDropped() {
		DataHelperCustom db = new DataHelperCustom(RuntimeEnvironment.getApplication());
		db.insert("Blue", "b10", "b20", "b30", "b40", "b50", "b60", "b70", "b80", "b90", "b100");
		db.insert("Red", "r10", null, null, null, null, null, null, null, null, "r100");
		ArrayList<HashMap<String,String>> rows = db.select(null, "id", null);
		assertEquals("Blue b10 b50 b100", row(rows.get(0), "title", "img10", "img50", "img100"));
		assertNull(rows.get(1).get("img20"));
		// Here the arguments are where, order and limit, so a limit of "1" returns one row.
		assertEquals(1, db.select(null, null, "1").size());

		assertTrue(db.update(rows.get(1).get("id"), "r20", "img20"));
		assertFalse(db.update("999", "x", "title"));
		assertEquals("r20", db.select("title='Red'", null, null).get(0).get("img20"));
		db.delete("title='Red'");
		assertEquals("Blue", db.select(null, null, null).get(0).get("title"));
		db.deleteAll();
		assertEquals(0, db.select(null, null, null).size());
		db.drop();
		try {
			db.select(null, null, null);
			fail("the table is gone");
		} catch (SQLiteException e) {}
	}
}
