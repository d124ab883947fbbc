/*
 * smearedHash treats null as hash 0, then multiplies, rotates left by 15 and multiplies again,
 * letting int overflow wrap.
 */
package util;

public final class MiscUtils {

    /**
     * Spreads the bits of a hash code so that open-addressed tables with a power-of-two mask use all of them.
     */
    public static int smearedHash(Object o) {
        int hashCode = o == null ? 0 : o.hashCode();
        return 461845907 * Integer.rotateLeft(hashCode * -862048943, 15);
    }
}
