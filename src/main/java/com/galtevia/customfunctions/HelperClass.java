/*
 * Formats durations, byte counts and dates as strings in the English locale.
 */
package com.galtevia.customfunctions;

import java.util.Calendar;
import java.util.Locale;

public class HelperClass {

	public String convertMillisecondsToHHMMSS(long milliseconds) {
		long s = (milliseconds / 1000) % 60;
		long m = (milliseconds / (1000 * 60)) % 60;
		// Hours wrap at 24: 90061000 ms is 25h 1m 1s, giving "01:01:01".
		long h = (milliseconds / (1000 * 60 * 60)) % 24;

		return String.format(Locale.ENGLISH, "%02d:%02d:%02d", h, m, s);
	}

	public String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;

		if (bytes < unit) {
			return bytes + " B";
		}
		// exp is the floored power of unit, which picks the prefix at exp-1: 1536 bytes with si
		// false gives exp 1, "Ki", and "1.5 KiB".
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? ""
				: "i");
		return String.format(Locale.ENGLISH, "%.1f %sB",
				bytes / Math.pow(unit, exp), pre);
	}

	public String convertMillisecondsToDDMMYYYY(Long milliseconds) {
		// Uses the device's default time zone, so one instant can give different days.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		int mYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based
		int mMonth = calendar.get(Calendar.MONTH) + 1;
		int mDay = calendar.get(Calendar.DAY_OF_MONTH);
		return String.format(Locale.ENGLISH, "%02d/%02d/%02d", mDay, mMonth,
				mYear);
	}
}
