/*
 * Binds each Tests entry to a row with its name and an action badge. The badge is hidden for the
 * placeholder name "Will be uploaded soon...". Otherwise it shows a review image or a take-test
 * image, chosen either from static user-type and course-id values on MainActivity and TestActivity
 * or from the entry's status. The whole bind sits in a try block with an empty catch, so any
 * exception leaves the row only partly bound.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.activity.TestActivity;
import com.welbera.time.pojo.Tests;

import java.util.ArrayList;

public class TestsAdapter extends ArrayAdapter<Tests> {
    ArrayList<Tests> actorList;
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    String mainword;
    String subword;
    /**
     * With a limit of 1000, names are cut only when longer than 1000 characters.
     */
    int number = 1000;

    public TestsAdapter(Context context, int resource, ArrayList<Tests> objects) {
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
            holder.testname = (TextView) v.findViewById(R.id.testName);
            holder.test = (TextView) v.findViewById(R.id.test);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
try {
    mainword = actorList.get(position).getTestname();
    // Visibility is set in both branches because a recycled row may come from a placeholder row.
    if (mainword.equals("Will be uploaded soon...")){
        holder.test.setVisibility(View.INVISIBLE);
    } else {
        holder.test.setVisibility(View.VISIBLE);
    }
    if(mainword.length()>number)
    {
        subword = mainword.substring(0, number);
        holder.testname.setText(subword+"...");
    }
    else
    {
        holder.testname.setText(actorList.get(position).getTestname());
    }
    // This static pair wins over the entry's status: for user type "CAT16" in course "19", every
    // row shows the review image.
    if(MainActivity.usertype.equals("CAT16")&&TestActivity.courseid.equals("19"))
    {
        holder.test.setBackgroundResource(R.drawable.review);
    }
    else if (actorList.get(position).getStatus().equals("Yes")) {
        holder.test.setBackgroundResource(R.drawable.review);
    } else {
        holder.test.setBackgroundResource(R.drawable.taketest);
    }
}catch (Exception e){

}
        return v;
    }

    static class ViewHolder {

        public TextView testname;
        public TextView test;
    }
}
