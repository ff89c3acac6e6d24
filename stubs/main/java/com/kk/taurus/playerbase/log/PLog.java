// Stand-in for com.kk.taurus.playerbase (video player library): log.
package com.kk.taurus.playerbase.log;

import android.util.Log;

public class PLog {
    /**
     * Always logs, unlike playerbase's PLog, which logs only when PLog.LOG_OPEN is true.
     */
    public static void d(String tag, String msg) { Log.d(tag, msg); }
}
