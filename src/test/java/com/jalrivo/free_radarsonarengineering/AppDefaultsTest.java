/*
 * Robolectric check of AppDefaults read-backs: the defaults before anything is saved, the
 * first-launch flag, and the array store.
 */
package com.jalrivo.free_radarsonarengineering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDefaultsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesReadBackAsTheCommentsSay() {
        assertEquals("", AppDefaults.getUserDetail(context, AppDefaults.USER_PROFILE_NAME));
        assertTrue(AppDefaults.getFirstLaunch(context));
        // Clearing the flag is one-way: the read before it is true and the read after it is false.
        AppDefaults.setFirstLaunch(context);
        assertFalse(AppDefaults.getFirstLaunch(context));

        AppDefaults.saveArrayData(new String[]{"a", "b", "c"}, "units", context);
        // A second save under the same key replaces the first. A one-element result shows that
        // entries from the longer save don't linger.
        AppDefaults.saveArrayData(new String[]{"d"}, "units", context);
        assertArrayEquals(new String[]{"d"}, AppDefaults.loadArray("units", context));
        // A key that was never saved loads as a zero-length array, not null.
        assertEquals(0, AppDefaults.loadArray("never_saved", context).length);
    }
}
