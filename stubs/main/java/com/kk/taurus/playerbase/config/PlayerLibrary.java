// Stand-in for com.kk.taurus.playerbase (video player library): library init; the stand-in needs nothing from it.
package com.kk.taurus.playerbase.config;

import android.content.Context;

public class PlayerLibrary {
    /**
     * Does nothing in this stub, while playerbase's init keeps the context for the library.
     */
    public static void init(Context context) {}
}
