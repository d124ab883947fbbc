/*
 * Feeds one channel's programme guide through EpgSaveThread and queries EpgManager's static
 * lookups at chosen clock times. saveDays gives the thread an EpgManager whose parseEpgFile
 * returns that channel, with its five programmes out of order, so the run files them in the shared
 * cache by start day. now shifts the app clock through AppHelper.clockOffsetMillis, and resetClock
 * sets it back to 0 after every test.
 */
package app.channel;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.EpgBeans;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.core.AppHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class EpgManagerTest {
    /**
     * One hour in milliseconds; the programme times below are day starts plus multiples of it.
     */
    static final long H = 3600 * 1000L;
    // 15 Jan 2024 00:00 local; Y = the day before, M = the day after
    static final long D = day(2024, 15), Y = D - 24 * H, M = D + 24 * H;
    // p2 runs over midnight, p4 is today's last, then a gap until p5
    final EpgBeans.EpgBean p1 = prog("p1", Y + 22 * H, Y + 23 * H + H / 2), p2 = prog("p2", Y + 23 * H + H / 2, D + H / 2),
            p3 = prog("p3", D + H / 2, D + 2 * H), p4 = prog("p4", D + 2 * H, D + 4 * H), p5 = prog("p5", M + 6 * H, M + 7 * H);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void resetClock() {
        AppHelper.clockOffsetMillis = 0;
    }

    /**
     * Midnight local time on the given January day. clear() wipes the current time of day first,
     * so only the date is set.
     */
    static long day(int year, int date) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JANUARY, date);
        return c.getTimeInMillis();
    }

    static EpgBeans.EpgBean prog(String id, long start, long end) {
        EpgBeans.EpgBean b = new EpgBeans.EpgBean();
        b.setId(id);
        b.setName(id);
        b.setTime(start);
        b.setEndTime(end);
        return b;
    }

    /**
     * The offset is the wanted time minus the real one at this moment; for now(D + H), that is D +
     * H minus currentTimeMillis.
     */
    static void now(long time) {
        AppHelper.clockOffsetMillis = time - System.currentTimeMillis();
    }

    static List<String> ids(List<EpgBeans.EpgBean> list) {
        if (list == null) return null;
        List<String> ids = new ArrayList<>();
        for (EpgBeans.EpgBean b : list) ids.add(b.getId());
        return ids;
    }

    // what EpgSaveThread keeps for channel 7: its programmes by start day, each day in time order
    void saveDays() {
        EpgBeans channel = new EpgBeans();
        channel.setId(7);
        // The order p5, p3, p1, p4, p2 makes the asserted per-day order depend on the thread
        // sorting the programmes.
        channel.setEpg(new ArrayList<>(Arrays.asList(p5, p3, p1, p4, p2)));
        EpgManager manager = new EpgManager() {
            @Override
            public List<EpgBeans> parseEpgFile(File file) {
                return Arrays.asList(channel);
            }
        };
        new EpgSaveThread(manager, null).run();
    }

    @Test
    public void saveThreadGroupsProgrammesByDay() {
        saveDays();
        HashMap<Long, List<EpgBeans.EpgBean>> days = EpgManager.getEpgCache(7);
        assertEquals(3, days.size());
        // p2 ends after midnight but is filed under Y, the day it starts.
        assertEquals(Arrays.asList("p1", "p2"), ids(days.get(Y)));
        assertEquals(Arrays.asList("p3", "p4"), ids(days.get(D)));
        assertEquals(Arrays.asList("p5"), ids(days.get(M)));
    }

    @Test
    public void currentAndNextProgrammeAcrossDays() {
        saveDays();
        // p2 runs from Y 23:30 to D 00:30 and p3 starts at 00:30, so they are the current and the
        // next programme.
        now(D + H / 6);     // 00:10: yesterday's p2 still runs
        assertEquals(Arrays.asList("p2", "p3"), ids(EpgManager.getCurrentPrograms(7)));
        now(D + H);
        assertEquals(Arrays.asList("p3", "p4"), ids(EpgManager.getCurrentPrograms(7)));
        assertEquals("p3", EpgManager.getCurrentProgramName(7));
        now(D + 3 * H);     // today's last: the next one is tomorrow's first
        assertEquals(Arrays.asList("p4", "p5"), ids(EpgManager.getCurrentPrograms(7)));
        // 05:00 falls in the gap after p4 ends at 04:00, so there is no current programme: the
        // list is null and the name is empty.
        now(D + 5 * H);     // nothing runs
        assertNull(EpgManager.getCurrentPrograms(7));
        assertEquals("", EpgManager.getCurrentProgramName(7));
        // Channel 8 was never saved, so it also gives null.
        assertNull(EpgManager.getCurrentPrograms(8));
    }

    @Test
    public void findProgramById() {
        saveDays();
        assertSame(p4, EpgManager.findProgram(7, "p4"));
        assertNull(EpgManager.findProgram(7, "p9"));
        assertNull(EpgManager.findProgram(8, "p4"));
    }

    @Test
    public void malformedFileThrowsAndSavesNothing() throws Exception {
        File file = tmp.newFile("epg.json");
        // Truncated JSON, so parsing must throw.
        Files.write(file.toPath(), "[{\"\": [{}".getBytes("UTF-8"));
        try {
            new EpgManager().parseEpgFile(file);
            fail();
        } catch (RuntimeException expected) {
        }
        // The cache is static, so key 0 is removed first to keep an earlier entry from passing the
        // last assertion. run() must absorb the parse failure, since it returns normally, and
        // store nothing.
        Spark.cache.remove("0");
        new EpgSaveThread(new EpgManager(), file).run();
        assertNull(EpgManager.getEpgCache(0));
    }
}
