/*
 * Click handler for items in an adapter-backed list; it fetches the clicked row's context and then
 * returns.
 */
package com.welbera.time.listeners;

import android.view.View;
import android.widget.AdapterView;

public class OnItemClickListenerListViewItem implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        view.getContext();
    }
}
