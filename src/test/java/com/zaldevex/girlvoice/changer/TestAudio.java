package com.zaldevex.girlvoice.changer;

import android.media.AudioTrack;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** Takes written as the app records them, and what the app plays of them. */
class TestAudio {

    static File writeTake(String name, short... samples) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            for (short sample : samples) out.writeShort(sample);
        }
        return file;
    }

    /** Keeps the last short[] written to an AudioTrack, which Robolectric's own shadow drops. */
    @Implements(AudioTrack.class)
    public static class Track extends ShadowAudioTrack {
        static int playedRate;
        static short[] played;

        @RealObject AudioTrack track;

        @Implementation
        protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
            playedRate = track.getSampleRate();
            played = Arrays.copyOfRange(audioData, offsetInShorts, offsetInShorts + sizeInShorts);
            return sizeInShorts;
        }
    }
}
