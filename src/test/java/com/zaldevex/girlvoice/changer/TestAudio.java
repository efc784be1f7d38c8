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

    /** Waits for the app's playback threads, which read and play off the main thread. */
    static void awaitPlayback() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("Playback Thread")) thread.join();
        }
    }

    /** Keeps the last short[] written to an AudioTrack, which Robolectric's own shadow drops. */
    @Implements(AudioTrack.class)
    public static class Track extends ShadowAudioTrack {
        static int playedRate;
        static short[] played;
        static Thread player;

        @RealObject AudioTrack track;

        @Implementation
        protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
            player = Thread.currentThread();
            playedRate = track.getSampleRate();
            played = Arrays.copyOfRange(audioData, offsetInShorts, offsetInShorts + sizeInShorts);
            return sizeInShorts;
        }
    }
}
