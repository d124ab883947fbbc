/*
 * Sets a view's top margin to the scaled size. In of, at most one base field is nonzero and marks
 * the side, and mode 3 leaves both at 0.
 */
package sizing;

import android.view.View;
import android.view.ViewGroup;

/**
 * The topMargin of a view.
 */
public class TopAttr extends Attr {

    public TopAttr(int value, int baseWidth, int baseHeight) {
        super(value, baseWidth, baseHeight);
    }

    /**
     * mode 1 scales by the screen width, 2 by its height, 3 by the default side; any other mode gives null.
     */
    public static TopAttr of(int value, int mode) {
        return mode == 1 ? new TopAttr(value, 64, 0) : mode == 2 ? new TopAttr(value, 0, 64) : mode == 3 ? new TopAttr(value, 0, 0) : null;
    }

    /**
     * Needs MarginLayoutParams already on the view; any other type throws ClassCastException.
     */
    @Override
    public void execute(View view, int px) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = px;
    }
}
