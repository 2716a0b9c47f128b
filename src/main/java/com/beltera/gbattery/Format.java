/*
 * Formats a millisecond timestamp using Android DateFormat pattern letters.
 */
package com.beltera.gbattery;

import android.text.format.DateFormat;

public class Format {
	public static CharSequence format(String pattern, long datetimeStamp) {
		return DateFormat.format(pattern, datetimeStamp);
	}
}
