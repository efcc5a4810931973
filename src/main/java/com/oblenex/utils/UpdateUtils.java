package com.oblenex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times of day as the app stores them: a Date on 1 January 1970, local time.
 */
public final class UpdateUtils {

	private UpdateUtils() {
	}

	/**
	 * Reads "H:m", so "7:5" and "07:05" both give 07:05. Text that is no time gives null.
	 */
	public static Date parseTime(String time) {
		try {
			return new SimpleDateFormat("H:m").parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Writes "HH:mm", so 07:05 gives "07:05". */
	public static String formatHourMinute(Date time) {
		return new SimpleDateFormat("HH:mm").format(time);
	}
}
