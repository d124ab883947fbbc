/*
 * Applies the scaled size through setMinimumWidth, which needs no layout params.
 */
package sizing;

import android.view.View;

public class MinWidthAttr extends Attr {

    public MinWidthAttr(int value, int baseWidth, int baseHeight) {
        super(value, baseWidth, baseHeight);
    }

    @Override
    public void execute(View view, int px) {
        view.setMinimumWidth(px);
    }
}
