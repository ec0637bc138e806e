/*
 * Multiplies seconds by 1000 for Date's milliseconds, e.g. 1393977600 becomes 1393977600000; the
 * date is formatted in the default time zone.
 */
package com.jalnetor.zzs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * Formats a unix timestamp given in seconds, e.g. (1393977600, "yyyy-MM-dd") gives "2014-03-05"
	 * in China time.
	 */
	public static String unixTimestampToDate(long unixTimestamp, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(unixTimestamp * 1000L));
	}
}
