/*
 * ListView adapter for the voice options shown in VoiceChangerActivity. Each row shows a model's
 * play-type label and has play and save buttons. Row views are reused through a view holder stored
 * in the view's tag. Clicks cast the hosting activity to VoiceChangerActivity and call its
 * playRecord or saveDialogLaunch, so the adapter works only inside that activity.
 */
package com.zaldevex.girlvoice.changer;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class VoiceAdapter extends BaseAdapter {

    private Activity activity;

    private ArrayList<VoiceModel> listUrl;

    LayoutInflater inflater;

    Typeface mHelveticaneue ;

    public VoiceAdapter(Activity activity, ArrayList<VoiceModel> listOfUrl ){
        this.activity = activity;

        listUrl = listOfUrl;

        inflater = LayoutInflater.from(this.activity);
        mHelveticaneue = Typeface.createFromAsset(this.activity.getAssets(),"helveticaneue_1.ttf");

    }

    @Override
    public int getCount() {
        return listUrl.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the model, so callers must index listUrl
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyViewHolder mViewHolder;
        // A new row is inflated only when there is no view to reuse; a reused view already carries
        // its holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.voice_view_layout, parent,
                    false);

            mViewHolder = new MyViewHolder(convertView);

            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();

        }

        mViewHolder.nameInfo.setText(listUrl.get(position).getPlayType());
        mViewHolder.nameInfo.setTypeface(mHelveticaneue);

        // Listeners are set again on every bind, so a recycled row's buttons act on the position
        // it is showing now, not the one it was created for.
        mViewHolder.playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("check","play id "+position);
                VoiceChangerActivity mVoiceChangerActivity = (VoiceChangerActivity) activity;

                // Playback is driven by the row's position together with the model's pitch type.
                mVoiceChangerActivity.playRecord(position,listUrl.get(position).getPitchType());

            }
        });
        mViewHolder.saveIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("check","save id "+position);
                VoiceChangerActivity mVoiceChangerActivity = (VoiceChangerActivity) activity;

                // The save dialog receives this row's stored name, recording path and pitch type.
                mVoiceChangerActivity.saveDialogLaunch(listUrl.get(position).getStoreName(),listUrl.get(position).getRecordingUri(),listUrl.get(position).getPitchType());

            }
        });


        return convertView;
    }
    /**
     * Caches the label and both button views of one row, so findViewById runs only when a row is
     * inflated.
     */
    private class MyViewHolder {
        TextView nameInfo;
        ImageView saveIv,playIv;



        public MyViewHolder(View item) {
            nameInfo = item.findViewById(R.id.changer_name);


            saveIv = item.findViewById(R.id.save_recording_iv);
            playIv = item.findViewById(R.id.play_button);

        }
    }

}
