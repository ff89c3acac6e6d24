// Stand-in for com.kk.taurus.playerbase (video player library): the decoder App registers. It decodes nothing:
// it keeps the play state, advances the position on a main-looper timer while started and reports events
// (-99001 data source set, -99031 state change, -99014 seek done) and timer updates.
package com.kk.taurus.playerbase.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.kk.taurus.playerbase.entity.DataSource;

public class SysMediaPlayer implements IPlayer {
    /** Nominal length of a source: there is no media to measure. */
    public static final int DURATION = 45 * 60 * 1000;

    public interface Listener extends OnTimerUpdateListener {
        void onPlayerEvent(int code, Bundle bundle);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private int state = STATE_IDLE;
    private int position;
    private long lastTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
            // Completion is reported only as a state change, while the library's player also sends
            // a separate play-complete event.
            if (position >= DURATION) setState(STATE_PLAYBACK_COMPLETE);
            else handler.postDelayed(this, 1000);
            // Buffering is always reported as 100 percent, not the decoder's buffered share.
            if (listener != null) listener.onTimerUpdate(position, DURATION, 100);
        }
    };

    public void setListener(Listener listener) { this.listener = listener; }

    public int getPosition() { return position; }

    public int getDuration() { return state == STATE_IDLE || state == STATE_STOPPED ? 0 : DURATION; }

    public void setDataSource(DataSource source) {
        handler.removeCallbacks(tick);
        position = 0;
        Bundle b = new Bundle();
        b.putSerializable("serializable_data", source);
        event(-99001, b);
        // The player is prepared at once and sends no prepared event, unlike the library's player,
        // which prepares asynchronously and reports when it is ready.
        setState(STATE_PREPARED);
    }

    public void start() {
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_PLAYBACK_COMPLETE) {
            if (state == STATE_PLAYBACK_COMPLETE) position = 0;
            setState(STATE_STARTED);
        }
    }

    public void pause() {
        if (state == STATE_STARTED) {
            advance();
            setState(STATE_PAUSED);
        }
    }

    /** Adds the time played since the last tick, up to the duration. */
    private void advance() {
        long now = SystemClock.uptimeMillis();
        position = (int) Math.min(DURATION, position + now - lastTick);
        lastTick = now;
    }

    public void resume() {
        if (state == STATE_PAUSED) setState(STATE_STARTED);
    }

    public void seekTo(int ms) {
        if (state == STATE_IDLE || state == STATE_STOPPED) return;
        position = Math.max(0, Math.min(DURATION - 1, ms));
        lastTick = SystemClock.uptimeMillis();
        Bundle b = new Bundle();
        b.putInt("int_data", position);
        event(-99014, b);
        if (listener != null) listener.onTimerUpdate(position, DURATION, 100);
    }

    public void stop() {
        position = 0;
        setState(STATE_STOPPED);
    }

    private void setState(int s) {
        state = s;
        handler.removeCallbacks(tick);
        if (s == STATE_STARTED) {
            lastTick = SystemClock.uptimeMillis();
            handler.postDelayed(tick, 1000);
        }
        Bundle b = new Bundle();
        b.putInt("int_data", s);
        event(-99031, b);
    }

    private void event(int code, Bundle b) {
        if (listener != null) listener.onPlayerEvent(code, b);
    }
}
