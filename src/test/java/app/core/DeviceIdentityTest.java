/*
 * Checks that DeviceIdentity makes a UUID once, stores its text in shared preferences, and on a
 * later construction reads it back instead of making a new one. The static deviceUuid is cleared
 * before each construction, so the second one can only get the first UUID from the stored
 * preference.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {

    @Test
    public void keepsTheStoredIdAcrossStarts() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceIdentity.deviceUuid = null;
        // Clearing the stored preferences makes the first construction a fresh start with no saved
        // id.
        context.getSharedPreferences("", Context.MODE_PRIVATE).edit().clear().commit();

        new DeviceIdentity(context);
        UUID first = DeviceIdentity.deviceUuid;
        assertNotNull(first);
        assertEquals(first.toString(), context.getSharedPreferences("", Context.MODE_PRIVATE).getString("", null));

        DeviceIdentity.deviceUuid = null;
        new DeviceIdentity(context);
        assertEquals(first, DeviceIdentity.deviceUuid);
    }
}
