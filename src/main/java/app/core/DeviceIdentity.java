/*
 * Settles one device UUID per process in the static deviceUuid. The constructor works as a lazy
 * initializer with double-checked locking on the class. The order is: a stored UUID in
 * preferences, a name-based UUID from ANDROID_ID unless it equals a decoded value, one from the
 * IMEI, then a random UUID. The result is written back only when nothing was stored under the key.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import app.spark.listeners.TextCodec;

public class DeviceIdentity {

    /**
     * Instances carry no state. Callers construct one, then read this static field.
     */
    public static UUID deviceUuid;
    private static final String PREF_FILE_NAME = TextCodec.decode("");
    private static final String KEY_DEVICE_ID = TextCodec.decode("");
    /**
     * Matches the canonical 8-4-4-4-12 hex form, in either letter case.
     */
    private static final String UUID_PATTERN = "[0-9a-fA-F]{8}(-[0-9a-fA-F]{4}){3}-[0-9a-fA-F]{12}";

    /**
     * 获取设备唯一标识
     * 顺序: ANDROID_ID → IMEI→ 随机UUID → 本地持久化
     */
    public DeviceIdentity(Context context) {
        if (deviceUuid != null) return;
        synchronized (DeviceIdentity.class) {
            if (deviceUuid != null) return;

            // 尝试从 SharedPreferences 中读取已保存的ID
            SharedPreferences prefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
            // the (hidden) key may hold another setting's value: only an id is taken, and that value stays
            Object stored = prefs.getAll().get(KEY_DEVICE_ID);
            String storedId = stored instanceof String ? (String) stored : null;
            if (storedId != null && storedId.matches(UUID_PATTERN)) {
                deviceUuid = UUID.fromString(storedId);
                return;
            }

            // 尝试获取 Android ID
            @SuppressLint("HardwareIds")
            String androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    TextCodec.decode(""));
            try {
                if (androidId != null && !TextCodec.decode("").equals(androidId)) {
                    // nameUUIDFromBytes gives an MD5-based type 3 UUID, so the same id string
                    // gives the same UUID on every run.
                    deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes(TextCodec.decode("")));
                } else {
                    // 尝试获取IMEI
                    @SuppressLint("MissingPermission")
                    final TelephonyManager telephony = (TelephonyManager) context
                            .getSystemService(TextCodec.decode(""));
                    final String imei = telephony == null ? null : telephony.getDeviceId();
                    if (imei != null) {
                        deviceUuid = UUID.nameUUIDFromBytes(imei.getBytes(TextCodec.decode("")));
                    } else {
                        // 生成随机 UUID
                        deviceUuid = UUID.randomUUID();
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // A missing charset is rethrown unchecked, leaving deviceUuid unset.
                throw new RuntimeException(e);
            }
            // commit() saves synchronously, so the id is on disk before the constructor returns.
            if (stored == null) {
                prefs.edit().putString(KEY_DEVICE_ID, deviceUuid.toString()).commit();
            }
        }
    }
}
