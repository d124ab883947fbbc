/*
 * Writes the scaled size into the height of the view's layout params, which must already be set.
 */
package sizing;

import android.view.View;

public class HeightAttr extends Attr {

    public HeightAttr(int value, int baseWidth, int baseHeight) {
        super(value, baseWidth, baseHeight);
    }

    @Override
    public void execute(View view, int px) {
        view.getLayoutParams().height = px;
    }
}
