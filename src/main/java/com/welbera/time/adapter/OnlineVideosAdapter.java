package com.welbera.time.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.pojo.OnlineVideos;

import java.util.ArrayList;

/**
 * The rows of an online class: each video's title with its date and time. The activity handles
 * the row clicks; the adapter works on the activity's own list, so clear() empties that list too.
 */
public class OnlineVideosAdapter extends ArrayAdapter<OnlineVideos> {
    private final int resource;

    public OnlineVideosAdapter(Context context, int resource, ArrayList<OnlineVideos> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        OnlineVideos video = getItem(position);
        ((TextView) v.findViewById(R.id.tvName)).setText(video.getTitle() + "\n" + video.getDate() + " " + video.getTime());
        return v;
    }
}
