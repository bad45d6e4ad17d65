/*
 * Fills module rows from two sources. The label comes from the "Gkmodule" preferences under
 * "array_" plus the row position and is cut to 20 characters plus "..." when longer. The icon on
 * the gkcircle view is picked from the list item's own name. Row i therefore pairs preference
 * entry i with list item i, so both must be in the same order for label and icon to describe the
 * same module. getFirst10Words is a standalone helper.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.pojo.GkModule;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GkModuleAdapter extends ArrayAdapter<GkModule> {
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    ArrayList<GkModule> actorList;
    SharedPreferences sharedpref;
    String mainword, subword;

    /**
     * A 24-character label shows its first 20 characters and "...", 23 characters in all.
     */
    int number = 20;

    public GkModuleAdapter(Context context, int resource, ArrayList<GkModule> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        actorList = objects;
        sharedpref = context.getSharedPreferences("Gkmodule", Context.MODE_PRIVATE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            holder = new ViewHolder();
            v = vi.inflate(Resource, null);
            holder.tvName = (TextView) v.findViewById(R.id.tvName);
            holder.gkcircle = (TextView) v.findViewById(R.id.gkcircle);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // An absent key shows as the text "null", since "" + null concatenates to it.
        mainword = "" + sharedpref.getString("array_" + position, null);
        if (mainword.length() > number) {
            subword = mainword.substring(0, number);
            holder.tvName.setText(subword + "...");
        } else {
            holder.tvName.setText("" + sharedpref.getString("array_" + position, null));
        }
        // Names are compared exactly and case-sensitively. A name other than these three leaves
        // the background as the row already had it. A null name throws NullPointerException.
        if (actorList.get(position).getName().equals("E-books")) {
            holder.gkcircle.setBackgroundDrawable(
                    getContext().getResources().getDrawable(R.drawable.gk_ebookicon));
        } else if (actorList.get(position).getName().equals("Tests")) {
            holder.gkcircle.setBackgroundDrawable(
                    getContext().getResources().getDrawable(R.drawable.gk_testicon));
        } else if (actorList.get(position).getName().equals("Videos")) {
            holder.gkcircle.setBackgroundDrawable(
                    getContext().getResources().getDrawable(R.drawable.gk_videoicon));
        }

        return v;
    }

    static class ViewHolder {
        public TextView tvName, gkcircle;
    }

    /**
     * Takes the leading one to ten words of state with their trailing whitespace. Input with no
     * non-space character makes find fail, and group then throws IllegalStateException.
     */
    public String getFirst10Words(String state) {
        Pattern pattern = Pattern.compile("([\\S]+\\s*){1,10}");//10 is the number of words
        Matcher matcher = pattern.matcher(state);
        matcher.find();
        return matcher.group();
    }
}
