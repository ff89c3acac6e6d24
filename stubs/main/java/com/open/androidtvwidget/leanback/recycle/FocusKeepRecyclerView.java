// Stand-in for com.open.androidtvwidget (TV widget library): the focus-keeping list with a switch for leaving
// on LEFT and a call that scrolls a chosen item fully into view.
package com.open.androidtvwidget.leanback.recycle;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class FocusKeepRecyclerView extends FocusKeepRecyclerViewTV {

    public FocusKeepRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** false keeps the focus in the list when LEFT is pressed on its left edge. */
    public void setLeftFocusable(boolean leftFocusable) {
        this.leftFocusable = leftFocusable;
    }

    /** Scrolls the item holding the given view (or the view itself) fully into view. */
    public void scrollIntoView(View view) {
        View item = findContainingItemView(view);
        if (item != null) requestChildRectangleOnScreen(item, new Rect(0, 0, item.getWidth(), item.getHeight()), false);
    }
}
