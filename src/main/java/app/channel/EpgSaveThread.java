/*
 * Worker thread that turns a downloaded EPG file into per-day programme maps in Spark.cache. It
 * parses the file through the given EpgManager and sorts each channel's programmes by start time.
 * It then splits them into runs sharing one AppHelper.startOfDay value and stores, per channel, a
 * map from day start to that day's list, kept for AppInfo.epgCacheMillis. An exception is logged
 * and ends the thread; channels stored before it stay stored.
 */
package app.channel;

import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.bitspark.android.AppInfo;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.EpgBeans;

import app.core.AppHelper;

import static app.spark.listeners.TextCodec.getDecode;

public class EpgSaveThread extends Thread {

    public final EpgManager manager;
    public final File file;

    public EpgSaveThread(EpgManager manager, File file) {

        this.manager = manager;
        this.file = file;
    }

    @Override
    public void run() {
        // Used only for logging; max is totalMemory cast to int.
        long totalMemory = Runtime.getRuntime().totalMemory();
        int max = (int) totalMemory;
        Log.i(getDecode(""), getDecode("") + totalMemory + getDecode("") + max);
        // Start of tomorrow on the offset-adjusted clock, used only for the log line below.
        long dayTimestamp = AppHelper.startOfDay(new Date().getTime() + AppHelper.clockOffsetMillis + 24 * 3600 * 1000);
        Log.i(getDecode(""), getDecode("") + manager.dateFormat.format(dayTimestamp));
        try {
            long timeSave = new Date().getTime();
            Log.i(getDecode(""), getDecode("") + timeSave);
            List<EpgBeans> epgList = manager.parseEpgFile(file);
            Log.i(getDecode(""), getDecode("") + epgList.size() + " " + (new Date().getTime() - timeSave));
            for (int idx = 0; idx < epgList.size(); idx++) {
                HashMap<Long, List<EpgBeans.EpgBean>> dayPrograms = new HashMap<>();
                List<EpgBeans.EpgBean> currentDayPrograms = new ArrayList<>();
                List<EpgBeans.EpgBean> epg = epgList.get(idx).getEpg();
                // Sorting is needed because the grouping below only compares neighbours. Unsorted,
                // one day could form two runs, and the second put would replace the first. A null
                // start time throws here and stops all remaining channels.
                Collections.sort(epg, new Comparator<EpgBeans.EpgBean>() {
                    @Override
                    public int compare(EpgBeans.EpgBean c1, EpgBeans.EpgBean c2) {
                        if (c1.getTime().longValue() == c2.getTime().longValue()) return 0;
                        return c1.getTime() < c2.getTime() ? -1 : 1;

                    }
                });
                // 0 means no day yet, so the first programme never flushes an empty list. Example:
                // days A, A, B put [A, A] under A when B arrives, and the loop end stores [B].
                long day = 0;
                for (int i = 0; i < epg.size(); i++) {
                    long currentTime = AppHelper.startOfDay(epg.get(i).getTime());

                    if (day != currentTime) {
                        if (day != 0) {
                            dayPrograms.put(day, currentDayPrograms);
                            currentDayPrograms = new ArrayList<>();
                        }

                        currentDayPrograms.add(epg.get(i));
                        day = currentTime;


                    } else {
                        currentDayPrograms.add(epg.get(i));
                    }
                }
                // Stores the last run. A channel with no programmes adds nothing and keeps its old
                // cache entry.
                if (currentDayPrograms.size() > 0)
                    dayPrograms.put(day, currentDayPrograms);
                if (dayPrograms.size() > 0) {
                    // The old entry is removed before the new map is put under the same key.
                    Spark.cache.remove(
                            getDecode("") + epgList.get(idx).getId());
                    // epgCacheMillis / 1000 gives the cache lifetime in seconds.
                    Spark.cache.put(
                            getDecode("") + epgList.get(idx).getId(), dayPrograms, AppInfo.epgCacheMillis / 1000);//cache day programs to cache file
                }
            }
            Log.i(getDecode(""), getDecode("")
                    + (new Date().getTime() - timeSave));
        } catch (Exception e) {
            // Also catches exceptions from parseEpgFile, so one bad file ends this run without
            // crashing the app.
            Log.i(getDecode(""), getDecode(""));

            e.printStackTrace();
        }
    }


}
