/*
 * Base of the per-property size classes. apply converts the stored design value into screen pixels
 * through CompatUtils and hands the result to the subclass's execute, which writes it into the
 * view. The base fields are stored here but not read.
 */
package sizing;

import android.view.View;

import app.util.compat.CompatUtils;

/**
 * One size of a view, in design pixels. The base flags say which screen side it scales by; ScreenMetrics has one
 * scale for both sides, so they only mark the caller's choice.
 */
public abstract class Attr {
    public final int value;
    public final int baseWidth;
    public final int baseHeight;

    public Attr(int value, int baseWidth, int baseHeight) {
        this.value = value;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }

    public void apply(View view) {
        execute(view, CompatUtils.scaleToScreenCeil(value));
    }

    public abstract void execute(View view, int px);
}
