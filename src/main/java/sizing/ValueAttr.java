/*
 * Picks the maximum height, left padding or top padding by kind and writes the scaled pixels
 * there; padding changes keep the other sides.
 */
package sizing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * kind 0: maximum height; 2: left padding; 3: top padding.
 */
public class ValueAttr extends Attr {
    public final int kind;

    public ValueAttr(int value, int baseWidth, int baseHeight, int kind) {
        super(value, baseWidth, baseHeight);
        this.kind = kind;
    }

    /**
     * Every kind other than 2 and 3, including 1, sets the maximum height of a TextView or
     * ImageView; other views are left unchanged.
     */
    @Override
    public void execute(View view, int px) {
        if (kind == 2) {
            view.setPadding(px, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        } else if (kind == 3) {
            view.setPadding(view.getPaddingLeft(), px, view.getPaddingRight(), view.getPaddingBottom());
        } else if (view instanceof TextView) {
            ((TextView) view).setMaxHeight(px);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setMaxHeight(px);
        }
    }
}
