/*
 * Shows a list of strings in a RecyclerView, one text view per row, and turns a tap into
 * navigation. The row's adapter position, not its text, picks the screen. Position 0 starts the
 * vocabulary activity, 1 the known-words activity and 2 the for-review activity; any other
 * position does nothing. The list is held by reference, so its order must match that mapping.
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
import com.welbera.time.activity.ForreviewActivity;
import com.welbera.time.activity.IknowActivity;
import com.welbera.time.activity.VocabularyActivity;

import java.util.List;

public class VocabmainRecyclerAdapter extends RecyclerView.Adapter<VocabmainRecyclerAdapter.ViewHolder> {

    private List<String> friends;

    private Context context;
    private Activity activity;
    public VocabmainRecyclerAdapter(Activity activity, List<String> friends) {
        this.friends = friends;
        this.activity=activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // without adding it to the parent here.
        View view = activity.getLayoutInflater().inflate(R.layout.vocabmainrow, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.item.setText(friends.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return friends != null ? friends.size() : 0;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView item;

        public ViewHolder(View itemView) {
            super(itemView);
            // The vocabmainrow layout must contain a TextView with the framework id text1; the
            // click listener goes on that view, not on the whole row.
            item = (TextView) itemView.findViewById(android.R.id.text1);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at click time so it matches the current binding. It is
                    // NO_POSITION (-1) during some layout changes, and that value falls through
                    // the switch with no action.
                    int position=getAdapterPosition();
                    switch (position) {
                        case 0:
                            intent = new Intent(itemView.getContext(), VocabularyActivity.class);
                            itemView.getContext().startActivity(intent);
                            break;

                        case 1:
                            intent = new Intent(itemView.getContext(), IknowActivity.class);
                            itemView.getContext().startActivity(intent);
                            break;

                        case 2:
                            intent = new Intent(itemView.getContext(), ForreviewActivity.class);
                            itemView.getContext().startActivity(intent);
                            break;

                    }


                }
            });
        }



    }
    /**
     * Shared by every holder and overwritten on each click; it holds only the last Intent started.
     */
    Intent intent;
}
