/*
 * Sets a view's left margin to the scaled size. In of, at most one base field is nonzero and marks
 * the side, and mode 3 leaves both at 0.
 */
package sizing;

import android.view.View;
import android.view.ViewGroup;

/**
 * The leftMargin of a view.
 */
public class LeftAttr extends Attr {

    public LeftAttr(int value, int baseWidth, int baseHeight) {
        super(value, baseWidth, baseHeight);
    }

    /**
     * mode 1 scales by the screen width, 2 by its height, 3 by the default side; any other mode gives null.
     */
    public static LeftAttr of(int value, int mode) {
        return mode == 1 ? new LeftAttr(value, 32, 0) : mode == 2 ? new LeftAttr(value, 0, 32) : mode == 3 ? new LeftAttr(value, 0, 0) : null;
    }

    /**
     * Needs MarginLayoutParams already on the view; any other type throws ClassCastException.
     */
    @Override
    public void execute(View view, int px) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = px;
    }
}
