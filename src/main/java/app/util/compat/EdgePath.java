package app.util.compat;

import android.graphics.Path;

/**
 * The path along an edge that {@code CompatUtils.drawFrame} extends.
 */
public class EdgePath extends Path {
}
