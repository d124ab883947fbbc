/*
 * Subclasses the platform ProgressBar only to expose both constructors, so it can be built in code
 * or inflated from a layout file.
 */
package org.bitspark.android.view;

import android.content.Context;
import android.util.AttributeSet;

// A spinning circle shown while the Apps page loads.
public class CircularProgressBar extends android.widget.ProgressBar {

    public CircularProgressBar(Context context) {
        super(context);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
