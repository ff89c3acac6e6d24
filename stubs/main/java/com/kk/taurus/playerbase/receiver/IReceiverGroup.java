// Stand-in for com.kk.taurus.playerbase (video player library): the receiver group's value update listener.
package com.kk.taurus.playerbase.receiver;

public interface IReceiverGroup {
    /** Told of each put of a key it names in filterKeys(). */
    interface OnGroupValueUpdateListener {
        String[] filterKeys();

        void onValueUpdate(String key, Object value);
    }
}
