/*
 * Lists strings in a RecyclerView with one TextView per row, using the same testanalysisrow layout
 * as the analysis list. onCreateViewHolder inflates a row and the holder finds its text view once.
 * onBindViewHolder then sets the string at that position.
 */
package com.welbera.time.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbera.time.R;

import java.util.List;

public class TestPrepRecyclerAdapter   extends RecyclerView.Adapter<TestPrepRecyclerAdapter.ViewHolder> {
    private List<String> friends;
    private Activity activity;
    private Context context;
    Intent intent;


    public TestPrepRecyclerAdapter(Activity activity, List<String> friends) {
        this.friends = friends;
        this.activity = activity;
    }

    @Override
    public TestPrepRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView controls when the row is
        // added.
        View inflatedView = activity.getLayoutInflater().inflate(R.layout.testanalysisrow, parent, false);
        return new TestPrepRecyclerAdapter.ViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(TestPrepRecyclerAdapter.ViewHolder holder, int position) {
        holder.item.setText(friends.get(position));

    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so onBindViewHolder is never called for it.
        return friends != null ? friends.size() : 0;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView item;

        public ViewHolder(View view) {
            super(view);

            // The lookup uses the platform id android.R.id.text1, so the shared row layout must
            // define a TextView with that id.
            item = (TextView) view.findViewById(android.R.id.text1);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current adapter position, which is
                    // RecyclerView.NO_POSITION once its item is removed.
                    int itemPosition = getAdapterPosition();


                }
            });
        }
    }
}
