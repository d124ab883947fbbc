/*
 * Picks one view size by kind and writes the scaled pixels into it. Padding changes keep the other
 * three sides as they are.
 */
package sizing;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * kind 0: maximum width; 1: bottom padding; 2: right padding; 3: text size.
 */
public class SizeAttr extends Attr {
    public final int kind;

    public SizeAttr(int value, int baseWidth, int baseHeight, int kind) {
        super(value, baseWidth, baseHeight);
        this.kind = kind;
    }

    /**
     * kind 3 casts to TextView, so it needs one, and it sets the text size in raw pixels. Every
     * kind other than 1 to 3 sets the maximum width, on TextView or ImageView only, and leaves
     * other views unchanged.
     */
    @Override
    public void execute(View view, int px) {
        if (kind == 1) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), px);
        } else if (kind == 2) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), px, view.getPaddingBottom());
        } else if (kind == 3) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        } else if (view instanceof TextView) {
            ((TextView) view).setMaxWidth(px);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setMaxWidth(px);
        }
    }
}
