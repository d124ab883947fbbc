/*
 * Holds static constants and a table that maps each language code to the language's name in that
 * language. The table is filled once, when the class loads.
 */
package org.bitspark.android;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Map;

import app.spark.listeners.TextCodec;

public class Constants {

    // pages of the user screen: login, register
    public static final int[] userPages = {0, 1};
    public static final String loginStateKey = TextCodec.decode("");

    // language code -> shown name of a subtitle or sound track
    public static final Map<String, String> languageNames = new HashMap<>();

    static {
        // Each language goes in under both its two-letter code and its three-letter code, so a
        // track tagged "en" and one tagged "eng" find the same name.
        for (String code : Locale.getISOLanguages()) {
            Locale locale = new Locale(code);
            String name = locale.getDisplayLanguage(locale);
            languageNames.put(code, name);
            try {
                // getISO3Language throws MissingResourceException when a code has no three-letter
                // form. Such a code keeps only its two-letter entry.
                languageNames.put(locale.getISO3Language(), name);
            } catch (MissingResourceException ignored) {
            }
        }
    }
}
