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

    public static UUID deviceUuid;
    private static final String PREF_FILE_NAME = TextCodec.decode("");
    private static final String KEY_DEVICE_ID = TextCodec.decode("");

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
            String storedId = prefs.getString(KEY_DEVICE_ID, null);
            if (storedId != null) {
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
                throw new RuntimeException(e);
            }
            prefs.edit().putString(KEY_DEVICE_ID, deviceUuid.toString()).commit();
        }
    }
}
