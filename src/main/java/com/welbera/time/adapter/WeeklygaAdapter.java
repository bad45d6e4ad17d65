/*
 * Lists Weeklyga entries; each row shows a shortened name and two tappable text views, one opening
 * the test and one the solution, both in in-app web screens. The entry's status picks the test
 * button's background. Each tap records an analytics event before starting its activity. The test
 * URL starts with the entry's id and has the user's id card number appended, so
 * MainActivity.idcard and usertype must be set before a row is tapped.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.activity.TaketextWebActivity;
import com.welbera.time.activity.WebActivity;
import com.welbera.time.app.MyApplication;
import com.welbera.time.pojo.Weeklyga;

import java.util.ArrayList;

public class WeeklygaAdapter extends ArrayAdapter<Weeklyga>
{
    LayoutInflater         vi;
    int                    Resource;
    ViewHolder             holder;
    SharedPreferences      sharedpref;

    ArrayList<Weeklyga> actorList;

    public WeeklygaAdapter(Context context, int resource, ArrayList<Weeklyga> objects) {
        super(context, resource, objects);

        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        actorList = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if(v != null){
            // The holder comes back from the tag set when the row was inflated, so the three text
            // views are not looked up again.
            holder = (ViewHolder) v.getTag();

        }else{
            holder = new ViewHolder();
            /************ Inflate layout by resource Id ****************/
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(Resource, null);
            holder.tvName = (TextView)v.findViewById(R.id.tvName);
            holder.weeklygatest = (TextView)v.findViewById(R.id.weeklygatest);
            holder.review = (TextView)v.findViewById(R.id.review);


            v.setTag(holder);
        }

        mainword = actorList.get(position).getName();
        // The status must be non-null here. "ATTEMPTED" gives the test button the inactive
        // background; any other status sets the normal one back on a reused row.
        if(actorList.get(position).getStatus().equals("ATTEMPTED")){
            holder.weeklygatest.setBackgroundResource(R.drawable.weeklygatest_inactive);
        }else{
            holder.weeklygatest.setBackgroundResource(R.drawable.taketest);
        }
        // number is 29 here: a 35-character name shows its first 29 characters plus "..."; 29 or
        // fewer shows whole.
        if (mainword.length() > number) {
            subword = mainword.substring(0, number);
            holder.tvName.setText(subword+ "...");
        } else {
            holder.tvName.setText(actorList.get(position).getName());
        }


        // Listeners are replaced on every bind so they act on this call's final position, not on
        // the entry a reused row showed before.
        holder.weeklygatest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Track event
                MyApplication.getInstance().trackEvent(actorList.get(position).getName(), "Tab Views", MainActivity.usertype);

                // getId() is used as the start of the URL, and the card number and "&mobile=yes"
                // are concatenated straight onto it.
                String newurl=actorList.get(position).getId()+MainActivity.idcard +"&mobile=yes";
               // Rewrites one host prefix to another anywhere in the string; replaceAll reads its
               // first argument as a regular expression.
               newurl=newurl.replaceAll("http://exam-old.example","http://exam-new.example");

                String headcolor="#E75926";
                String head="Taketest";

                Intent gotourl=new Intent(getContext(),TaketextWebActivity.class);
                // NEW_TASK lets startActivity work from a context that is not an Activity;
                // together with MULTIPLE_TASK, each tap opens the test in a new task instead of
                // reusing an existing one.
                gotourl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                gotourl.putExtra("headcolor",headcolor);
                gotourl.putExtra("url",newurl);
                gotourl.putExtra("head", head);
                getContext().startActivity(gotourl);


            }
        });



        holder.review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Here the solution URL itself is the event label, and the entry name becomes the
                // web screen's heading.
                MyApplication.getInstance().trackEvent(actorList.get(position).getSolution(), "Tab Views", MainActivity.usertype);
                String url=actorList.get(position).getSolution();
                Intent gotourl=new Intent(getContext(),WebActivity.class);
                gotourl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                gotourl.putExtra("url",url);
                gotourl.putExtra("headcolor", "#26a562");
                gotourl.putExtra("head", actorList.get(position).getName());
                getContext().startActivity(gotourl);


            }
        });

        return v;

    }

    static class ViewHolder {
        TextView tvName,weeklygatest,review;


    }

    int number=29;
    String mainword;
    String subword;
}
