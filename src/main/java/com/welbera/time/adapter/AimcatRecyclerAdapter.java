/*
 * Lists row labels from a string list and, when a label is tapped, opens AimcatsubActivity for a
 * test number chosen by the row's position. Each launch carries the same fixed "idcardno" extra
 * and a "testno" extra taken from a hard-coded position table, so the labels in the list and the
 * table must stay in the same order. Binding only sets the label text, and all navigation lives in
 * the click listener attached once per holder. Positions with no entry in the table, and taps on a
 * holder that is no longer bound, start nothing.
 */
package com.welbera.time.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.activity.AimcatsubActivity;

import java.util.List;

public class AimcatRecyclerAdapter extends RecyclerView.Adapter<AimcatRecyclerAdapter.ViewHolder>{

    /**
     * Labels are shown in list order; row i displays friends.get(i), but its tap target comes from
     * the switch, not from this list.
     */
    private List<String> friends;
    private Context context;
    private Activity activity;
    /**
     * One Intent field is shared by every holder; each click overwrites it with a new Intent
     * before starting it, so no earlier extras carry over.
     */
    Intent intent;

    /**
     * The holder is an inner class rather than a static one so its click listener can write the
     * adapter's shared intent field.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView item;
        public ViewHolder(View v) {
            super(v);
            // text1 is a framework id, but the view comes from the aimcatrow layout. That layout
            // must contain a view with this id, or item is null and setOnClickListener throws.
            item = (TextView) v.findViewById(android.R.id.text1);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a recycled holder launches the test
                    // for the row it currently shows; NO_POSITION (-1) during layout changes lands
                    // in default.
                    switch (getAdapterPosition()) {
                        // For positions 0 to 20, testno is 1725 minus the position: 0 gives 1725,
                        // 10 gives 1715 and 20 gives 1705.
                        case 0:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            // The idcardno value is the same in every case; only testno differs
                            // between positions.
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1725");
                            itemView.getContext().startActivity(intent);
                            break;

                        case 1:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1724");
                            itemView.getContext().startActivity(intent);
                            break;

                        case 2:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1723");
                            itemView.getContext().startActivity(intent);
                            break;

                        case 3:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1722");
                            itemView.getContext().startActivity(intent);
                            break;

                        case 4:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1721");
                            itemView.getContext().startActivity(intent);
                            break;

                        case 5:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1720");
                            itemView.getContext().startActivity(intent);
                            break;

                        case 6:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1719");
                            itemView.getContext().startActivity(intent);
                            break;

                        case 7:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1718");
                            itemView.getContext().startActivity(intent);
                            break;

                        // Position 8 traced through the rule: 1725 - 8 = 1717, matching this case.
                        case 8:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1717");
                            itemView.getContext().startActivity(intent);
                            break;

                        case 9:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1716");
                            itemView.getContext().startActivity(intent);
                            break;

                        case 10:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1715");
                            itemView.getContext().startActivity(intent);
                            break;

                        case 11:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1714");
                            itemView.getContext().startActivity(intent);
                            break;

                        case 12:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1713");
                            itemView.getContext().startActivity(intent);
                            break;

                        case 13:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1712");
                            itemView.getContext().startActivity(intent);
                            break;

                        case 14:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1711");
                            itemView.getContext().startActivity(intent);
                            break;

                        case 15:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1710");
                            itemView.getContext().startActivity(intent);
                            break;

                        case 16:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1709");
                            itemView.getContext().startActivity(intent);
                            break;

                        case 17:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1708");
                            itemView.getContext().startActivity(intent);
                            break;

                        case 18:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1707");
                            itemView.getContext().startActivity(intent);
                            break;

                        case 19:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1706");
                            itemView.getContext().startActivity(intent);
                            break;

                        // Position 20 is the last of the first run; 1725 - 20 = 1705.
                        case 20:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1705");
                            itemView.getContext().startActivity(intent);
                            break;


                            // position 21 opens nothing

                        case 22:
                            // From position 22 the numbers resume at 1704 and keep falling by one,
                            // so here testno is 1726 minus the position: 22 gives 1704 and 25
                            // gives 1701.
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1704");
                            itemView.getContext().startActivity(intent);
                            break;

                        case 23:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1703");
                            itemView.getContext().startActivity(intent);
                            break;

                        case 24:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1702");
                            itemView.getContext().startActivity(intent);
                            break;

                        // Position 25 (1701) is the last mapped row; in a list longer than 26
                        // labels, taps on the extra rows fall to default.
                        case 25:
                            intent = new Intent(itemView.getContext(),AimcatsubActivity.class);
                            intent.putExtra("idcardno","sampleid01");
                            intent.putExtra("testno","1701");
                            itemView.getContext().startActivity(intent);
                            break;

                        // Reached for position 21, for positions above 25 and for NO_POSITION.
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * The activity is kept only to obtain its LayoutInflater. The list is stored by reference, so
     * later changes to it appear once the adapter is notified.
     */
    public AimcatRecyclerAdapter(Activity activity,List<String> list) {
        this.friends = list;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView, while leaving attachment to the RecyclerView itself.
        LayoutInflater inflater = activity.getLayoutInflater();

        View view=inflater.inflate(R.layout.aimcatrow, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the label is bound. Because the tap target depends on the adapter position,
        // reordering this list without reordering the switch sends taps to the wrong test.
        holder.item.setText(friends.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows instead of a NullPointerException.
        return friends != null ? friends.size() : 0;
    }

}
