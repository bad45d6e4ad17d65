/*
 * Shows test rows, each with a name and two tappable links. getView sets the name, cut to 25
 * characters plus "..." when longer. On every call it attaches fresh click listeners: one opens
 * the item's id as a URI in whatever app handles it, the other opens WebActivity with the item's
 * review as its URL. Before starting anything, each listener logs an analytics event through
 * MyApplication with the item name, "Tab Views" and the current user type.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.activity.WebActivity;
import com.welbera.time.app.MyApplication;
import com.welbera.time.pojo.GkTests;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GkTestsAdapter extends ArrayAdapter<GkTests> {
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    ArrayList<GkTests> actorList;
    String mainword, subword;
    /**
     * A 26-character name shows as 25 characters plus "..."; 25 or fewer show unchanged.
     */
    int number = 25;

    public GkTestsAdapter(Context context, int resource, ArrayList<GkTests> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        actorList = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            holder = new ViewHolder();
            v = vi.inflate(Resource, null);
            holder.tvName = (TextView) v.findViewById(R.id.tvName);
            holder.gkextlink = (TextView) v.findViewById(R.id.gkextlink);
            holder.gktests = (TextView) v.findViewById(R.id.gktests);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // A null name throws NullPointerException at length().
        mainword = actorList.get(position).getName();
        if (mainword.length() > number) {
            subword = mainword.substring(0, number);
            holder.tvName.setText(subword + "...");
        } else {
            holder.tvName.setText(actorList.get(position).getName());
        }
        // Listeners are replaced on each getView, so a recycled row's links act on the position it
        // now shows, not the one it was first inflated for.
        holder.gkextlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance()
                        .trackEvent(actorList.get(position).getName(), "Tab Views", MainActivity.usertype);
                // getId must hold a full URI. If no installed app handles it, startActivity throws
                // ActivityNotFoundException.
                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse(actorList.get(position).getId()));
                // NEW_TASK lets the start work even when the adapter's context is not an Activity.
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(viewIntent);
            }
        });
        holder.gktests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance()
                        .trackEvent(actorList.get(position).getName(), "Tab Views", MainActivity.usertype);
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                // The page and its header both come from the item: the review text is the URL, and
                // the name is the heading shown over a fixed colour string.
                intent.putExtra("url", actorList.get(position).getReview());
                intent.putExtra("headcolor", "#26a562");
                intent.putExtra("head", actorList.get(position).getName());
                getContext().startActivity(intent);
            }
        });

        return v;
    }

    static class ViewHolder {
        public TextView tvName, gkextlink, gktests;
    }

    /**
     * Returns up to the first ten whitespace-separated words with their trailing whitespace. Text
     * with no non-space character makes group throw IllegalStateException.
     */
    public String getFirst10Words(String state) {
        Pattern pattern = Pattern.compile("([\\S]+\\s*){1,10}");//10 is the number of words
        Matcher matcher = pattern.matcher(state);
        matcher.find();
        return matcher.group();
    }
}
