/*
 * Shows a list of voice presets for one recorded file and plays or saves them. onCreate reads the
 * recording's file path from the launching intent, and init builds seven VoiceModel entries that
 * all share that path but differ in label and number. playRecord starts a background thread that
 * calls setAudioTrack, which reads the whole file as 16-bit samples and streams them to one
 * AudioTrack at the requested sample rate. The mAudioTrack field is shared between playback
 * threads and finish, which releases it when the screen closes. saveDialogLaunch checks DBHelper
 * for an existing record before asking the user for a name.
 */
package com.zaldevex.girlvoice.changer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class VoiceChangerActivity extends Activity {

    VoiceAdapter mVoiceAdapter;
    ListView mPlaySaveListView;
    AudioTrack mAudioTrack;
    /**
     * Reassigned on every play. It refers to the same recordedString file each time.
     */
    File mFileObject = null;
    DBHelper mDBHelper;
    /**
     * The file path from the intent. Every list entry carries it, and setAudioTrack opens it.
     */
    String recordedString;
    ArrayList<VoiceModel> myArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_changer);

        // Null if the intent has no such extra. setAudioTrack then fails inside its try block, and
        // nothing plays.
        recordedString = getIntent().getStringExtra(Util.INTENT_VARIABLE_NAME);
        Log.d("check", "uri" + recordedString);
        mDBHelper = new DBHelper(this);
        init();
    }

    /**
     * Each entry's third argument becomes its pitchType number, for example 20000 for "Small baby"
     * and 12900 for "Old women". The fourth argument becomes its storeName.
     */
    public void init() {

        myArrayList = new ArrayList<>();

        myArrayList.clear();

        myArrayList.add(new VoiceModel(recordedString, "Young women", 14000, "Young Women"));
        myArrayList.add(new VoiceModel(recordedString, "Small baby", 20000, "Small Baby"));
        myArrayList.add(new VoiceModel(recordedString, "20 Years girl", 15000, "20 years girl"));
        myArrayList.add(new VoiceModel(recordedString, "23 Years girl", 14500, "23 years girl"));
        myArrayList.add(new VoiceModel(recordedString, "45 Years lady", 14000, "45 years lady"));
        myArrayList.add(new VoiceModel(recordedString, "Old women", 12900, "Old Women"));
        myArrayList.add(new VoiceModel(recordedString, "High Pitch tone girl", 30000, "high pitch_tone_girl"));

        mPlaySaveListView = findViewById(R.id.save_play_selector_lv);
        mVoiceAdapter = new VoiceAdapter(this, myArrayList);
        mPlaySaveListView.setAdapter(mVoiceAdapter);
    }

    /**
     * position is not used; only sampleRate affects playback. The file is read and played off the
     * main thread, as the streaming write blocks until the samples are queued.
     */
    public void playRecord(int position, final int sampleRate) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                setAudioTrack(sampleRate);
            }
        }, "Playback Thread").start();
    }
    /**
     * pitchType is turned into a string the same way for the lookup and the insert, so 14000
     * becomes "14000" in both and the two calls match.
     */
    public void saveDialogLaunch(final String saveType, final String uri, final int pitchType) {
        boolean currentSaveStatus =  mDBHelper.getData(uri, saveType, "" + pitchType);

        Log.d("check", "record-->" + currentSaveStatus);
        // When getData returns true, no dialog appears and only the toast is shown.
        if(!currentSaveStatus)
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            final EditText input = new EditText(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            input.setLayoutParams(lp);
            alertDialogBuilder.setView(input);
            alertDialogBuilder.setMessage("Enter file name to save this file or cancel")
                    .setPositiveButton("save", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Log.d("check", "file name " + input.getText().toString());
                            // A blank or whitespace-only name only logs. The dialog still closes
                            // and nothing is stored.
                            if (input.getText().toString().trim().length() == 0) {
                                Log.d("check", "if conditions ");
                            } else {
                                Log.d("check", " else conditions-" + input.getText().toString() + "-"+pitchType+"-"+saveType + "-"+uri );
                                // The argument order here is name, pitch, saveType, uri. This
                                // differs from getData's order of uri, saveType, pitch.
                                mDBHelper.insertRecorderRecord(
                                        input.getText().toString(),
                                        "" + pitchType,
                                        saveType,
                                        uri);
                            }
                        }
                    })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
            alertDialogBuilder.create();
            alertDialogBuilder.show();
        }
        else
        {
            Toast.makeText(this, "File All ready save", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Runs on whatever thread calls it and blocks until the samples are written to the track. Any
     * failure, such as a missing file, is printed and the method returns without playing.
     */
    public void setAudioTrack(int sampleRate) {
        mFileObject = null;
        try {
            mFileObject = new File(recordedString);
            // Two bytes per sample, because Short.SIZE is 16 bits and Byte.SIZE is 8.
            int shortSizeInBytes = Short.SIZE / Byte.SIZE;
            // A count of 16-bit samples: an 88,200-byte file gives 44,100 samples, and an odd
            // trailing byte is dropped.
            int sampleCount = (int) (mFileObject.length() / shortSizeInBytes);
            short[] audioData = new short[sampleCount];
            Log.d("check", "inside try catch-" + recordedString +
                    "buff size ->" + sampleCount);
            // readShort reads each byte pair big-endian. For example, bytes 0x01 then 0x02 give
            // the sample 258.
            DataInputStream mInputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(mFileObject)));
            int i = 0;
            // Starts playback once no whole sample is left, returns when the buffer is full
            while (true) {
                // The track is created and written only once the stream has less than a sample
                // left, so by then every sample is already in audioData.
                if (mInputStream.available() < shortSizeInBytes) {
                    mInputStream.close();
                    // One voice plays at a time: the track of an earlier play is released.
                    if (mAudioTrack != null) {
                        mAudioTrack.release();
                    }
                    // Mono, 16-bit PCM, in streaming mode. sampleCount is passed as the buffer
                    // size argument.
                    mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                            sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, sampleCount,
                            AudioTrack.MODE_STREAM);
                    mAudioTrack.play();
                    mAudioTrack.write(audioData, 0, sampleCount);
                }
                // This exit is reached only on the iteration after the last sample is read, which
                // is after the play branch above has run.
                if (i >= audioData.length) {
                    return;
                }
                audioData[i] = mInputStream.readShort();
                i = i + 1;
            }
        } catch (Exception mException) {
            mException.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Releasing here stops any playing voice when the screen closes. The field keeps pointing at
     * the released track.
     */
    @Override
    public void finish() {
        super.finish();
        if (mAudioTrack != null) {
            mAudioTrack.flush();
            mAudioTrack.release();
        }
    }


}
