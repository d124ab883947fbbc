/*
 * A single shared instance holds two mutable widths; actualSize is read from the system display
 * metrics once, when the instance is created.
 */
package screen;

import android.content.res.Resources;

/**
 * Sizes written in the code are for a screen {@code designSize} pixels wide; this screen is {@code actualSize} pixels wide.
 */
public final class ScreenMetrics {
    public static final ScreenMetrics INSTANCE = new ScreenMetrics();

    public int designSize = 1920;

    public int actualSize = Resources.getSystem().getDisplayMetrics().widthPixels;
}
