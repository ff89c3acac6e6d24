// Stand-in for com.kk.taurus.playerbase (video player library): event bundles.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public class BundlePool {
    public static Bundle obtain() { return new Bundle(); }
}
