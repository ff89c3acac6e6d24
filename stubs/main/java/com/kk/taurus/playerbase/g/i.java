// Stand-in for com.kk.taurus.playerbase (video player library): timer update listener.
package com.kk.taurus.playerbase.g;

public interface i {
    void a(int position, int duration, int percent);
}
