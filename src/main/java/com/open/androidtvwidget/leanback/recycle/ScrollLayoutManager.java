/*
 * Extends the linear layout manager so that left or right focus moves can reach items just past
 * the visible range, and so that smooth scrolls end with the target at the list start.
 * onInterceptFocusSearch works out the neighbor position from the focused view and brings it into
 * the layout before the default focus search runs. smoothScrollToPosition builds an inner scroller
 * that borrows the outer manager's scroll vector.
 */
package com.open.androidtvwidget.leanback.recycle;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * LinearLayoutManager的基础上增加了焦点跟随滚动:
 * 焦点向左/右移动到最后一个可见项之后的项时, 自动滚动到该项.
 * 平滑滚动时, 目标项对齐到列表起始位置.
 */
public class ScrollLayoutManager extends LinearLayoutManager {

    /**
     * Creates a LinearLayoutManager with the given orientation.
     *
     * @param context       Current context, will be used to access resources.
     * @param orientation   Layout orientation.
     * @param reverseLayout When set to true, layouts from end to start.
     */
    public ScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Constructor used when layout manager is set in XML by RecyclerView attribute
     * "layoutManager".
     */
    public ScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Nullable
    @Override
    public View onInterceptFocusSearch(@NonNull View focused, int direction) {
        int itemCount = getItemCount();
        int backId = getPosition(focused);
        int lastPosition = findLastVisibleItemPosition();
        // Only left and right change the position; any other direction leaves backId at the
        // focused item's own position.
        switch (direction) {
            case View.FOCUS_LEFT:
                backId -= 1;
                break;
            case View.FOCUS_RIGHT:
                backId += 1;
                break;
        }
        // Neighbors outside the adapter skip the search and return the focused view, so focus
        // stays put; for example, with 10 items and item 9 focused, FOCUS_RIGHT gives 10 and fails
        // this check.
        if (backId >= 0 && backId < itemCount) {
            // With item 4 last visible and focused, moving right gives 5, so item 5 is laid out
            // before the default search looks for it.
            if (backId > lastPosition) {
                scrollToPosition(backId);
            }
            focused = super.onInterceptFocusSearch(focused, direction);
        }
        return focused;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        TargetPositionScroller scroller = new TargetPositionScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    class TargetPositionScroller extends LinearSmoothScroller {

        public TargetPositionScroller(Context context) {
            super(context);
        }

        @Nullable
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the outer manager, which gives the direction toward the target from its
            // orientation and layout direction.
            return ScrollLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            // Aligns the target's start edge with the list's start edge; the vertical preference
            // does the same.
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
