// Stand-in for com.kk.taurus.playerbase (video player library): library init; the stand-in needs nothing from it.
package com.kk.taurus.playerbase.b;

import android.content.Context;

public class c {
    public static void a(Context ctx) {}
}
