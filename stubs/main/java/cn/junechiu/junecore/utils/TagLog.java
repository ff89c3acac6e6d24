// Stand-in for cn.junechiu.junecore (utility library): tagged info log.
package cn.junechiu.junecore.utils;

import android.util.Log;

public class TagLog {
    public static void log(String msg) { log("TagLog", msg); }

    public static void log(String tag, String msg) { LogConfig.log(Log.INFO, tag, msg); }
}
