/*
 * Binds each studentattend entry to a row with its topic, its schedule time and an action icon,
 * and opens Student_Attendance_Sub for that schedule when the icon is tapped. The icon and text
 * depend on the entry. The placeholder topic "No Classes Scheduled" gets a transparent image and
 * no text. A positive attendance count shows the count with one icon, and a count of zero or less
 * shows an edit icon. Recycled rows reuse a ViewHolder from the view tag, and each bind resets the
 * text, the icon and the listeners.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.activity.Student_Attendance_Sub;
import com.welbera.time.pojo.studentattend;

import java.util.ArrayList;

public class Student_Attendance_Adapter extends ArrayAdapter<studentattend> {
    ArrayList<studentattend> actorList;
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    String mainword;
    String subword;
    String b,a,c;
    int number = 28;
    int numbernoti = 110;
    SharedPreferences sharedpref;
    /**
     * Kept as a field rather than a local, so it holds the count of the row bound most recently.
     */
    int count;
    Context context;

    public Student_Attendance_Adapter(Context context, int resource, ArrayList<studentattend> objects) {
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

            holder.tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            holder.tvTime = (TextView) v.findViewById(R.id.tvTime);
            holder.tvText = (TextView) v.findViewById(R.id.tvText);
            holder.tvWebUrl = (ImageView) v.findViewById(R.id.tvWebsite_url);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Applies the static MainActivity.rlp layout params to the icon on every bind.
        holder.tvWebUrl.setLayoutParams(MainActivity.rlp);

        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.tvTitle.setText(actorList.get(position).getTopic());
        holder.tvTime.setText(actorList.get(position).getTimeofSchedule());

         count = actorList.get(position).getAttcount();

        // The placeholder check runs first, so a "No Classes Scheduled" row never shows a count,
        // even a positive one.
        if (actorList.get(position).getTopic().equals("No Classes Scheduled")){
            holder.tvWebUrl.setBackgroundResource(R.drawable.transparentimg);
            holder.tvText.setText("");

        }
        else if(count > 0)
        {
            // Example: an entry with count 3 shows "Submitted Count is :3" next to the
            // playofflineicon image.
            holder.tvText.setText("Submitted Count is :"+actorList.get(position).getAttcount());
            holder.tvWebUrl.setBackgroundResource(R.drawable.playofflineicon);
        }
        else
        {
            // A count of 0 or below clears any text left by a recycled row and shows the edit
            // icon.
            holder.tvText.setText("");
            holder.tvWebUrl.setBackgroundResource(R.drawable.edit_icon);
        }

        // The listener is attached in every case, including the transparent placeholder row.
        holder.tvWebUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(getContext(), Student_Attendance_Sub.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);


                    intent.putExtra("headcolor", "#e94639");
                    intent.putExtra("head", actorList.get(position).getTopic());
                    // The sub screen gets the schedule ID and this row's list position, and the
                    // topic goes in as its title under "head".
                    intent.putExtra("ScheduleID", actorList.get(position).getScheduleID());
                    intent.putExtra("position", position);
                    getContext().startActivity(intent);

            }
        });


        return v;
    }

    static class ViewHolder {
        public TextView tvTitle;
        public TextView tvText;
        public TextView tvTime;
        public ImageView tvWebUrl;

    }
}
