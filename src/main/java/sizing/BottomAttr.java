/*
 * Sets a view's bottom margin to the scaled size. In of, at most one base field is nonzero and
 * records the chosen side, and mode 3 leaves both at 0.
 */
package sizing;

import android.view.View;
import android.view.ViewGroup;

/**
 * The bottomMargin of a view.
 */
public class BottomAttr extends Attr {

    public BottomAttr(int value, int baseWidth, int baseHeight) {
        super(value, baseWidth, baseHeight);
    }

    /**
     * mode 1 scales by the screen width, 2 by its height, 3 by the default side; any other mode gives null.
     */
    public static BottomAttr of(int value, int mode) {
        return mode == 1 ? new BottomAttr(value, 256, 0) : mode == 2 ? new BottomAttr(value, 0, 256) : mode == 3 ? new BottomAttr(value, 0, 0) : null;
    }

    /**
     * The layout params must already be MarginLayoutParams; other params throw ClassCastException,
     * and missing ones throw NullPointerException.
     */
    @Override
    public void execute(View view, int px) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin = px;
    }
}
