// Stand-in for com.kk.taurus.playerbase (video player library): the cover base. A cover owns a view made by
// onCreateCoverView, lives in a BaseVideoView's receiver group, shares its group values, sends requests and
// receiver events to it and gets its player events (and timer updates while requestNotifyTimer() has asked for them).
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.widget.BaseVideoView;

public abstract class BaseCover {
    private final View view;
    private String key;
    private BaseVideoView host;
    private boolean timerOn;

    public BaseCover(Context context) {
        view = onCreateCoverView(context);
        key = getClass().getSimpleName();
    }

    protected abstract View onCreateCoverView(Context context);

    public View getView() { return view; }

    @SuppressWarnings("unchecked")
    protected final <T extends View> T findViewById(int id) { return (T) view.findViewById(id); }

    public Object getTag() { return key; }

    public GroupValue getGroupValue() { return host.getGroupValue(); }

    public boolean isTimerOn() { return timerOn; }

    /** Joins the receiver group of host under key: bind, then attach (the view is in the host by now). */
    public void join(BaseVideoView host, String key) {
        this.host = host;
        this.key = key;
        onReceiverBind();
        onCoverAttachedToWindow();
    }

    /** The cover has joined a group. */
    public void onReceiverBind() {}

    /** The cover's view is in the video view. */
    protected void onCoverAttachedToWindow() {}

    /** Never called, as a cover is never taken out of the video view. */
    protected void onCoverDetachedToWindow() {}

    public abstract void onPlayerEvent(int eventCode, Bundle bundle);

    public void onErrorEvent(int eventCode, Bundle bundle) {}

    /** A receiver event another receiver of the group sent. */
    public void onReceiverEvent(int eventCode, Bundle bundle) {}

    /** Level: with one cover it orders nothing. */
    public int getCoverLevel() { return levelLow(0); }

    protected int levelLow(int level) { return level; }

    /**
     * The event goes only to the video view's receiver event listener and never to the other
     * receivers of the group, which playerbase also delivers it to.
     */
    protected void notifyReceiverEvent(int eventCode, Bundle bundle) { if (host != null) host.onReceiverEvent(eventCode, bundle); }

    protected void requestPause(Bundle bundle) { if (host != null) host.pause(); }

    protected void requestResume(Bundle bundle) { if (host != null) host.resume(); }

    protected void requestSeek(Bundle bundle) { if (host != null && bundle != null) host.seekTo(bundle.getInt("int_data")); }

    protected void requestNotifyTimer() { timerOn = true; }

    protected void requestStopTimer() { timerOn = false; }
}
