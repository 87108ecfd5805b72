/*
 * Formats a millisecond timestamp in the device locale as an abbreviated weekday, month, date and
 * time.
 */
package com.renvemex.iplfantasy.util;

import android.content.Context;
import android.text.format.DateUtils;

public class DateFormatter {

    public static String formatDateTime(long time, Context context, boolean showYear) {
        int dateFlags = DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_TIME;
        if (showYear) {
            // The year is shown only when the caller asks for it.
            dateFlags |= DateUtils.FORMAT_SHOW_YEAR;
        }
        return DateUtils.formatDateTime(context, time, dateFlags);
    }
}
