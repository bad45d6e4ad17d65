/*
 * Shows a list of strings in a RecyclerView, one per row, inflating each row from the
 * testanalysisrow layout. Each row's text is set from the list at the bound position, and a null
 * list counts as zero items.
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

public class TestAnalysisRecyclerAdapter  extends RecyclerView.Adapter<TestAnalysisRecyclerAdapter.ViewHolder> {
    private List<String> friends;
    private Activity activity;
    private Context context;
    Intent intent;


    public TestAnalysisRecyclerAdapter(Activity activity, List<String> friends) {
        this.friends = friends;
        this.activity = activity;
    }

    @Override
    public TestAnalysisRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView, while RecyclerView adds the view itself.
        View inflatedView = activity.getLayoutInflater().inflate(R.layout.testanalysisrow, parent, false);
        return new TestAnalysisRecyclerAdapter.ViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(TestAnalysisRecyclerAdapter.ViewHolder holder, int position) {
        // The position comes from RecyclerView and lies within 0 to getItemCount() - 1.
        holder.item.setText(friends.get(position));

    }

    @Override
    public int getItemCount() {
        return friends != null ? friends.size() : 0;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView item;

        public ViewHolder(View view) {
            super(view);

            // The row layout must contain a TextView with the platform id text1, looked up through
            // android.R rather than the app's R.
            item = (TextView) view.findViewById(android.R.id.text1);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the holder's current position, or
                    // RecyclerView.NO_POSITION if its item has been removed.
                    int itemPosition = getAdapterPosition();


                }
            });
        }
    }
}
