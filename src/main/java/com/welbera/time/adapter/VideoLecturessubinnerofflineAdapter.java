/*
 * Lists downloaded videos by shortened name, each row with one button that plays the local copy.
 * On tap the video id is looked up in OfflineVideoDatabaseHandler and PlayerActivity opens only
 * when the stored status is "yes"; any other status shows a "Download Pending" toast instead.
 * Views are recycled through a ViewHolder tag.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbera.time.R;
import com.welbera.time.pojo.VideoLecturessubinneroffline;
import com.welbera.time.vdocipher.OfflineVideoContact;
import com.welbera.time.vdocipher.OfflineVideoDatabaseHandler;
import com.welbera.time.vdocipher.PlayerActivity;
import com.vdocipher.aegis.offline.VdoDownloadManager;

import java.util.ArrayList;

public class VideoLecturessubinnerofflineAdapter extends ArrayAdapter<VideoLecturessubinneroffline> {

    private volatile VdoDownloadManager vdoDownloadManager;
    ViewHolder holder;
    int number=25;
    LayoutInflater inflater;
    int layoutResource;
    String mainword,subword;
    ArrayList<VideoLecturessubinneroffline> actorList;
    int mainposition;

    OfflineVideoDatabaseHandler db;
    OfflineVideoContact cn;

    public VideoLecturessubinnerofflineAdapter(Context context, int resource,
                                               ArrayList<VideoLecturessubinneroffline> actorList) {

        super(context, resource, actorList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutResource = resource;
        this.actorList = actorList;
       // Opened once here and queried on each tap.
       db = new OfflineVideoDatabaseHandler(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(layoutResource, null);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.ivOfflinewatch = (ImageView) view.findViewById(R.id.ivOfflinewatch);
            mainposition=position;
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }


        // Titles over 25 characters are cut to 25 and followed by "...", so a 26-character title
        // shows as 28 characters.
        mainword =  actorList.get(position).getVideoname();
        if(mainword.length()>number)
        {
            subword=mainword.substring(0, number );
            holder.tvName.setText(subword+"...");
        }
        else {
            holder.tvName.setText(""+actorList.get(position).getVideoname());
        }


        // Set again on each bind, so the captured position matches the item now shown in a
        // recycled row.
        holder.ivOfflinewatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looked up at tap time so the status reflects the database then; every listed id
                // must have a record, because the result is read without a null check.
                cn=db.getContact(actorList.get(position).getVideoid());

                // The stored status decides, not any field of the list item, so a download marked
                // pending in the database cannot be played from here.
                if (cn.get_videostatus().equals("yes"))
                {
                    Intent intent = new Intent(getContext(), PlayerActivity.class);
                    intent.putExtra("media_id", actorList.get(position).getVideoid());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
                else {
                    Toast.makeText(getContext(),"Download Pending. Please download again while you are Connected to internet",Toast.LENGTH_SHORT).show();
                }

                }

                });

          return view;
    }

    /**
     * Caches the two views found when the row is inflated.
     */
    static class ViewHolder {
        public ImageView ivOfflinewatch;
        public TextView tvName;
    }
}
