/*
 * Shows Vocabebook items as rows that hold only the name, cut to 25 characters plus "..." when it
 * is longer. The row layout comes from the resource id given to the constructor. The holder kept
 * in each row's tag saves repeated view lookups when rows are reused.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.pojo.Vocabebook;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VocabebookAdapter extends ArrayAdapter<Vocabebook>
{
    LayoutInflater         vi;
    int                    Resource;
    ViewHolder             holder;


    ArrayList<Vocabebook> actorList;

    public VocabebookAdapter(Context context, int resource, ArrayList<Vocabebook> objects) {
        super(context, resource, objects);

        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        actorList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if(v != null){
            holder = (ViewHolder) v.getTag();

        }else{
            holder = new ViewHolder();
            /************ Inflate layout by resource Id ****************/
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates the constructor's layout resource with no parent, so the row is not
            // attached here and the list adds it itself.
            v = vi.inflate(Resource, null);
            holder.tvName = (TextView)v.findViewById(R.id.tvName);
            v.setTag(holder);
        }

        mainword = actorList.get(position).getName();


        // With number at 25, a 30-character name shows its first 25 characters plus "...", 28 in
        // all; a name of exactly 25 is shown whole.
        if (mainword.length() > number) {
            subword = mainword.substring(0, number);
            holder.tvName.setText(subword+ "...");
        } else {
            holder.tvName.setText(actorList.get(position).getName());
        }
        return v;

    }

    /**
     * find skips any leading whitespace and matches up to ten words, each with its trailing
     * whitespace. The text needs at least one non-whitespace character, or group throws
     * IllegalStateException.
     */
    public String getFirst10Words(String text){
        String regex = "([\\S]+\\s*){1,10}";

        Matcher m = Pattern.compile(regex).matcher(text);
        m.find();

        return  m.group();
    }

    static class ViewHolder {
        TextView tvName;


    }

    /**
     * Longest name shown before truncation; getView reads it.
     */
    int number=25;
    String mainword;
    String subword;
}
