package com.lorrelix.app.utills;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Empty space between the rows of a vertical list.
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;
    private final boolean spaceAfterLastItem;

    /**
     * @param verticalSpaceHeight space below each row, in pixels
     * @param spaceAfterLastItem  whether the last row gets the space too
     */
    public VerticalDividerItemDecoration(int verticalSpaceHeight, boolean spaceAfterLastItem) {
        this.verticalSpaceHeight = verticalSpaceHeight;
        this.spaceAfterLastItem = spaceAfterLastItem;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (spaceAfterLastItem || position != parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = verticalSpaceHeight;
        }
    }
}
