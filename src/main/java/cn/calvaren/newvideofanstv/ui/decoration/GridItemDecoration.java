/*
 * Sets grid spacing around each RecyclerView item from its column, so every item column ends up
 * the same width. With includeEdge, the outer left and right edges, the top of the first row and
 * the bottom of every row get the full spacing; without it, the spacing goes only between items.
 */
package cn.calvaren.newvideofanstv.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * description: GridView布局的分割线
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The column is position modulo spanCount, so this assumes every item takes exactly one
        // span.
        int column = position % spanCount;
        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: the left/right insets are 30/10, 20/20 and
            // 10/30. Adjacent gaps are 10+20=30 and each column loses 40 in total. Integer
            // division rounds when spacing is not a multiple of spanCount.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                // 第一行 top给值
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Same example without edges: the insets are 0/20, 10/10 and 20/0, so each inner gap
            // is 30 and each column still loses 20.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
