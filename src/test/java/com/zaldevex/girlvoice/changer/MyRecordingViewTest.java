/*
 * Opens the saved-voices screen the way a user would, from the intent that MainActivity's
 * save_recording_iv button starts. It checks that the screen shows the empty text with no saved
 * voices, then lists two saved rows newest first as name-voice. Playing a row must send its
 * samples to an AudioTrack at that row's stored rate, off the main thread, which TestAudio.Track
 * records.
 */
package com.zaldevex.girlvoice.changer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestAudio.Track.class)
public class MyRecordingViewTest {

    @Test
    public void listsSavedVoicesNewestFirstAndPlaysEachAtItsRate() throws Exception {
        // The database is still empty here, so the no-file text is visible.
        assertEquals(View.VISIBLE, openFromMain().findViewById(R.id.no_file_text).getVisibility());

        // Rows inserted through this helper are expected to show on the next opened screen, so
        // both use one database.
        DBHelper db = new DBHelper(openFromMain());
        db.insertRecorderRecord("older", "14000", "Young Women", TestAudio.writeTake("older.pcm", (short) 5, (short) 6).getPath());
        db.insertRecorderRecord("newer", "20000", "Small Baby", TestAudio.writeTake("newer.pcm", (short) 7).getPath());
        MyRecordingView activity = openFromMain();
        assertEquals(View.GONE, activity.findViewById(R.id.no_file_text).getVisibility());
        ListView list = activity.findViewById(R.id.saved_lv);
        assertEquals(2, list.getAdapter().getCount());
        // 'newer' was inserted last and comes first. Row text joins the saved name and voice type
        // with a hyphen.
        assertEquals("newer-Small Baby", name(list, 0));
        assertEquals("older-Young Women", name(list, 1));

        // Position 1 is the older take, so playback must use its rate 14000 and its samples 5 and
        // 6.
        list.getAdapter().getView(1, null, list).findViewById(R.id.play_button).performClick();
        TestAudio.awaitPlayback();
        assertNotSame(Looper.getMainLooper().getThread(), TestAudio.Track.player);
        assertEquals(14000, TestAudio.Track.playedRate);
        assertArrayEquals(new short[] {5, 6}, TestAudio.Track.played);
    }

    private static MyRecordingView openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.save_recording_iv).performClick();
        // The screen is built from the exact intent MainActivity started, so it gets the same
        // extras the app sends.
        return Robolectric.buildActivity(MyRecordingView.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.changer_name)).getText().toString();
    }
}
