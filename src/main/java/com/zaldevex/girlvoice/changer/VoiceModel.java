/*
 * Holds one voice preset: the recording path, a display label, an integer pitch value and a name
 * used when storing or listing it. Both adapters read these values to label rows and to pick
 * playback settings.
 */
package com.zaldevex.girlvoice.changer;

public class VoiceModel {
    private String RecordingUri;
    private String PlayType;
    private int pitchType;
    private String storeName;

    /**
     * The parameters run in a different order from the fields: path, label, pitch value, name.
     */
    public VoiceModel(String recordingUri, String playType, int pitchType, String storeName) {
        PlayType = playType;
        RecordingUri = recordingUri;
        this.pitchType = pitchType;
        this.storeName = storeName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getPitchType() {
        return pitchType;
    }

    public void setPitchType(int pitchType) {
        this.pitchType = pitchType;
    }

    public String getRecordingUri() {
        return RecordingUri;
    }

    public void setRecordingUri(String recordingUri) {
        RecordingUri = recordingUri;
    }

    public String getPlayType() {
        return PlayType;
    }

    public void setPlayType(String playType) {
        PlayType = playType;
    }
}
