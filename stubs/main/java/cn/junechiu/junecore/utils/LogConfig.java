// Stand-in for cn.junechiu.junecore (utility library): the log level (an android.util.Log priority);
// DebugLog and TagLog write only messages at or above it.
package cn.junechiu.junecore.utils;

import android.util.Log;

public class LogConfig {
    private static int level = Log.VERBOSE;

    public static void setLevel(int logLevel) { level = logLevel; }

    public static void log(int priority, String tag, String msg) {
        if (priority >= level) Log.println(priority, tag, String.valueOf(msg));
    }
}
