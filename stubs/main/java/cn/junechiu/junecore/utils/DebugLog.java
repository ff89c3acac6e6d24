// Stand-in for cn.junechiu.junecore (utility library): debug log.
package cn.junechiu.junecore.utils;

import android.util.Log;

public class DebugLog {
    public static void log(String msg) { LogConfig.log(Log.DEBUG, "DebugLog", msg); }
}
