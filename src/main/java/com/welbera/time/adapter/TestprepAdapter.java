/*
 * Binds each Gwpi entry's name to a list row, cutting names longer than 25 characters to their
 * first 25 plus "...". Rows are recycled through a tagged ViewHolder. getFirst10Words is a
 * separate helper that returns the leading run of up to ten whitespace-separated words in a
 * string.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.pojo.Gwpi;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TestprepAdapter extends ArrayAdapter<Gwpi> {
    ArrayList<Gwpi> actorList;
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    String mainword;
    String subword;
    int number = 25;

    public TestprepAdapter(Context context, int resource, ArrayList<Gwpi> objects) {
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

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }


        mainword = actorList.get(position).getName();

        // Example: a 40-character name becomes its first 25 characters followed by "...", 28 in
        // all; a 25-character name is shown unchanged.
        if(mainword.length()>number)
        {

            subword = mainword.substring(0, number);

            holder.tvName.setText(subword+"...");
        }
        else
        {
            holder.tvName.setText(actorList.get(position).getName());
        }

        return v;
    }

    static class ViewHolder {
        public TextView tvName;
    }

    public String getFirst10Words(String str) {
        // Each repetition matches one run of non-space characters plus any whitespace after it, up
        // to ten times. "a b c" yields "a b c", and twelve words yield the first ten with the
        // whitespace after the tenth.
        Matcher mat = Pattern.compile("([\\S]+\\s*){1,10}").matcher(str);
        // Callers must pass a string with at least one non-whitespace character; with no match,
        // group() throws IllegalStateException.
        mat.find();
        return mat.group();
    }


}
