// Stand-in for com.kk.taurus.playerbase (video player library): library init, keeps the application context.
package com.kk.taurus.playerbase.b;

import android.content.Context;

public class c {
    public static Context context;

    public static void a(Context ctx) { context = ctx.getApplicationContext(); }
}
