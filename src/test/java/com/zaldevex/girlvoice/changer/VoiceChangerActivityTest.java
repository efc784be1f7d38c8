/*
 * Opens VoiceChangerActivity on a take written to a file and passed by path in the intent extra,
 * as MainActivity hands one over. It checks the seven presets, that a row plays the take at its
 * rate off the main thread, that an empty take plays nothing, and that the save dialog stores one
 * named row per take. take keeps the path open() wrote so the saved row can be compared with it.
 */
package com.zaldevex.girlvoice.changer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestAudio.Track.class)
public class VoiceChangerActivityTest {

    /**
     * 30000 and -1 make sign and byte order matter both in the file and in what reaches the
     * AudioTrack.
     */
    private static final short[] SAMPLES = {10, -20, 30000, -1};
    private String take;

    @Test
    public void listsThePresetsAndPlaysTheTakeAtTheRowsRate() throws Exception {
        VoiceChangerActivity activity = open(SAMPLES);
        // The presets in display order. Row 1, Small baby, is expected to play at 20000.
        String[] names = {"Young women", "Small baby", "20 Years girl", "23 Years girl", "45 Years lady",
                "Old women", "High Pitch tone girl"};
        ListView list = activity.findViewById(R.id.save_play_selector_lv);
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) row(activity, i).findViewById(R.id.changer_name)).getText().toString());
        }

        row(activity, 1).findViewById(R.id.play_button).performClick();
        // Playback runs on its own thread, so it is joined before the static Track fields are
        // read.
        TestAudio.awaitPlayback();
        assertNotSame(Looper.getMainLooper().getThread(), TestAudio.Track.player);
        assertEquals(20000, TestAudio.Track.playedRate);
        assertArrayEquals(SAMPLES, TestAudio.Track.played);
    }

    @Test
    public void anEmptyTakeIsNotPlayed() throws Exception {
        // Track.played is static and may hold samples from an earlier test, so it is cleared
        // first. Still null afterwards means nothing was written.
        TestAudio.Track.played = null;
        // open() with no samples writes an empty file.
        row(open(), 0).findViewById(R.id.play_button).performClick();
        TestAudio.awaitPlayback();
        assertNull(TestAudio.Track.played);
    }

    @Test
    public void savesANamedVoiceOfATakeOnce() throws IOException {
        VoiceChangerActivity activity = open(SAMPLES);
        // Row 0 is Young women, whose saved row should hold pitch 14000 and play type Young Women.
        View save = row(activity, 0).findViewById(R.id.save_recording_iv);
        DBHelper db = new DBHelper(activity);

        save.performClick();
        // A name that is only a space is rejected, so nothing is inserted.
        answerSaveDialog(" ");
        assertEquals(0, db.numberOfRows());

        save.performClick();
        // The dialog is kept so a later click can be shown to open no new one.
        AlertDialog dialog = answerSaveDialog("first");
        ArrayList<VoiceModel> saved = db.getAllData(new ArrayList<>());
        assertEquals(1, saved.size());
        assertEquals("first", saved.get(0).getStoreName());
        assertEquals(14000, saved.get(0).getPitchType());
        assertEquals("Young Women", saved.get(0).getPlayType());
        assertEquals(take, saved.get(0).getRecordingUri());

        // A repeat save of the same take only shows the toast. The latest dialog is still the old
        // one and the row count stays 1.
        save.performClick();
        assertEquals("File All ready save", ShadowToast.getTextOfLatestToast());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, db.numberOfRows());
    }

    private VoiceChangerActivity open(short... samples) throws IOException {
        take = TestAudio.writeTake("take.pcm", samples).getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceChangerActivity.class)
                .putExtra(Util.INTENT_VARIABLE_NAME, take);
        return Robolectric.buildActivity(VoiceChangerActivity.class, intent).setup().get();
    }

    private static View row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.save_play_selector_lv);
        // With a null convertView the adapter builds a new row view, whose buttons carry the
        // adapter's click listeners.
        return list.getAdapter().getView(position, null, list);
    }

    private static AlertDialog answerSaveDialog(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog runs the positive button's listener through a posted message. The main
        // looper is idled so the insert or toast happens before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
