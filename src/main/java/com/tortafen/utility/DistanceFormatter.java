/*
 * Text helpers for distances, timestamps, blank checks and coordinates. formatDistance splits
 * meter values into three ranges: below one kilometer it shows meters, from one to under a hundred
 * kilometers it shows one decimal, and from a hundred up it shows whole kilometers. Each range
 * picks its unit text through pickUnit and wraps the result in a FormattedDistance.
 * formatDistanceText asks for the short unit shown.
 */
package com.tortafen.utility;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import distance.FormattedDistance;

public abstract class DistanceFormatter {
    public static FormattedDistance formatDistance(int unit, boolean showUnit, boolean shortUnit) {
        // The parameter holds meters and the division yields kilometers. For example, 850 gives
        // 0.85 and is shown as " 850" m, 12345 gives 12.345 and is shown as "12.3" km, and 150000
        // gives 150 and is shown as " 150" km.
        float meter = (float) unit / 1000f;
        String distance;
        if (meter < 1) {
            distance = String.format(Locale.TAIWAN, "%4.0f", meter * 1000);
            String strUnit = pickUnit(showUnit, shortUnit, "m", "公尺");
            return new FormattedDistance(unit, distance, strUnit, false);

        } else if (meter >= 100) {
            distance = String.format(Locale.TAIWAN, "%4.0f", meter);
            String strUnit = pickUnit(showUnit, shortUnit, "km", "公里");
            return new FormattedDistance(unit, distance, strUnit, true);

        } else {
            distance = String.format(Locale.TAIWAN, "%4.1f", meter);
            String strUnit = pickUnit(showUnit, shortUnit, "km", "公里");
            return new FormattedDistance(unit, distance, strUnit, true);
        }
    }

    public static String formatDistanceText(int i) {
        return formatDistance(i, true, true).getDisplayText();
    }

    /**
     * Returns an empty unit when isDefUnit is false. Otherwise it returns the English short form
     * when isShortUnit is set and the Chinese form when it is not.
     */
    public static String pickUnit(boolean isDefUnit, boolean isShortUnit, String enShort, String chShort) {
        if(!isDefUnit) {
            return "";
        }

        return isShortUnit
                ? enShort : chShort;
    }

    /**
     * Null, and strings made only of spaces, newlines and carriage returns, count as blank; tabs
     * count as content.
     */
    public static boolean isBlank(String str) {
        return str == null
                || str.replace(" ", "").replace("\n", "").replace("\r", "").length() == 0;
    }

    /**
     * The timestamp is in seconds, so it is scaled to milliseconds. Without applyTimeZone the date
     * is formatted in the device's default zone; with it, in GMT.
     */
    public static String formatDateTimeUtc(long timestamp, boolean applyTimeZone) {
        DateFormat dateTimeTaipei = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.TAIWAN);
        TimeZone timeZone = TimeZone.getTimeZone("GMT");
        Date date = new Date(timestamp * 1000L);
        if(applyTimeZone) {
            dateTimeTaipei.setTimeZone(timeZone);
        }

        return dateTimeTaipei.format(date);
    }

    /**
     * Always renders in Asia/Taipei, whatever the device zone is. t is in seconds.
     */
    public static String formatDateTaipei(long t){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.TAIWAN);
        TimeZone tz = TimeZone.getTimeZone("Asia/Taipei");
        sdf.setTimeZone(tz);
        Date date = new Date(t * 1000L);
        return sdf.format(date);
    }

    public static String formatCoordinates(double lon, double lat) {
        // US symbols keep a dot as the decimal separator, and the pattern always prints six
        // decimals. For example, lon 121.5 and lat 25.03 give "E 121.500000, N 25.030000", while
        // 0.5 prints as ".500000" because the integer digits are optional.
        DecimalFormat formatter = new DecimalFormat("###.000000", DecimalFormatSymbols.getInstance(Locale.US));
        return "E " + formatter.format(lon)
                + ", N " + formatter.format(lat);
    }
}
