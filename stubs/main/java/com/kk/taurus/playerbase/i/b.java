// Stand-in for com.kk.taurus.playerbase (video player library): the cover base. A cover owns a view made by
// a(Context), lives in a BaseVideoView's receiver group, shares its group values, sends requests and receiver
// events to it and gets its player events (and timer updates while f() has asked for them).
package com.kk.taurus.playerbase.i;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.widget.BaseVideoView;

public abstract class b {
    private final View view;
    private String key;
    private BaseVideoView host;
    private boolean timerOn;

    public b(Context context) {
        view = a(context);
        key = getClass().getSimpleName();
    }

    public abstract View a(Context context);

    public View getView() { return view; }

    public View a(int id) { return view.findViewById(id); }

    public Object l() { return key; }

    public j i() { return host.getGroupValue(); }

    public boolean isTimerOn() { return timerOn; }

    /** Joins the receiver group of host under key: bind, then attach (the view is in the host by now). */
    public void join(BaseVideoView host, String key) {
        this.host = host;
        this.key = key;
        a();
        b();
    }

    /** bind: the cover has joined a group. */
    public void a() {}

    /** attach: the cover's view is in the video view. */
    protected void b() {}

    /** detach: never called, as a cover is never taken out of the video view. */
    protected void c() {}

    public abstract void a(int eventCode, Bundle bundle);

    public void b(int eventCode, Bundle bundle) {}

    /** A receiver event another receiver of the group sent. */
    public void c(int eventCode, Bundle bundle) {}

    /** Level: with one cover it orders nothing. */
    public int d() { return c(0); }

    protected int c(int level) { return level; }

    protected void d(int eventCode, Bundle bundle) { if (host != null) host.onReceiverEvent(eventCode, bundle); }

    protected void a(Bundle bundle) { if (host != null) host.resume(); }

    protected void b(Bundle bundle) { if (host != null) host.pause(); }

    protected void c(Bundle bundle) { if (host != null && bundle != null) host.seekTo(bundle.getInt("int_data")); }

    protected void f() { timerOn = true; }

    protected void g() { timerOn = false; }
}
