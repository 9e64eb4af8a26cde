package com.rennolix.tjp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date text of the pickers.
 */
public class DateUtils {

    /** Milliseconds of a "yyyy-MM-dd" date, or 0 when the text is not such a date. */
    public static long parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
