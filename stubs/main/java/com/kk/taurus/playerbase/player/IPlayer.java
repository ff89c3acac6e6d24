// Stand-in for com.kk.taurus.playerbase (video player library): the play states a decoder reports.
package com.kk.taurus.playerbase.player;

public interface IPlayer {
    int STATE_IDLE = 0, STATE_PREPARED = 2, STATE_STARTED = 3, STATE_PAUSED = 4, STATE_STOPPED = 5, STATE_PLAYBACK_COMPLETE = 6;
}
