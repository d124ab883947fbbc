/*
 * Static helpers shared across the app: reading and writing one private SharedPreferences file,
 * formatting dates, sizes and durations, building an OkHttp client that resolves through CustomDns
 * and a RequestInterceptor, and handling the back key for exit. Every preference method fetches
 * the application context and opens the file under the same decoded name, so a value written by a
 * put method is what the matching get method reads. Back handling keeps its state in the static
 * exitPending flag: onBackPressed and handleExit set it, and a delayed Handler callback clears it.
 * formatDuration writes into the shared formatBuilder and formatter pair, so it is meant to be
 * called from one thread at a time.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.OkHttpClient;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;

import app.dialog.AlertDialogHelper;
import app.spark.listeners.TextCodec;

public class AppHelper {

    /**
     * Buffer behind formatter. formatDuration clears it before each use, so the returned string
     * holds only the latest result.
     */
    public static StringBuilder formatBuilder = new StringBuilder();
    public static Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    /**
     * True when the key exists in the preference file, whatever type of value it holds.
     */
    public static boolean hasPreference(String key) {
        Context appContext = SpkApplication.getAppContext();
        SharedPreferences myPrefs = appContext.getSharedPreferences(TextCodec.decode(""), Context.MODE_PRIVATE);
        return myPrefs.contains(key);
    }

    /**
     * A zero argument gives the current time as Date.toString() rather than the epoch. A null
     * argument throws on unboxing at the zero check, which is caught and also yields the current
     * time. Pattern errors fall back the same way.
     */
    public static String formatDate(Long dateUnix){
        String datum;
        try{
            if(dateUnix!=0)
            {
                SimpleDateFormat formatDate = new SimpleDateFormat(TextCodec.decode(""));
                formatDate.setTimeZone(TimeZone.getDefault());
                // SimpleDateFormat.format(Object) accepts a Number and treats it as epoch
                // milliseconds.
                datum = formatDate.format(dateUnix);
            }
            else datum = (new Date()).toString();
        }catch (Exception e){
            e.printStackTrace();
            datum = (new Date()).toString();
        }
        return datum;
    }

    // Debug build switch and the log switch; release values
    public static boolean debug = false;
    public static boolean logEnabled = true;

    /**
     * While true, another back press counts as the confirming second press. It is cleared 1000 ms
     * after onBackPressed sets it, or 500 ms after handleExit sets it.
     */
    public static boolean exitPending = false;
    public static long clockOffsetMillis = 0;

    /**
     * Both thresholds are strictly greater than. For example, 1024 returns "1024" with no suffix,
     * 2048 returns 2 (integer division) followed by the decoded suffix, and exactly 1048576 still
     * takes the middle branch, giving 1024 plus that suffix.
     */
    public static String formatFileSize(long size) {
        String fileSize;
        if(size>1024*1024){
           fileSize = String.format(TextCodec.decode(""),size/(1024f*1024));
        }
        else if(size>1024){
            fileSize = size / 1024 + TextCodec.decode("");
        }
        else {
            fileSize = size + "";
        }
        return fileSize;
    }
    /**
     * Truncates the time to local midnight of the same day, in the default time zone that
     * Calendar.getInstance uses.
     */
    public static long startOfDay(long timestamp){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
    /**
     * Picks the hostname by comparing env with four decoded names. An env that matches none keeps
     * the hostname set before the comparisons, and a null env throws at the first equals. Each
     * client gets its own new CustomDns resolver.
     */
    public static OkHttpClient createHttpClient(String env) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        Log.i(TextCodec.decode(""),TextCodec.decode("")+env+ TextCodec.decode("")+true);
        builder.dns(new CustomDns());
        String hostname = TextCodec.decode("");
        if (env.equals(TextCodec.decode(""))) {
            hostname=TextCodec.decode("");
        }else if (env.equals(TextCodec.decode(""))){

            hostname=TextCodec.decode("");
        }else if (env.equals(TextCodec.decode(""))){

            hostname=TextCodec.decode("");
        }else if (env.equals(TextCodec.decode(""))){

            hostname=TextCodec.decode("");
        }
        RequestInterceptor requestInterceptor = new RequestInterceptor(hostname);
        // A new interceptor whose mode is null stops client creation. Otherwise mode is forced to
        // FULL, whatever value it started with.
        if (requestInterceptor.mode == null) {
            throw new NullPointerException(TextCodec.decode(""));
        }
        requestInterceptor.mode = RequestInterceptor.InterceptMode.FULL;
        builder.addInterceptor(requestInterceptor);
        return builder.build();
    }

    /**
     * Returns defaultValue when the key is absent. The result is boxed to Boolean.
     */
    public static Boolean getBooleanPref(String key, boolean defaultValue){

        Context appContext = SpkApplication.getAppContext();
        SharedPreferences myPrefs = appContext.getSharedPreferences(TextCodec.decode(""), Context.MODE_PRIVATE);
        try {
            return myPrefs.getBoolean(key,defaultValue);
        } catch (ClassCastException e) {
            // the (hidden) key holds another setting's value
            return defaultValue;
        }

    }


    /**
     * Same lookup as getBooleanPref, for int values.
     */
    public static Integer getIntPref(String key, int defaultValue){

        Context appContext = SpkApplication.getAppContext();
        SharedPreferences myPrefs = appContext.getSharedPreferences(TextCodec.decode(""), Context.MODE_PRIVATE);
        try {
            return myPrefs.getInt(key,defaultValue);
        } catch (ClassCastException e) {
            // the (hidden) key holds another setting's value
            return defaultValue;
        }

    }

    /**
     * Same lookup as getBooleanPref, for String values.
     */
    public static String getStringPref(String key, String defaultValue){

        Context appContext = SpkApplication.getAppContext();
        SharedPreferences myPrefs = appContext.getSharedPreferences(TextCodec.decode(""), Context.MODE_PRIVATE);
        try {
            return myPrefs.getString(key,defaultValue);
        } catch (ClassCastException e) {
            // the (hidden) key holds another setting's value
            return defaultValue;
        }

    }

    /**
     * Unlike formatDate, there is no zero case and no catch. Zero formats as the epoch in the
     * default time zone, and pattern errors reach the caller.
     */
    public static String formatDateTime(Long dateUnix){
        SimpleDateFormat formatDate = new SimpleDateFormat(TextCodec.decode(""), Locale.getDefault());
        return formatDate.format(dateUnix);
    }

    public static void logInfo(String tag, String msg) { Log.i(tag,msg);}

    /**
     * Both branches read wall-clock milliseconds, so the result shifts if the system clock
     * changes. It is negative when refMillis lies in the future, and a null refMillis throws on
     * unboxing.
     */
    public static long elapsedSince(Long refMillis) {
        long elapsedMillis = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            elapsedMillis = (Instant.now().toEpochMilli() - refMillis);
        }else {
            elapsedMillis = (System.currentTimeMillis() - refMillis);
        }
        return elapsedMillis;
    }

    /**
     * The first press arms exitPending, shows a toast and schedules a reset after 1000 ms. A
     * second press inside that window posts message 9999 to Spark.mainHandler. new Handler() binds
     * to the calling thread's Looper, so this must run on a Looper thread such as the main thread.
     */
    public static void onBackPressed() {
        if (exitPending){
            Spark.mainHandler.sendEmptyMessage(9999);
        }else {
            exitPending = true;
            Spark.showToast(R.string.Back_twice_to_exit);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            },1000);
        }
    }

    /**
     * commit() writes synchronously and blocks until the file is saved, unlike apply(). The same
     * holds for the put methods below.
     */
    public static void removePref(String key) {
        Context appContext = SpkApplication.getAppContext();
        SharedPreferences myPrefs = appContext.getSharedPreferences(TextCodec.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.remove(key);
        prefsEditor.commit();

    }

    public static void putBooleanPref(String key, boolean value) {
        Context appContext = SpkApplication.getAppContext();
        SharedPreferences myPrefs = appContext.getSharedPreferences(TextCodec.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();

    }
    public static void putIntPref(String key, int value) {
        Context appContext = SpkApplication.getAppContext();
        SharedPreferences myPrefs = appContext.getSharedPreferences(TextCodec.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putInt(key, value);
        prefsEditor.commit();

    }
    public static void putStringPref(String key, String value) {
        Context appContext = SpkApplication.getAppContext();
        SharedPreferences myPrefs = appContext.getSharedPreferences(TextCodec.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();

    }


    /**
     * A null value throws at value.toString() in the log line, before commit, so nothing is saved.
     */
    public static void putStringSetPref(String key, Set<String> value) {
        Context appContext = SpkApplication.getAppContext();
        SharedPreferences myPrefs = appContext.getSharedPreferences(TextCodec.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putStringSet(key, value);
        Log.i(TextCodec.decode(""),TextCodec.decode("") + key + value.toString());
        prefsEditor.commit();

    }

    /**
     * Returns true only when exitOnBack is set and doubleBackToExit is not. If exitPending is
     * already set, the confirm dialog opens instead and nothing is armed. Example: with both flags
     * true, the first press shows a toast and returns false, and a second press within 500 ms
     * opens the dialog.
     */
    public static Boolean handleExit(Context context) {
        String logTag = TextCodec.decode("");
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(TextCodec.decode(""));
        logBuilder.append(exitPending).append("");
        logBuilder.append(Spark.exitOnBack).append("");
        Log.i(logTag, logBuilder.append(Spark.doubleBackToExit).toString());
        boolean exiting = false;
        if (exitPending){
            AlertDialogHelper.AlertDialogBuilder dialogBuilder = new AlertDialogHelper.AlertDialogBuilder(context);
            dialogBuilder.message = context.getResources().getString(R.string.confirm_quit);
            String laterText = context.getResources().getString(R.string.quit_later);
            String nowText = context.getResources().getString(R.string.quit_now);
            // The "later" button only closes the dialog. The "now" button posts 9999, as
            // onBackPressed does.
            DialogInterface.OnClickListener laterListener=new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            dialogBuilder.negativeText = laterText;
            dialogBuilder.negativeListener = laterListener;
            DialogInterface.OnClickListener quitListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Spark.mainHandler.sendEmptyMessage(9999);
                    dialog.dismiss();
                }
            };
            dialogBuilder.positiveText = nowText;
            dialogBuilder.positiveListener = quitListener;
            dialogBuilder.create().show();
        }else {
            // These three branches cover all four combinations of the two flags, so exactly one
            // message or toast happens per press.
            if (Spark.exitOnBack && !Spark.doubleBackToExit) {
                Spark.mainHandler.sendEmptyMessage(100);
                exiting = true;
            }else if(Spark.exitOnBack && Spark.doubleBackToExit) {
                Spark.showToast(R.string.Back_twice_to_exit);
            }else if(!Spark.exitOnBack) {
                Spark.mainHandler.sendEmptyMessage(101);
            }
            // Armed in every branch, so a press within the next 500 ms reaches the dialog path.
            exitPending = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 500);
        }
        return exiting;
    }

    /**
     * Example: 3725 gives hours 1, minutes 2 and seconds 5, formatted with the three-value
     * pattern. 125 gives 0 hours, so only minutes 2 and seconds 5 are used. Hours do not wrap at
     * 24, and negative input gives negative parts.
     */
    static public String formatDuration(long totalSeconds) {
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        // Without this reset, earlier output would stay in front of the new text, because
        // formatter appends to formatBuilder.
        formatBuilder.setLength(0);

        if( hours > 0)
            return formatter.format(TextCodec.decode(""), hours, minutes, seconds).toString();
        return formatter.format(TextCodec.decode(""), minutes, seconds).toString();
    }
}
