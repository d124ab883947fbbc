/*
 * Gives every item in a RecyclerView the same fixed gaps on each side, as pixel offsets added
 * around it.
 */
package app.channels;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int bottomSpacing;
    public int leftSpacing, topSpacing, rightSpacing;

    /**
     * With only a bottom value, the left, top and right gaps stay 0.
     */
    public SpacingItemDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    public SpacingItemDecoration(int left, int top, int right, int bottom) {
        this(bottom);
        leftSpacing = left;
        topSpacing = top;
        rightSpacing = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, first and last included, gets the same offsets, so two neighbours end up
        // with bottom plus top between them.
        outRect.bottom = bottomSpacing;
        outRect.left = leftSpacing;
        outRect.top = topSpacing;
        outRect.right = rightSpacing;
    }
}
