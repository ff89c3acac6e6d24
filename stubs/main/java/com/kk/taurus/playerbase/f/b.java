// Stand-in for com.kk.taurus.playerbase (video player library): log.
package com.kk.taurus.playerbase.f;

import android.util.Log;

public class b {
    public static void a(String tag, String msg) { Log.d(tag, msg); }
}
