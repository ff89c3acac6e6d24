// Stand-in for com.kk.taurus.playerbase (video player library): time text of a position in ms.
package com.kk.taurus.playerbase.utils;

import java.util.Locale;

public class TimeUtil {
    /** mm:ss, with hours in front only from one hour on. */
    public static String getTimeSmartFormat(long ms) {
        long s = ms / 1000;
        return s >= 3600 ? getTimeFormat2(ms) : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** hh:mm:ss. */
    public static String getTimeFormat2(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
