/*
 * Groups mutable static settings read across the app. As plain public statics, a change made at
 * runtime is seen everywhere at once, and nothing here saves it. The string settings start from
 * TextCodec.decode of a literal.
 */
package org.bitspark.android;

import app.spark.listeners.TextCodec;

/**
 * App settings, read as static fields.
 */
public class AppInfo {

    // how long the channel list and the day programmes stay in the disk cache (ms)
    public static int cacheDuration = 24 * 60 * 60 * 1000;
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int.
     */
    public static int epgCacheMillis = 24 * 60 * 60 * 1000;

    public static String clientType = TextCodec.decode("");
    public static String usernamePrefix = TextCodec.decode("");
    public static String defaultSource = TextCodec.decode("");

    // channel groups
    public static boolean playbackEnabled = true;
    public static boolean hideTagType104 = false;
    public static boolean keepEmptyFavorites = false;

    // live TV list
    public static boolean showLogos = true;
    public static boolean keyInputActive = true;
    public static boolean channelWidthPlusQuarter = false;
    public static boolean channelWidthPlusHalf = false;
    public static int maxRestrictedHints = 3;
    public static int maxFavHints = 3;

    // grid columns, one D-pad row each
    public static int contentColumns = 5;
    public static int channelColumns = 5;
    /**
     * Three separate values, so one grid's column count can change without affecting the others.
     */
    public static int gridColumns = 5;
}
