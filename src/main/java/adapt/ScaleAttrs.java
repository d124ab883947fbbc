/*
 * Holds one view's Attr entries and applies each of them to a given view in the order they were
 * added to the list.
 */
package adapt;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import sizing.Attr;

/**
 * The sizes of one view that are to be scaled from the design screen to this one.
 */
public class ScaleAttrs {
    public final List<Attr> attrs = new ArrayList<>();

    public void apply(View view) {
        for (Attr attr : attrs) {
            attr.apply(view);
        }
    }
}
