/*
 * Asserts nothing: its results are the printed screen text, the toasts of the second launch and a
 * PNG of the window. Native graphics mode makes the canvas draw real pixels, and the qualifiers
 * fix a 360 by 760 dp screen so the picture has a set size.
 */
package com.beltera.gbattery;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The README's start command: runs the app under Robolectric as the system would. GBattery is
 * launched (and starts BattService), each reading of -Dreadings=level:millivolts:tenths,... goes to
 * the service as an ACTION_BATTERY_CHANGED broadcast, and GBattery is launched again. What its main
 * screen shows is printed, and a picture of it is saved as target/gbattery.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class Launcher {

	@Test
	public void start() throws Exception {
		Host.start();
		// Entries are split on commas, then on colons, and blanks are skipped, so an unset
		// property adds nothing; 57:4150:315 means 57%, 4.15 V and 31.5º.
		for (String reading : System.getProperty("readings", "").split(",")) {
			if (reading.trim().isEmpty()) continue;
			String[] value = reading.trim().split(":");
			Host.reading(Integer.parseInt(value[0]), Integer.parseInt(value[1]), Integer.parseInt(value[2]));
		}
		// Toasts from the first launch are dropped so that only the second launch's toasts are
		// printed.
		ShadowToast.reset();
		GBattery main = Host.launch();
		System.out.println("\n" + texts(main.findViewById(android.R.id.content)));
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			// The text is read by reflection from the shadow's private field.
			System.out.println("Toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
		}

		View screen = main.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target folder must already exist, or the stream cannot be opened and the test fails.
		try (FileOutputStream out = new FileOutputStream("target/gbattery.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to target/gbattery.png");
	}

	/** The texts of a view: the children of a horizontal row on one line, split by " | ". */
	private static String texts(View view) {
		if (view instanceof TextView) return ((TextView) view).getText().toString();
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// A horizontal row prints on one line and keeps empty children as empty cells, e.g.
			// texts 09 and 80% give "09 | 80%". Other groups print each non-empty child on its own
			// line, and views that are neither print nothing.
			boolean across = group instanceof LinearLayout && ((LinearLayout) group).getOrientation() == LinearLayout.HORIZONTAL;
			for (int i = 0; i < group.getChildCount(); i++) {
				String part = texts(group.getChildAt(i)).trim();
				if (across) out.append(i > 0 ? " | " : "").append(part.replace('\n', ' '));
				else if (!part.isEmpty()) out.append(part).append('\n');
			}
		}
		return out.toString();
	}
}
