/*
 * Builds rows for lecture videos, each with a shortened title, two image buttons and, for
 * downloaded videos, a menu spinner. What a row shows and what its taps do depend on
 * MainActivity.usertype, where "CAT_FREEUSER" hides ivOnlinewatch, and on the item's videostatus,
 * where "yes" marks a download. Taps open OnlinePlayerActivity with the item's OTP and playback
 * info, PlayerActivity with only its video id for a local copy, or DownloadsActivity to fetch the
 * video. Download records are looked up by video id in an OfflineVideoDatabaseHandler, and a
 * delete removes both the record and the VdoDownloadManager copy.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welbera.time.R;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.activity.VideoLecturessubinner_Activity;
import com.welbera.time.app.MyApplication;
import com.welbera.time.pojo.VideoLecturessubinner;
import com.welbera.time.utils.AppUtils;
import com.welbera.time.vdocipher.DownloadsActivity;
import com.welbera.time.vdocipher.OfflineVideoContact;
import com.welbera.time.vdocipher.OfflineVideoDatabaseHandler;
import com.welbera.time.vdocipher.OnlinePlayerActivity;
import com.welbera.time.vdocipher.PlayerActivity;
import com.vdocipher.aegis.offline.VdoDownloadManager;

import java.util.ArrayList;

public class VideoLecturessubinnerAdapter extends ArrayAdapter<VideoLecturessubinner> {

    /**
     * Fetched when a row is first inflated and needed by the delete action; it stays null until
     * getInstance succeeds.
     */
    public volatile VdoDownloadManager vdoDownloadManager;
    ViewHolder holder;
    int number=25;
    LayoutInflater inflater;
    int layoutResource;
    String mainword,subword;
    String offlinevideoid,onlinevideoid;
    ArrayList<VideoLecturessubinner> actorList;
    int pstn,mainposition;
    Context ctx;
    /**
     * Index 0 is a placeholder: the spinner selects it when its adapter is set and onItemSelected
     * ignores it, so only choosing 1 or 2 acts.
     */
    String spinnerItems[]={"-- PLEASE SELECT --","View Video Online","Delete Offline Video"};
    boolean isServiceAvailable;
    
    /**
     * One handler is opened per adapter and shared by all rows and listeners.
     */
    OfflineVideoDatabaseHandler db;
    /**
     * Last record looked up by any listener; each lookup overwrites it before use.
     */
    OfflineVideoContact cn;

    public VideoLecturessubinnerAdapter(Context context, int resource,
                                        ArrayList<VideoLecturessubinner> actorList) {

        super(context, resource, actorList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutResource = resource;
        this.actorList = actorList;
        this.ctx=context;
        db = new OfflineVideoDatabaseHandler(getContext());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(layoutResource, null);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.ivOnlinewatch = (ImageView) view.findViewById(R.id.ivOnlinewatch);
            holder.ivOfflinewatch = (ImageView) view.findViewById(R.id.ivOfflinewatch);
            holder.SpinnerWithPadding= (Spinner) view.findViewById(R.id.spinner);
            mainposition=position;

            try {
                // Any exception is swallowed here, leaving the field unchanged.
                vdoDownloadManager = VdoDownloadManager.getInstance(getContext());
            } catch (Exception ignored) {

            }
            view.setTag(holder);
            pstn=position;
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        // Captured by the ivOfflinewatch listener to allow downloads only on Lollipop (API 21) and
        // later.
        final int currentapiVersion = Build.VERSION.SDK_INT;

        // Same shortening as the other list adapters: only titles over 25 characters are cut, so a
        // 40-character title shows as its first 25 plus "...".
        mainword =  actorList.get(position).getVideoname();
        if(mainword.length()>number)
        {
            subword=mainword.substring(0, number );
            holder.tvName.setText(subword+"...");
        }
        else {
            holder.tvName.setText(""+actorList.get(position).getVideoname());
        }

        // Calling equals on usertype means it must be set before the list is drawn. For free users
        // ivOnlinewatch is hidden and ivOfflinewatch shows the watch icon, since for them its tap
        // opens online playback.
        if (MainActivity.usertype.equals("CAT_FREEUSER"))
        {
            holder.ivOnlinewatch.setVisibility(View.GONE);
            holder.ivOfflinewatch.setImageResource(R.drawable.watchvideos);


        }

        // Only the exact string "yes" counts as downloaded; any other status shows the download
        // controls.
        if (actorList.get(position).getVideostatus().equals("yes"))
        {
            holder.ivOnlinewatch.setImageResource(R.drawable.playofflineicon);
            holder.ivOfflinewatch.setVisibility(View.INVISIBLE);
            holder.SpinnerWithPadding.setVisibility(View.VISIBLE);

            // Downloaded videos get a menu to watch online or delete the offline copy
            ArrayAdapter<String> spinnerArrayAdapter=new ArrayAdapter<String>(getContext(),R.layout.spinner_textview_align,spinnerItems);
            // A new adapter and listener are set on each bind, so the listener's captured position
            // always matches the item now in this row, even after recycling.
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_textview_align);
            holder.SpinnerWithPadding.setAdapter(spinnerArrayAdapter);
            holder.SpinnerWithPadding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Position 1 streams the video online without touching the download.
                    if(pos==1)
                    {

                        Intent intent = new Intent(getContext(), OnlinePlayerActivity.class);
                        intent.putExtra("mOtp", actorList.get(position).getOTP());
                        intent.putExtra("mPlaybackInfo", actorList.get(position).getPlayback_info());
                        intent.putExtra("videoid", actorList.get(position).getVideoid());
                        // Needed because getContext() need not be an Activity, and starting an
                        // activity from a non-Activity context requires a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);

                    }
                    else if(pos==2)
                    {
                        // Deleting only happens when a record exists for the video id; nothing
                        // changes otherwise.
                        cn=db.getContact(actorList.get(position).getVideoid());
                        if (cn!=null)
                        {
                            // The record passed to deleteContact is rebuilt from the found one's
                            // fields with "no" as its status.
                            OfflineVideoContact addcn1 = new OfflineVideoContact(cn.get_levelone() + "", cn.get_leveltwo()+"" ,cn.get_levelthree()+"", "no",
                                    cn.get_onlinevideoid()+"",cn.get_offlinevideoid()+"");
                            db.deleteContact(addcn1);
                            // The item's videostatus in actorList stays "yes", so a later tap on
                            // ivOnlinewatch finds no record and shows the "Deleted from Offline"
                            // toast.
                            vdoDownloadManager.remove(actorList.get(position).getVideoid());

                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        else {
            // A recycled row may have shown a downloaded video, so its controls are set back.
            holder.ivOnlinewatch.setImageResource(R.drawable.watchvideos);
            holder.ivOfflinewatch.setVisibility(View.VISIBLE);
            holder.SpinnerWithPadding.setVisibility(View.GONE);

            // Sets ivOfflinewatch for the user type: free users get the watch icon because their
            // tap plays online, others get the download icon because their tap starts a download.
            if (MainActivity.usertype.equals("CAT_FREEUSER"))
            {
                holder.ivOnlinewatch.setVisibility(View.GONE);
                holder.ivOfflinewatch.setImageResource(R.drawable.watchvideos);

            }else {
                holder.ivOfflinewatch.setImageResource(R.drawable.downloadicon);
            }

        }



        holder.ivOnlinewatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Availability is read on each tap rather than when the row is bound.
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                // Only online playback needs a connection; a downloaded video plays without one.
                if (isServiceAvailable || actorList.get(position).getVideostatus().equals("yes")) {
                if (actorList.get(position).getVideostatus().equals("yes"))
                {
                    cn=db.getContact(actorList.get(position).getVideoid());
                    if (cn==null)
                    {
                        Toast.makeText(getContext(),"This Video has been Deleted from Offline. Please play from Online.",Toast.LENGTH_SHORT).show();


                    }else {
                        Log.d("PLAY_MODE", "OFFLINE");

                        Intent intent = new Intent(getContext(), PlayerActivity.class);

                        intent.putExtra("media_id", actorList.get(position).getVideoid());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                }
                else {
                    Log.d("PLAY_MODE", "ONLINE");
                    MyApplication.getInstance().trackEvent(actorList.get(position).getVideoname(), "Plays", MainActivity.usertype);
                    Intent intent = new Intent(getContext(), OnlinePlayerActivity.class);
                    intent.putExtra("mOtp", actorList.get(position).getOTP());
                    intent.putExtra("mPlaybackInfo", actorList.get(position).getPlayback_info());
                    intent.putExtra("videoid", actorList.get(position).getVideoid());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
                } else {
                    Toast.makeText(getContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Every branch of this listener requires a connection, including playing an already
        // downloaded copy.
        holder.ivOfflinewatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                if (isServiceAvailable) {
                // Free users always stream here, whatever the videostatus.
                if (MainActivity.usertype.equals("CAT_FREEUSER")) {
                    Intent intent = new Intent(getContext(), OnlinePlayerActivity.class);
                    intent.putExtra("mOtp", actorList.get(position).getOTP());
                    intent.putExtra("mPlaybackInfo", actorList.get(position).getPlayback_info());
                    intent.putExtra("videoid", actorList.get(position).getVideoid());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } else {

                    if (actorList.get(position).getVideostatus().equals("yes")) {
                        Intent intent = new Intent(getContext(), PlayerActivity.class);
                        intent.putExtra("media_id", actorList.get(position).getVideoid());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);

                    } else {


                        // Downloads go through DownloadsActivity only on API 21 and later; older
                        // devices get a long toast instead.
                        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {


                            Intent intent = new Intent(getContext(), DownloadsActivity.class);

                            // These two come from static fields of VideoLecturessubinner_Activity,
                            // so they must be set by that screen before a tap; the video name
                            // serves as the third level.
                            intent.putExtra("levelone", VideoLecturessubinner_Activity.levelone);
                            intent.putExtra("leveltwo", VideoLecturessubinner_Activity.leveltwo);
                            intent.putExtra("levelthree", actorList.get(position).getVideoname());
                            // Hands over "yes" as the status, with the id, OTP and playback info.
                            intent.putExtra("videostatus", "yes");
                            intent.putExtra("videoid", actorList.get(position).getVideoid());
                            intent.putExtra("mOtp", actorList.get(position).getOTP());
                            intent.putExtra("mPlaybackInfo", actorList.get(position).getPlayback_info());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }
                        else {
                            showToastAndLog("Video Download feature is available only for android O.S ( lollipop ) and above.", Toast.LENGTH_LONG);
                        }

                    }


                }
                } else {
                    Toast.makeText(getContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            }
        });



        // A tap on a downloaded row skips the network requirement; any other row needs a
        // connection, checked at tap time.
        holder.ivOnlinewatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                if (isServiceAvailable || actorList.get(position).getVideostatus().equals("yes")) {
                if (actorList.get(position).getVideostatus().equals("yes"))
                {
                    // A record can be missing while videostatus is still "yes", because the
                    // spinner's delete leaves the list item unchanged; this lookup picks offline
                    // play or the toast.
                    cn=db.getContact(actorList.get(position).getVideoid());
                    if (cn==null)
                    {
                        Toast.makeText(getContext(),"This Video has been Deleted from Offline. Please play from Online.",Toast.LENGTH_SHORT).show();


                    }else {
                        // Offline play needs only the video id, sent as "media_id".
                        Intent intent = new Intent(getContext(), PlayerActivity.class);
                        intent.putExtra("media_id", actorList.get(position).getVideoid());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                }
                else {
                    // Only online plays are tracked, with the video name, "Plays" and the user
                    // type.
                    MyApplication.getInstance().trackEvent(actorList.get(position).getVideoname(), "Plays", MainActivity.usertype);
                    Intent intent = new Intent(getContext(), OnlinePlayerActivity.class);
                    intent.putExtra("mOtp", actorList.get(position).getOTP());
                    intent.putExtra("mPlaybackInfo", actorList.get(position).getPlayback_info());
                    intent.putExtra("videoid", actorList.get(position).getVideoid());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
                } else {
                    Toast.makeText(getContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            }
        });




        return view;
    }

    /**
     * Filled once when a row is inflated and kept in the view's tag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        public Spinner SpinnerWithPadding;
        public ImageView ivOfflinewatch,ivOnlinewatch;
        public TextView tvName;
    }

    /**
     * Only shows a toast of the given length, such as Toast.LENGTH_LONG.
     */
    private void showToastAndLog(String msg, int length) {
        Toast.makeText(getContext(), msg, length).show();
    }


}
