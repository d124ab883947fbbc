/*
 * Holds static keys and values shared by message senders and receivers. Spark.handleMessage reads
 * the preview bundles with exactly these keys, so the senders must use them too. The device fields
 * are filled from Build and from the system display when the class loads.
 */
package org.bitspark.android;

import android.content.res.Resources;
import android.os.Build;

import app.spark.listeners.TextCodec;

/**
 * Keys and values the app sends along with its messages and requests.
 */
public class MessageKeys {

    // bundle keys of the preview messages (143: channel, 142: current and next programme)
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_CURRENT_EPG = "current_epg";
    public static final String KEY_NEXT_EPG = "next_epg";
    // marks a message 3 that asks for the catch-up programmes when none are cached
    public static final Object PREVIEW_TOKEN = new Object();

    // request header values
    public static String authHeader = TextCodec.decode("");
    public static String headerValue = TextCodec.decode("");

    // update check parameters; deviceId and versionCode are set at start
    public static String appId = TextCodec.decode("");
    public static String channelCode = TextCodec.decode("");
    public static String deviceId = "";
    public static String deviceModel = Build.MODEL;
    public static String osVersion = Build.VERSION.RELEASE;
    /**
     * Stays 1 until it is set at start; checkUpdate sends it as decimal text.
     */
    public static int versionCode = 1;

    public static final String appPackageName = "com.p2elite.brtv2";
    /**
     * Read once at class load from the system display metrics, in pixels.
     */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
