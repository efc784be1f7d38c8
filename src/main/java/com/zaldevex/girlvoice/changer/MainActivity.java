/*
 * Drives the recording screen. Each tap on the microphone either starts a one-second timer and raw
 * audio capture, or stops both and opens VoiceChangerActivity with the new file's path. Capture
 * runs on a background thread that writes 16-bit mono samples at 11025 Hz as big-endian shorts to
 * a timestamped .pcm file. The volatile isRecording flag connects that thread with the main
 * thread: stopRecording clears the flag and joins the thread before the path is handed on. The
 * screen also loads banner and interstitial ads, asks for microphone and storage permission, and
 * opens the saved-recordings list.
 */
package com.zaldevex.girlvoice.changer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends Activity implements View.OnClickListener {

    ImageView  mMyRecording,mCurrentRecordingStart;
    Typeface  mHelveticaneue,mHelveticaneueBold;
    /**
     * Elapsed-time counters shown in mTimerTv; only the main-thread Handler ticks and the reset
     * paths change them.
     */
    int hour,min,second;
    TextView mTimerTv;
    /**
     * True while the screen is in its recording state; onClick toggles it, and the timer chain
     * keeps reposting only while it stays true.
     */
    boolean mTimerStatus;


    SharedPreferences mSharedPreferences;
    SharedPreferences.Editor mEditor;
    TextView mPressButton,mTo,mRecord;

    InterstitialAd mInterstitialAd;


    private AudioRecord audioRecord = null;
    private Thread recordingThread = null;
    /**
     * Volatile because the main thread sets it and the writer thread's loop reads it.
     */
    private volatile boolean isRecording = false;

    /**
     * The .pcm files carry no header, so anything that plays them back must be given this same
     * rate.
     */
    private static final int RECORDER_SAMPLERATE = 11025;
    private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_STEREO;
    private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    DataOutputStream localDataOutputStream = null;

    /**
     * Path of the file being recorded, set when capture starts and passed to VoiceChangerActivity
     * when it stops.
     */
    private String outputFile = null;
    String interstitial_ad_unit_id="ca-app-pub-0000000000000000/0000000000";
    /**
     * Loads a fresh interstitial so that a later show call has an ad ready.
     */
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
    public void showInterstitialAds(){

        if (mInterstitialAd != null) {
            mInterstitialAd.show();

            // The interstitial is reloaded right after showing, so the next visit to the list can
            // show a new ad.
            requestNewInterstitial();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        initAd();
        requestPermission();
        // mkdir creates only the final folder, so the parent storage directory must already exist.
        File myFolder = new File(Util.OUTPUT_FILE_PATH);
        if (!myFolder.exists())
            myFolder.mkdir();
        hour=0;min=0;second=0;
        AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE,
                RECORDER_CHANNELS,RECORDER_AUDIO_ENCODING);
        init();
    }
    public void init(){
        mHelveticaneue = Typeface.createFromAsset(getAssets(),"helveticaneue_1.ttf");
        mHelveticaneueBold = Typeface.createFromAsset(getAssets(),"helveticaneuebold_1.ttf");

        mSharedPreferences = getSharedPreferences(Util.PREFERENCES_NAME,MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        mTimerTv = findViewById(R.id.timer_count);

        mPressButton = findViewById(R.id.press_text);
        mTo = findViewById(R.id.to_text);
        mRecord = findViewById(R.id.record_text);

        mPressButton.setTypeface(mHelveticaneueBold);
        mTo.setTypeface(mHelveticaneueBold);
        mRecord.setTypeface(mHelveticaneueBold);

        mTimerTv.setTypeface(mHelveticaneue);

        mMyRecording = findViewById(R.id.save_recording_iv);

        mCurrentRecordingStart = findViewById(R.id.micro_phone);

        mMyRecording.setOnClickListener(this);
        mCurrentRecordingStart.setOnClickListener(this);
    }
    /**
     * A false argument starts capture; a true argument stops it and hands the finished file on.
     * onClick passes isRecording, which it sets to pick the branch.
     */
    public void RecorderStatus(boolean stop){
        Log.i("AUDO","val="+stop);
        if(!stop){
            startRecording();
            Log.i("AUDO","recording start1");
        }
        else
        {
            try{
                mTimerTv.setText("00:00:00");
                hour=0;min=0;second=0;
                Log.i("AUDO","recording stop 1");
                // Capture is stopped and its thread joined before the intent is built, so the next
                // screen receives a complete, closed file.
                stopRecording();
                Intent voiceChanger = new Intent(MainActivity.this,VoiceChangerActivity.class);
                voiceChanger.putExtra(Util.INTENT_VARIABLE_NAME,outputFile);
                startActivity(voiceChanger);
            } catch (Exception e){
                e.printStackTrace();
            }

        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("check","mTimer status-" + mTimerStatus);
        // When the screen comes back while not recording, for example after returning from
        // VoiceChangerActivity, the timer display is reset.
        if(!mTimerStatus){
            hour=0;min=0;second=0;
            mTimerTv.setText("00:00:00");

        }

    }

    Handler mTimerHandler = new Handler();

    /**
     * Each tick reposts itself through this method with the current mTimerStatus, so the chain
     * ends on the first tick after the flag turns false. For example, at second 59 the next tick
     * rolls over to 0 and adds a minute, and hour wraps to 0 only after passing 24. Text is
     * unpadded, such as 0:1:5.
     */
    public void timeIncrement(boolean running){
        // A tick still pending from an earlier start is dropped, so only one chain runs.
        mTimerHandler.removeCallbacksAndMessages(null);
        if(running){
            mTimerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    second++;
                    if(second>59){
                        second=0;
                        min++;
                    }
                    if(min>59){
                        hour++;
                        min=0;
                    }
                    if(hour>24){
                        hour=0;
                    }
                    // The next tick is scheduled before the text is updated, using the flag's
                    // value at that moment.
                    timeIncrement(mTimerStatus);
                    mTimerTv.setText(hour+":"+min+":"+second);
                }
            }, 1000);
        } else {
            mTimerTv.setText("00:00:00");
        }

    }
    @Override
    public void onClick(View v) {
        // First tap: mTimerStatus goes true and isRecording is still false, so RecorderStatus
        // starts capture. Second tap: the flag goes false and isRecording is forced true, so
        // RecorderStatus takes the stop path, which clears isRecording again.
        switch (v.getId()){
            case R.id.micro_phone:
                if(!mTimerStatus){
                    mCurrentRecordingStart.setImageResource(R.mipmap.microphone_tap);
                    mTimerStatus=true;
                    timeIncrement(mTimerStatus);
                    Log.i("AUDO","recording start");
                }

                else{
                    mCurrentRecordingStart.setImageResource(R.mipmap.microphone);
                    mTimerStatus=false;
                    // Setting this to true selects the stop branch in RecorderStatus;
                    // stopRecording sets it back to false.
                    isRecording=true;
                    Log.i("AUDO","recording stop" + isRecording);

                }
                RecorderStatus(isRecording);
                break;

            case R.id.save_recording_iv:
                // The interstitial is shown before the saved-recordings list opens.
                showInterstitialAds();
                Intent myRecordingView = new Intent(MainActivity.this,MyRecordingView.class);
                startActivity(myRecordingView);
                break;

        }
    }
    private void startRecording() {
        try{
            // Millisecond time gives each start its own file name under the recordings folder.
            outputFile = Util.OUTPUT_FILE_PATH +System.currentTimeMillis()+".pcm";
            localDataOutputStream = new DataOutputStream(
                    new BufferedOutputStream(
                            new FileOutputStream(outputFile)));
            // Opening creates the file, or fails before the recorder starts; the writer thread
            // opens its own stream.
            localDataOutputStream.close();
            // getMinBufferSize returns a byte count, and the same number serves as the size of the
            // short array and of each read. A negative error code would make the array allocation
            // throw, which lands in the catch below.
            int bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            short[] audiodata = new short[bufferSize];
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORDER_SAMPLERATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            isRecording = true;
            recordingThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    DataOutputStream os=null;
                    try {
                        os = new DataOutputStream(
                                new BufferedOutputStream(
                                        new FileOutputStream(outputFile)));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Reads until stopRecording clears the flag; k is the number of shorts read,
                    // so a negative error result skips the write loop.
                    while(isRecording){
                        int k=audioRecord.read(audiodata, 0, bufferSize);
                        for(int i = 0; i < k; i++){
                            try {
                                // writeShort writes two bytes, high byte first, matching the
                                // readShort used for playback in MyRecordingView.
                                os.writeShort(audiodata[i]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        // Closing flushes the buffered bytes to the file; the join in
                        // stopRecording waits for this to finish.
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }, "AudioRecorder Thread");
            recordingThread.start();
        } catch (Exception e){
            e.printStackTrace();
            // Nothing is captured: release the recorder and show the screen as stopped.
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            // Clearing the flag and calling timeIncrement stops the timer and shows 00:00:00
            // straight away.
            mTimerStatus = false;
            timeIncrement(mTimerStatus);
            mCurrentRecordingStart.setImageResource(R.mipmap.microphone);
            Toast.makeText(this, "Recording failed", Toast.LENGTH_SHORT).show();
        }

    }
    private void stopRecording() {
        // When no recorder is active it returns at once, so finish can call it even when nothing
        // was recorded.
        if (null != audioRecord) {
            // The flag is cleared before stop so the writer loop exits after its current read; the
            // thread is joined before release, so the file is closed when it is handed on.
            isRecording = false;
            audioRecord.stop();
            try {
                recordingThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            audioRecord.release();
            audioRecord = null;
            recordingThread = null;
        }

    }


    /**
     * Granting does nothing further; a denial shows a toast that lists the denied permissions.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(MainActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }

    };
    @SuppressLint("InlinedApi")
    private void requestPermission()
    {
        // Asks for microphone and storage access together; the library shows the denied message
        // when the user refuses.
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes the screen, and the key is still passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void finish()
    {
        super.finish();
        // A running recording is stopped and its recorder released.
        stopRecording();
    }
}
