/*
 * Sets the same right and bottom offsets on every item, whatever its position or the layout
 * manager.
 */
package cn.calvaren.newvideofanstv.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item horizontalSpacing px on its right and verticalSpacing px below it, so
 * neighbours in a row or column stand that far apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;

    public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item in a row or column gets the spacing too, so the right and bottom edges
        // carry one extra gap; left and top stay 0.
        outRect.set(0, 0, horizontalSpacing, verticalSpacing);
    }
}
