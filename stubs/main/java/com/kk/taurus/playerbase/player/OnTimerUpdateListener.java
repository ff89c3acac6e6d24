// Stand-in for com.kk.taurus.playerbase (video player library): timer update listener.
package com.kk.taurus.playerbase.player;

public interface OnTimerUpdateListener {
    void onTimerUpdate(int curr, int duration, int bufferPercentage);
}
