/*
 * Reads per-channel programme guides from Spark.cache. Each channel's entry, keyed epgKeyPrefix
 * plus the channel id, maps a day timestamp to that day's programmes. getCurrentPrograms uses
 * those day blocks to return the programme airing now and the one after it, and
 * getCurrentProgramName and findProgram build on the same cache map. parseEpgFile streams a JSON
 * array of channel objects into EpgBeans with fastjson's JSONReader and converts start and end
 * times through timeParser. The current time is the device clock plus AppHelper.clockOffsetMillis.
 */
package app.channel;

import com.alibaba.fastjson.JSONReader;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.EpgBeans;

import app.core.AppHelper;

import static app.spark.listeners.TextCodec.getDecode;

/*
    Parse EPG files and read the cached programs of a channel.
 */
public class EpgManager {

    public  SimpleDateFormat dateFormat = new SimpleDateFormat(getDecode(""), Locale.getDefault());
    public static final String nameKeyPrefix = getDecode("");
    public static final String epgKeyPrefix = getDecode("");
    /**
     * timeParser is static, so every EpgManager shares one parser instance.
     */
    public static SimpleDateFormat timeParser = new SimpleDateFormat(getDecode(""), Locale.getDefault());
    /**
     * Returns "" when there is no cache entry or nothing is airing. Otherwise it returns the first
     * element, which is the current programme.
     */
    public static String getCurrentProgramName(int channel){
        String name="";
        List<EpgBeans.EpgBean> temp_epg = getCurrentPrograms(channel);
        if(temp_epg!=null&&!temp_epg.isEmpty())name=temp_epg.get(0).getName();

        return name;
    }

