// Stand-in for com.open.androidtvwidget (TV widget library): a RecyclerView that can keep the focused item centred.
package com.open.androidtvwidget.leanback.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewTV extends RecyclerView {
    private boolean centered;

    public RecyclerViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** When true, each item that takes focus is scrolled to the middle of the list. */
    public void setSelectedItemAtCentered(boolean centered) {
        this.centered = centered;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        LayoutManager lm = getLayoutManager();
        if (!centered || child == null || lm == null) return;
        if (lm.canScrollHorizontally()) {
            smoothScrollBy((child.getLeft() + child.getRight() - getWidth()) / 2, 0);
        } else {
            smoothScrollBy(0, (child.getTop() + child.getBottom() - getHeight()) / 2);
        }
    }
}
