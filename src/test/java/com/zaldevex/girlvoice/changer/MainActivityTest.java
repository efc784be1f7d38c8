/*
 * Drives MainActivity under Robolectric: the permission toast at start, takes recorded with the
 * microphone button, the back key during a take, and a take that cannot start. feedSamples swaps
 * each AudioRecord's source for one that returns SAMPLES on its first read and 0 afterwards,
 * pausing 100 ms per read. record clicks the button and idles the main looper, which runs the
 * timer's delayed ticks. stop clicks again and returns the path that VoiceChangerActivity
 * receives, and readSamples checks that the file holds exactly SAMPLES.
 */
package com.zaldevex.girlvoice.changer;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioRecord;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/** Starts the app as a device would (README's start command), then records through its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Includes both 16-bit extremes, -32768 and 32767, so a sign or byte-order slip in the written
     * file changes at least one value.
     */
    private static final short[] SAMPLES = {1, -2, 300, -32768, 32767};

    @Test
    public void opensMainScreenAndReportsBothMissingPermissions() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("00:00:00", ((TextView) activity.findViewById(R.id.timer_count)).getText().toString());
        // The output folder must exist after setup. aTakeThatCannotStartLeavesTheTimerStopped
        // deletes it to make a take fail.
        assertTrue(new File(Util.OUTPUT_FILE_PATH).isDirectory());
        // No permission is granted here, so the TedPermission stub denies both. The toast text is
        // the message, a newline, then the denied list as ArrayList.toString prints it, with
        // RECORD_AUDIO first.
        assertEquals("Permission Denied\n[" + RECORD_AUDIO + ", " + WRITE_EXTERNAL_STORAGE + "]",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedPermissionsShowNoToast() {
        // Granting before the activity is built lets check() find nothing denied, so
        // onPermissionGranted runs and no toast or dialog appears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();

        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void recordsEachTakeToItsOwnFileWhileTheTimerCounts() throws Exception {
        // The source provider is installed before setup so that any AudioRecord the activity makes
        // reads from it.
        feedSamples();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TextView timer = activity.findViewById(R.id.timer_count);

        record(activity, 2);
        // Two idled seconds produce the running display, which has no zero padding, unlike the
        // initial 00:00:00.
        assertEquals("0:0:2", timer.getText().toString());
        // stop reads the file straight away, so the whole take must already be in it when the
        // changer screen is started.
        String first = stop(activity);
        assertArrayEquals(SAMPLES, readSamples(first, SAMPLES.length));

        // The changer screen covers this one, then the user comes back.
        controller.pause();
        // A second passes while the screen is paused. The later check expects 0:1:0 after 60
        // seconds, so the second take's timer must start from zero.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.resume();
        record(activity, 60);
        // Sixty seconds roll over into the minutes field: 0 hours, 1 minute, 0 seconds.
        assertEquals("0:1:0", timer.getText().toString());
        // Each take needs its own path. Re-reading the first file afterwards shows the second take
        // neither overwrote nor appended to it.
        assertNotEquals(first, stop(activity));
        assertArrayEquals(SAMPLES, readSamples(first, SAMPLES.length));
    }

    @Test
    public void backWhileRecordingStopsAndReleasesTheMicrophone() {
        // The map is kept so the test can reach the AudioRecord that the take used.
        Map<AudioRecord, ?> recorders = feedSamples();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        record(activity, 1);

        // Back during a take must release the recorder. A released AudioRecord reports
        // STATE_UNINITIALIZED.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(AudioRecord.STATE_UNINITIALIZED, recorders.keySet().iterator().next().getState());
    }

    @Test
    public void aTakeThatCannotStartLeavesTheTimerStopped() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File folder = new File(Util.OUTPUT_FILE_PATH);
        // File.delete fails on a folder that still has files, so the takes are deleted first.
        // Without the folder, the next take cannot open its file.
        for (File take : folder.listFiles()) take.delete();
        folder.delete();

        record(activity, 2);
        // The timer keeps its initial text, so no tick ran even after two idled seconds.
        assertEquals("00:00:00", ((TextView) activity.findViewById(R.id.timer_count)).getText().toString());
        assertEquals("Recording failed", ShadowToast.getTextOfLatestToast());
    }

    /** Like a microphone, each read waits for sound; the first gives SAMPLES, the rest silence. */
    private static Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> feedSamples() {
        // Keyed by recorder, so each AudioRecord gets its own source and its own fed flag.
        Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> recorders = new ConcurrentHashMap<>();
        ShadowAudioRecord.setSourceProvider(recorder -> recorders.computeIfAbsent(recorder, r ->
            new ShadowAudioRecord.AudioRecordSource() {
                boolean fed;

                @Override
                public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt while waiting fails the test instead of returning early
                        // with no data.
                        throw new AssertionError(e);
                    }
                    // After the first read every call returns 0 shorts, so the file holds exactly
                    // SAMPLES.length samples. readSamples checks this through the file length.
                    if (fed) return 0;
                    fed = true;
                    // The caller's buffer needs room for SAMPLES.length shorts from offsetInShorts
                    // on, or arraycopy throws.
                    System.arraycopy(SAMPLES, 0, audioData, offsetInShorts, SAMPLES.length);
                    return SAMPLES.length;
                }
            }));
        return recorders;
    }

    private static void record(MainActivity activity, int seconds) {
        // The same micro_phone button starts and stops a take. Idling the looper for the given
        // time runs the delayed tasks due by then.
        activity.findViewById(R.id.micro_phone).performClick();
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    private static String stop(MainActivity activity) {
        activity.findViewById(R.id.micro_phone).performClick();
        // Stopping must start VoiceChangerActivity, with the take's path in the extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoiceChangerActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra(Util.INTENT_VARIABLE_NAME);
    }

    /** Decodes the file, whole once the changer screen is started, as big-endian 16-bit. */
    private static short[] readSamples(String path, int count) throws IOException {
        File file = new File(path);
        // Two bytes per sample: five samples make a 10-byte file, so any extra silence written
        // after them fails here.
        assertEquals(2L * count, file.length());
        short[] samples = new short[count];
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            // readShort reads big-endian, so the take must be written high byte first.
            for (int i = 0; i < count; i++) samples[i] = in.readShort();
        }
        return samples;
    }
}
