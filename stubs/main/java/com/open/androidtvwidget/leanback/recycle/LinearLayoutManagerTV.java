// Stand-in for com.open.androidtvwidget (TV widget library): the linear layout manager of its TV lists.
package com.open.androidtvwidget.leanback.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class LinearLayoutManagerTV extends LinearLayoutManager {
    public LinearLayoutManagerTV(Context context) {
        super(context);
    }

    public LinearLayoutManagerTV(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
