// Stand-in for com.kk.taurus.playerbase (video player library): the decoder App registers. It decodes nothing:
// it keeps the play state, advances the position on a main-looper timer while started and reports events
// (-99001 data source set, -99031 state change, -99014 seek done) and timer updates.
package com.kk.taurus.playerbase.g;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.kk.taurus.playerbase.entity.DataSource;

public class c {
    public static final int IDLE = 0, PREPARED = 2, PAUSED = 3, STARTED = 4, STOPPED = 5, COMPLETE = 6;
    /** Nominal length of a source: there is no media to measure. */
    public static final int DURATION = 45 * 60 * 1000;

    public interface Listener extends i {
        void onPlayerEvent(int code, Bundle bundle);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private int state = IDLE;
    private int position;
    private long lastTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
            if (position >= DURATION) setState(COMPLETE);
            else handler.postDelayed(this, 1000);
            if (listener != null) listener.a(position, DURATION, 100);
        }
    };

    public void setListener(Listener listener) { this.listener = listener; }

    public int getPosition() { return position; }

    public int getDuration() { return state == IDLE || state == STOPPED ? 0 : DURATION; }

    public void setDataSource(DataSource source) {
        handler.removeCallbacks(tick);
        position = 0;
        Bundle b = new Bundle();
        b.putSerializable("serializable_data", source);
        event(-99001, b);
        setState(PREPARED);
    }

    public void start() {
        if (state == PREPARED || state == PAUSED || state == COMPLETE) {
            if (state == COMPLETE) position = 0;
            setState(STARTED);
        }
    }

    public void pause() {
        if (state == STARTED) {
            advance();
            setState(PAUSED);
        }
    }

    /** Adds the time played since the last tick, up to the duration. */
    private void advance() {
        long now = SystemClock.uptimeMillis();
        position = (int) Math.min(DURATION, position + now - lastTick);
        lastTick = now;
    }

    public void resume() {
        if (state == PAUSED) setState(STARTED);
    }

    public void seekTo(int ms) {
        if (state == IDLE || state == STOPPED) return;
        position = Math.max(0, Math.min(DURATION - 1, ms));
        lastTick = SystemClock.uptimeMillis();
        Bundle b = new Bundle();
        b.putInt("int_data", position);
        event(-99014, b);
        if (listener != null) listener.a(position, DURATION, 100);
    }

    public void stop() {
        position = 0;
        setState(STOPPED);
    }

    private void setState(int s) {
        state = s;
        handler.removeCallbacks(tick);
        if (s == STARTED) {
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
