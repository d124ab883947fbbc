/*
 * Writes the scaled size into the width of the view's layout params, which must already be set.
 */
package sizing;

import android.view.View;

public class WidthAttr extends Attr {

    public WidthAttr(int value, int baseWidth, int baseHeight) {
        super(value, baseWidth, baseHeight);
    }

    @Override
    public void execute(View view, int px) {
        view.getLayoutParams().width = px;
    }
}