    /**
     * Returns null when the key is absent. The cast is unchecked, so an entry of another type
     * fails only when it is used.
     */
    public static HashMap<Long,List<EpgBeans.EpgBean>> getEpgCache(int id){
        Object epg = Spark.cache.get(epgKeyPrefix + id);
        if(epg==null)return null;
        return (HashMap<Long,List<EpgBeans.EpgBean>>)epg;

    }
    /**
     * Scans every day's list in map order and returns the first programme whose id equals pid, or
     * null.
     */
    public static EpgBeans.EpgBean findProgram(int channel,String pid){
        HashMap<Long,List<EpgBeans.EpgBean>>epg=getEpgCache(channel);
        if(epg==null)return null;
        for(HashMap.Entry<Long,List<EpgBeans.EpgBean>> k:epg.entrySet())
            for(EpgBeans.EpgBean b:k.getValue())
                if(b.getId().equals(pid))return b;
        return null;
    }
    /**
     * Returns null or a list of one or two programmes: the one airing now, then the next. Example:
     * with day keys D1 < D2 < D3 and now between D2 and D3, current is D2, next is D3 and pre is
     * D1. With now at or after D3, current is D3, pre is D2 and next stays 0. With now before D1,
     * current stays 0.
     */
    public static List<EpgBeans.EpgBean> getCurrentPrograms(int channel){

        HashMap<Long,List<EpgBeans.EpgBean>>epg=getEpgCache(channel);
        if(epg==null)return null;
        long cachedCurrentTime = new Date().getTime() + AppHelper.clockOffsetMillis;
        List<Long>keys=new ArrayList<>(epg.keySet());
        Collections.sort(keys);
        Long currentEpg=0l,nextEpg=0l,preEpg=0l;
        // now lies in the last day block: no key is ahead of it, so that block is the current one
        if(!keys.isEmpty()&&keys.get(keys.size()-1)<=cachedCurrentTime){
            currentEpg=keys.get(keys.size()-1);
            preEpg=keys.size()>1?keys.get(keys.size()-2):0L;
        }
        // Finds the first key later than now; the key before it is the current day. A match at
        // index 0 is ignored, so currentEpg keeps its earlier value.
        for(int i=0;i<keys.size();i++){
            if(keys.get(i)>cachedCurrentTime){
                if(i-1>=0){
                    currentEpg = keys.get(i-1);
                    nextEpg = keys.get(i);
                    preEpg = i-2>=0 ? keys.get(i-2) : 0L;
                    break;
                }
            }
        }
        int i;
        // When currentEpg is still 0 and the map has no 0 key, the method returns null.
        List<EpgBeans.EpgBean>ndl=epg.get(currentEpg);
        if(ndl==null) return null;
        List<EpgBeans.EpgBean>rt=new ArrayList<>();
        for(i=0;i<ndl.size();i++){
            // Both ends are inclusive, so at a shared boundary the earlier programme in list order
            // matches first.
            if(ndl.get(i).getTime()<= cachedCurrentTime&&cachedCurrentTime<=ndl.get(i).getEndTime()) {
                rt.add(ndl.get(i));
                if(i+1<ndl.size())rt.add(ndl.get(i+1));
                else {
                    // When the current programme is the last of its day, the next one is the first
                    // of the following day block. In the last block nextEpg is 0, so usually only
                    // one item is returned.
                    List<EpgBeans.EpgBean> next=epg.get(nextEpg);
                    if(next!=null&&!next.isEmpty())rt.add(next.get(0));
                }
                return rt;
            }
        }
        // Fallback for a programme that started on the previous day and is still airing, since
        // programmes are filed under the day they start.
        List<EpgBeans.EpgBean>pre=epg.get(preEpg);
        if(pre==null) return null;
        for(i=0;i<pre.size();i++){
            if(pre.get(i).getTime()<= cachedCurrentTime&&cachedCurrentTime<=pre.get(i).getEndTime()) {

                rt.add(pre.get(i));
                if(i+1<pre.size())rt.add(pre.get(i+1));
                else if(!ndl.isEmpty())rt.add(ndl.get(0));
               return rt;
            }
        }
        // Nothing covers the current time in either block.
        return null;

    }
    /*
   Parse JSON-formatted EPG file to List<EpgBeans> grouped by channel.
    */
    public List<EpgBeans> parseEpgFile(File file){


        // Field names compared with equals against each JSON key.
        String  startTimeKey = getDecode(""), endTimeKey = getDecode(""), programIdKey = getDecode(""),
                programNameKey = getDecode(""), cidKey = getDecode(""),
                epgKey = getDecode(""), hasPlaybackKey = getDecode(""),
                playbackUrlKey = getDecode("");

        // Try-with-resources closes both readers whether parsing succeeds or throws.
        try (Reader fileReader = new FileReader(file); JSONReader reader = new JSONReader(fileReader)) {
            reader.startArray();
            List<EpgBeans> list1 = new ArrayList<>();
            while(reader.hasNext()) {
                reader.startObject();
                EpgBeans epgGroup = new EpgBeans();
                while (reader.hasNext()) {
                    // In an object, JSONReader.readString reads the next key; the value still has
                    // to be consumed after it.
                    String key1 = reader.readString();

                    // Every key must have its value consumed, which is why unknown keys still call
                    // readObject; otherwise the reader would sit on a value where it expects a
                    // key.
                    if (key1.equals(epgKey)) {
                        reader.startArray();
                        List<EpgBeans.EpgBean> list2 = new ArrayList<>();
                        while (reader.hasNext()) {
                            reader.startObject();
                            EpgBeans.EpgBean epg = new EpgBeans.EpgBean();
                            while (reader.hasNext()) {
                                key1 = reader.readString();
                                String value=null;

                                // A null value becomes "". For a time key, parsing "" throws, and
                                // that ends the whole parse.
                                Object v=reader.readObject();
                                if (v!=null)value=v.toString();
                                else value="";

                                // The time string is passed through replace before
                                // timeParser.parse. A ParseException leaves through sneakyThrow.
                                if (key1.equals(endTimeKey))
                                    epg.setEndTime(timeParser.parse(value.replace(getDecode(""), getDecode(""))).getTime());
                                if (key1.equals(programIdKey))
                                    epg.setId(value);
                                if (key1.equals(programNameKey))
                                    epg.setName(value);
                                // The continue only skips the start-time check that follows, which
                                // cannot match this key.
                                if (key1.equals(playbackUrlKey)) {
                                    epg.setPlaybackUrl(value);
                                    continue;
                                }
                                if (key1.equals(startTimeKey))
                                    epg.setTime(timeParser.parse(value.replace(getDecode(""), getDecode(""))).getTime());
                            }
                            reader.endObject();
                            list2.add(epg);
                        }
                        reader.endArray();
                        epgGroup.setEpg(list2);
                    }else if (key1.equals(hasPlaybackKey))
                        epgGroup.setHasPlayBack(Boolean.parseBoolean(reader.readObject().toString()));
                    else if (key1.equals(cidKey))
                        epgGroup.setId(Integer.parseInt(reader.readObject().toString()));
                    else reader.readObject();
                }
                // A channel object with no epg key is still added, with its epg list left unset.
                list1.add(epgGroup);
                reader.endObject();
            }
            reader.endArray();
            return list1;

        } catch (Throwable e) {
            // The throw keyword only satisfies Java's return check. sneakyThrow never returns, so
            // the original exception, such as a ParseException or IOException, reaches the caller
            // unchanged.
            throw sneakyThrow(e);
        }
    }

    // Rethrows parse and I/O errors to the caller without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast does nothing and any Throwable is thrown as it is.
        throw (T) thrown;
    }

}
