/*
 * Sets a view's right margin to the scaled size. In of, at most one base field is nonzero and
 * records the side, and mode 3 leaves both base fields at 0.
 */
package sizing;

import android.view.View;
import android.view.ViewGroup;

/**
 * The rightMargin of a view.
 */
public class RightAttr extends Attr {

    public RightAttr(int value, int baseWidth, int baseHeight) {
        super(value, baseWidth, baseHeight);
    }

    /**
     * mode 1 scales by the screen width, 2 by its height, 3 by the default side; any other mode gives null.
     */
    public static RightAttr of(int value, int mode) {
        return mode == 1 ? new RightAttr(value, 128, 0) : mode == 2 ? new RightAttr(value, 0, 128) : mode == 3 ? new RightAttr(value, 0, 0) : null;
    }

    /**
     * Needs MarginLayoutParams already on the view; any other type throws ClassCastException.
     */
    @Override
    public void execute(View view, int px) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = px;
    }
}
