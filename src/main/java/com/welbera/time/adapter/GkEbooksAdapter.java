/*
 * Fills list rows with e-book titles read from the "Gkebookmodule" preferences, not from the item
 * list. getView builds or reuses a row, looks up the string stored under "array_" plus the row
 * position, and shows it, cut to 25 characters plus "..." when longer. The list given to the
 * constructor sets how many rows there are. getFirst10Words is a standalone helper.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.pojo.GkEbooks;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GkEbooksAdapter extends ArrayAdapter<GkEbooks> {
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    ArrayList<GkEbooks> actorList;
    SharedPreferences sharedpref;
    String mainword, subword;

    /**
     * Cut-off length: a 30-character title shows its first 25 characters then "..." (28 in all),
     * while one of exactly 25 shows in full.
     */
    int number = 25;

    public GkEbooksAdapter(Context context, int resource, ArrayList<GkEbooks> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        actorList = objects;
        sharedpref = context.getSharedPreferences("Gkebookmodule", Context.MODE_PRIVATE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            holder = new ViewHolder();
            v = vi.inflate(Resource, null);
            holder.tvName = (TextView) v.findViewById(R.id.tvName);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // A missing key gives null, and "" + null yields the four-character text "null", so such a
        // row shows "null".
        mainword = "" + sharedpref.getString("array_" + position, null);
        Log.d("URLLLLLLLLLLLLLLLL", "" + mainword);
        if (mainword.length() > number) {
            subword = mainword.substring(0, number);
            holder.tvName.setText(subword + "...");
        } else {
            holder.tvName.setText("" + sharedpref.getString("array_" + position, null));
        }

        return v;
    }

    static class ViewHolder {
        public TextView tvName;
    }

    /**
     * Returns the first match of one to ten non-space runs, each with its trailing whitespace;
     * twelve words give the first ten plus the space after the tenth. find skips leading
     * whitespace. Text with no non-space character makes find fail, so group throws
     * IllegalStateException.
     */
    public String getFirst10Words(String state) {
        Pattern pattern = Pattern.compile("([\\S]+\\s*){1,10}");//10 is the number of words
        Matcher matcher = pattern.matcher(state);
        matcher.find();
        return matcher.group();
    }
}
