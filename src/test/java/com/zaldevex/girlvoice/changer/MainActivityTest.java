package com.zaldevex.girlvoice.changer;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Starts the app as a device would (README's start command). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensMainScreenAndReportsBothMissingPermissions() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("00:00:00", ((TextView) activity.findViewById(R.id.timer_count)).getText().toString());
        assertTrue(new File(Util.OUTPUT_FILE_PATH).isDirectory());
        assertEquals("Permission Denied\n[" + RECORD_AUDIO + ", " + WRITE_EXTERNAL_STORAGE + "]",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedPermissionsShowNoToast() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();

        assertNull(ShadowToast.getLatestToast());
    }
}
