// Stand-in for com.kk.taurus.playerbase (video player library): the video view. It runs the default decoder
// plan's decoder (App registers it), hosts a receiver group of covers sharing one group value store, hands
// them the player events and timer updates, and carries out their requests.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.player.SysMediaPlayer;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.GroupValue;

import java.util.ArrayList;
import java.util.List;

public class BaseVideoView extends FrameLayout implements SysMediaPlayer.Listener {
    public interface OnEventListener {
        void onEvent(int eventCode, Bundle bundle);
    }

    private final SysMediaPlayer decoder;
    private final GroupValue groupValue = new GroupValue();
    private final List<BaseCover> covers = new ArrayList<>();
    private OnEventListener playerEventListener, receiverEventListener;

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Only a plan naming SysMediaPlayer works here, because any other class fails the cast
            // and the constructor throws IllegalStateException. Playerbase accepts any decoder
            // that implements its player interface.
            decoder = (SysMediaPlayer) Class.forName(PlayerConfig.getDefaultPlan().getClassPath()).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        decoder.setListener(this);
    }

    public GroupValue getGroupValue() { return groupValue; }

    public void setOnPlayerEventListener(OnEventListener l) { playerEventListener = l; }

    public void setOnReceiverEventListener(OnEventListener l) { receiverEventListener = l; }

    /** Adds a cover (the player has one) to the receiver group; its view goes under the layout's children. */
    public void addCover(String key, BaseCover cover) {
        covers.add(cover);
        addView(cover.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cover.join(this, key);
    }

    public void setDataSource(DataSource source) { decoder.setDataSource(source); }

    public void start() { decoder.start(); }

    public void pause() { decoder.pause(); }

    public void resume() { decoder.resume(); }

    public void seekTo(int ms) { decoder.seekTo(ms); }

    public void stop() { decoder.stop(); }

    public int getCurrentPosition() { return decoder.getPosition(); }

    public int getDuration() { return decoder.getDuration(); }

    @Override
    public void onPlayerEvent(int code, Bundle bundle) {
        for (BaseCover cover : new ArrayList<>(covers)) cover.onPlayerEvent(code, bundle);
        if (playerEventListener != null) playerEventListener.onEvent(code, bundle);
    }

    @Override
    public void onTimerUpdate(int position, int duration, int percent) {
        for (BaseCover cover : new ArrayList<>(covers)) {
            if (cover.isTimerOn() && cover instanceof OnTimerUpdateListener)
                ((OnTimerUpdateListener) cover).onTimerUpdate(position, duration, percent);
        }
    }

    /** A cover's receiver event: the receiver event listener gets it (there is no other cover to tell). */
    public void onReceiverEvent(int code, Bundle bundle) {
        if (receiverEventListener != null) receiverEventListener.onEvent(code, bundle);
    }
}
