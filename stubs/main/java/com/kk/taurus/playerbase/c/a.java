// Stand-in for com.kk.taurus.playerbase (video player library): event bundles.
package com.kk.taurus.playerbase.c;

import android.os.Bundle;

public class a {
    public static Bundle a() { return new Bundle(); }
}
