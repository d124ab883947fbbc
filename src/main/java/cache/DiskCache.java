/*
 * Writes each value to its own file in one folder, with the save time and a lifetime in front.
 * Utils reads that prefix back to tell whether an entry has expired. Manager derives the file from
 * the key, so put and remove reach the same file for the same key.
 */
package cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/*
    Text values kept in files of one folder, each led by its save time and lifetime:
    "<13-digit save millis>-<seconds> <value>".
 */
public class DiskCache {
    public final Manager manager;

    public DiskCache(File dir) {
        manager = new Manager(dir);
    }

    public void put(String key, String value, long seconds) {
        File file = manager.newFile(key);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Utils.withDateInfo(value, seconds).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean remove(String key) {
        // Returns false when no file existed for the key or when the file could not be deleted.
        return manager.newFile(key).delete();
    }

    public static class Manager {
        public final File dir;

        public Manager(File dir) {
            this.dir = dir;
            // Creates the folder and any missing parents once, when the cache is made.
            dir.mkdirs();
        }

        // the file that holds key's value
        public File newFile(String key) {
            // The file is named by the key's hashCode, so two keys with equal hashes share one
            // file and the later put overwrites the earlier one.
            return new File(dir, String.valueOf(key.hashCode()));
        }
    }

    public static class Utils {
        public static String withDateInfo(String value, long seconds) {
            String time = String.valueOf(System.currentTimeMillis());
            while (time.length() < 13) time = "0" + time;
            return time + "-" + seconds + " " + value;
        }

        public static boolean hasDateInfo(byte[] data) {
            // Needs more than 15 bytes and a space after index 14, so at least one lifetime digit
            // sits between the dash and the space. For example, "0000000001000-60 x" passes.
            return data != null && data.length > 15 && data[13] == '-' && indexOf(data, (byte) ' ') > 14;
        }

        // true when the entry's lifetime is over
        public static boolean isDue(byte[] data) {
            if (!hasDateInfo(data)) return false;
            String time = new String(data, 0, 13, StandardCharsets.US_ASCII);
            // For "1000000000000-60 v", seconds is read as "60", from index 14 up to the space,
            // and the entry becomes due once the clock passes 1000000000000 + 60000 ms.
            String seconds = new String(data, 14, indexOf(data, (byte) ' ') - 14, StandardCharsets.US_ASCII);
            return System.currentTimeMillis() > Long.parseLong(time) + Long.parseLong(seconds) * 1000;
        }

        static int indexOf(byte[] data, byte c) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] == c) return i;
            }
            return -1;
        }
    }
}
