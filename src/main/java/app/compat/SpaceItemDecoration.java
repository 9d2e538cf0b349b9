/*
 * Gives every item an equal gap on all four sides, converting a fixed dp size to pixels on each
 * call.
 */
package app.compat;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the same gap on every side of each grid or list item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /** Gap per side, in dp. */
    private static final float SPACE_DP = 4f;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Truncated to whole pixels: density 2.0 gives 8 px, density 1.5 gives 6 px; neighbouring
        // items end up two gaps apart.
        int space = (int) (SPACE_DP * view.getResources().getDisplayMetrics().density);
        outRect.set(space, space, space, space);
    }
}
