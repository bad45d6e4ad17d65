/*
 * Feeds a RecyclerView whose row count follows the given list but whose rows are all the same:
 * each new view holder inflates videorow and loads one fixed video page into its WebView with
 * JavaScript on. Binding a position sets nothing, so the list items only decide how many rows
 * appear.
 */
package com.welbera.time.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welbera.time.R;
import com.welbera.time.pojo.Videopojo;

import java.util.ArrayList;
import java.util.List;

public class VideolastRecyclerAdapter extends RecyclerView.Adapter<VideolastRecyclerAdapter.ViewHolder>{
    ActorAdapter adapter;
    Intent intent;
    private List<Videopojo> friends;
    private Context context;
    private Activity activity;
    ArrayList<Videopojo> videopojoList;

    public VideolastRecyclerAdapter(Context context, int activityMain, ArrayList<Videopojo> videopojoArrayList) {
        this.friends=videopojoArrayList;
        this.context=context;
    }


@Override
public VideolastRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.videorow, parent, false);

        ViewHolder viewHolder = new ViewHolder(v);

        // Replaces the constructor's context with the parent's.
        context=parent.getContext();

        videopojoList = new ArrayList<>();


        return viewHolder;
        }
@Override
public void onBindViewHolder(ViewHolder viewHolder, int i) {
}

@Override
public int getItemCount() {
        // A null list counts as empty.
        return (null != friends ? friends.size() : 0);
        }

protected class ViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout layout;
    private Button button,dibtn,qabtn,vabtn;
    private WebView webView;




    public ViewHolder(View view) {
        super(view);


        webView=(WebView) view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Loaded once per holder at creation, so a recycled holder keeps the page already loaded.
        webView.loadUrl("https://player.vimeo.com/video/162346306");
    }


}
        }
