/*
 * Backs a ListView of VoiceModel entries. Each row shows "storeName-playType" in a font loaded
 * from assets, and its play button plays that entry. A tap starts a new thread that casts the
 * hosting activity to MyRecordingView and calls setAudioTrack with the entry's pitchType and
 * recording path. The activity passed in must therefore implement MyRecordingView, or the cast
 * throws when play is tapped.
 */
package com.zaldevex.girlvoice.changer;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class VoiceSaveAdapter extends BaseAdapter {
    Typeface mHelveticaneue;
    LayoutInflater inflater;
    private Activity activity;
    private ArrayList<VoiceModel> listUrl;

    public VoiceSaveAdapter(Activity context, ArrayList<VoiceModel> listOfUrl) {

        activity = context;
        listUrl = listOfUrl;
        inflater = LayoutInflater.from(activity);
        // The font is loaded once per adapter and applied to every row in getView.
        mHelveticaneue = Typeface.createFromAsset(
                activity.getAssets(), "helveticaneue_1.ttf");

    }

    @Override
    public int getCount() {
        return listUrl.size();
    }

    /**
     * Returns the position index, not the VoiceModel.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder mViewHolder;

        // Rows are inflated only when no recycled view is given. A recycled view reuses the holder
        // stored in its tag.
        if(convertView==null)
        {
            convertView = inflater.inflate(R.layout.voice_save_layout,parent,false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }
        else
        {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }
        mViewHolder.nameInfo.setText(listUrl.get(position).getStoreName() + "-" + listUrl.get(position).getPlayType());
        mViewHolder.nameInfo.setTypeface(mHelveticaneue);
        // The listener is set again on every bind, so a recycled row plays the entry at its
        // current position.
        mViewHolder.playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MyRecordingView mMyRecordingView = (MyRecordingView)activity;

                // Each tap starts its own thread, so quick taps can run several playbacks at once.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mMyRecordingView.setAudioTrack(listUrl.get(position).getPitchType(), listUrl.get(position).getRecordingUri());
                    }
                }, "Playback Thread").start();
            }
        });
        return convertView;
    }

    private class MyViewHolder {
        TextView nameInfo;
        ImageView playIv;
        public MyViewHolder(View item) {
            nameInfo     = item.findViewById(R.id.changer_name);
        playIv    = item.findViewById(R.id.play_button);
        }
    }
}
