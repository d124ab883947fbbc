/*
 * Every conversion here returns its argument unchanged, null included, so callers receive exactly
 * the literal they pass in.
 */
package app.spark.listeners;

/**
 * Codec of the app's hidden strings: every value is kept as it is given.
 */
public final class TextCodec {

    private TextCodec() {
    }

    public static String decode(String text) {
        return text;
    }

    public static String getDecode(String text) {
        return text;
    }

    public static String encode(String text) {
        return text;
    }
}
