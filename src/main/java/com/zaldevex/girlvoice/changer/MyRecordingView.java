/*
 * Lists saved recordings and plays raw .pcm files. init reads every row through DBHelper, newest
 * first, and shows them through VoiceSaveAdapter. setAudioTrack loads a whole headerless file of
 * big-endian 16-bit samples into memory and streams it to a new AudioTrack. The last track is kept
 * in mAudioTrack and is released by the next play or by finish. An interstitial is loaded on
 * create and shown on back.
 */
package com.zaldevex.girlvoice.changer;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MyRecordingView extends Activity {

    TextView noRecordingFiles;
    ListView mSaveListView;
    DBHelper mDbHelper;
    ArrayList<VoiceModel> mTotalDataArray;


    File mFileObject = null;
    AudioTrack mAudioTrack;

    InterstitialAd mInterstitialAd;
    String interstitial_ad_unit_id="ca-app-pub-0000000000000000/0000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording_view);
        init();
        initAd();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new  AdRequest.Builder()

                .build();

        mInterstitialAd.loadAd(adRequest);

    }

    private void initAd(){

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new  AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        mInterstitialAd = new InterstitialAd(this);



        mInterstitialAd.setAdUnitId(interstitial_ad_unit_id);



        requestNewInterstitial();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {


            }
        });

    }
    public void init(){
        mDbHelper = new DBHelper(MyRecordingView.this);

        mTotalDataArray = new ArrayList<>();

        mTotalDataArray.clear();

        // getAllData appends the rows to the list passed in and returns that same list.
        mTotalDataArray  = mDbHelper.getAllData(mTotalDataArray);

        mSaveListView = findViewById(R.id.saved_lv);
        mSaveListView.setAdapter(new VoiceSaveAdapter(MyRecordingView.this,mTotalDataArray));

        mSaveListView.invalidate();

        noRecordingFiles = findViewById(R.id.no_file_text);
        // The "no files" text is hidden only when at least one row exists; with zero rows it keeps
        // the visibility set in the layout.
        if(mTotalDataArray.size()>0){
            noRecordingFiles.setVisibility(View.GONE);
        }
    }
    /**
     * sampleRate must equal the rate the file was recorded at; samples are read as big-endian
     * 16-bit mono. Callers run it off the main thread, as the streaming write blocks.
     */
    public void setAudioTrack(int sampleRate,String uri){

         mFileObject = null;

        try {
            mFileObject = new File(uri);

            // Two bytes a sample: a 22050-byte file gives 11025 samples, one second at 11025 Hz. A
            // trailing odd byte is dropped.
            int sampleCount = (int) (mFileObject.length()/2);

            short[] audioData = new short[sampleCount];

            Log.d("check","inside try catch-"+uri + "buff size ->" + sampleCount);

            DataInputStream  mInputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(mFileObject)));

            int i =0;

            // reads the whole file into memory, starting playback once no whole sample is left
            while (true) {
                // This fires once every whole sample has been read. For example, a 4-byte file
                // gives sampleCount 2: two reads set i to 2, then available is 0, so playback
                // starts and the length check returns. A 5-byte file leaves 1 byte, which also
                // counts as done.
                if (mInputStream.available() < 2) {
                    mInputStream.close();
                    // One recording plays at a time: the track of an earlier play is released.
                    if (mAudioTrack != null) {
                        mAudioTrack.release();
                    }

                    // The buffer-size argument is counted in bytes and receives the sample count,
                    // which is half the file's length.
                    mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                            sampleRate,
                            AudioFormat.CHANNEL_CONFIGURATION_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            sampleCount,
                            AudioTrack.MODE_STREAM);

                    mAudioTrack.play();
                    mAudioTrack.write (audioData, 0, sampleCount);
                }

                if (i >= audioData.length)
                {
                    return;
                }

                audioData[i] = mInputStream.readShort();
                i++;
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial is shown as the screen closes.
        if (mInterstitialAd != null) {
            mInterstitialAd.show();

        }
        finish();
    }




    @Override
    public void finish()
    {
        super.finish();
        if(mAudioTrack!=null){
            // flush drops any samples still queued, so playback stops before the track is
            // released.
            mAudioTrack.flush();
            mAudioTrack.release();
        }
    }

}
