/*
 * Applies the scaled size through setMinimumHeight, which needs no layout params.
 */
package sizing;

import android.view.View;

public class MinHeightAttr extends Attr {

    public MinHeightAttr(int value, int baseWidth, int baseHeight) {
        super(value, baseWidth, baseHeight);
    }

    @Override
    public void execute(View view, int px) {
        view.setMinimumHeight(px);
    }
}
