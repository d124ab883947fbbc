/*
 * Holds changeable device settings as statics; deviceModel is read from Build.MODEL when the class
 * loads.
 */
package org.bitspark.android;

import android.os.Build;

/**
 * Device dependent settings.
 */
public class DeviceConfig {

    // the D-pad moves a row of 5 (BaseNavAdapter's page)
    public static int appColumns = 5;
    public static String deviceModel = Build.MODEL;
}
