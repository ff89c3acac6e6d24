// Stand-in for com.open.androidtvwidget (TV widget library): a RecyclerViewTV whose focus does not jump out
// while the list still has items in the direction of the D-pad move.
package com.open.androidtvwidget.leanback.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FocusKeepRecyclerViewTV extends RecyclerViewTV {
    /** Whether a LEFT move may take the focus out of the list (FocusKeepRecyclerView sets it). */
    boolean leftFocusable = true;

    public FocusKeepRecyclerViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        if (next != null && findContainingItemView(next) != null) return next;
        if (direction == FOCUS_LEFT && !leftFocusable) return focused;
        int dx = direction == FOCUS_LEFT ? -1 : direction == FOCUS_RIGHT ? 1 : 0;
        int dy = direction == FOCUS_UP ? -1 : direction == FOCUS_DOWN ? 1 : 0;
        if ((dx != 0 && canScrollHorizontally(dx)) || (dy != 0 && canScrollVertically(dy))) {
            // Items remain that way: bring the next ones in and keep the focus here meanwhile.
            View item = findContainingItemView(focused);
            int step = item != null ? (dx != 0 ? item.getWidth() : item.getHeight()) : getHeight() / 2;
            smoothScrollBy(dx * step, dy * step);
            return focused;
        }
        return next;
    }
}
