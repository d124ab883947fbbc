/*
 * Sets up process-wide state on startup: onCreate saves the Application into a static field that
 * the static getters read, then starts logging, creates the device identity, fills MessageKeys
 * with the device id and version code, and sets up OkGo with the client AppHelper builds. Before
 * onCreate runs, the getters return null and getAppContext throws NullPointerException; dnsServer
 * is a plain static shared by all callers.
 */
package org.bitspark.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.lzy.okgo.OkGo;

import app.core.AppHelper;
import app.core.DeviceIdentity;
import app.core.LogManager;
import app.spark.listeners.TextCodec;

public class SpkApplication extends Application {
    public static SpkApplication instance;
    // the DNS server that answered first (set by CustomDns)
    public static String dnsServer;

    public static SpkApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static String getDnsServer() {
        return dnsServer;
    }

    public static void setDnsServer(String server) {
        dnsServer = server;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LogManager.initLogging(this);
        new DeviceIdentity(this);
        MessageKeys.deviceId = String.valueOf(DeviceIdentity.deviceUuid);
        try {
            // If the package lookup fails, versionCode keeps whatever value it held before.
            MessageKeys.versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        OkGo.getInstance().init(this).setOkHttpClient(AppHelper.createHttpClient(TextCodec.decode("")));
    }
}
