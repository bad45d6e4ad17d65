/*
 * Shows a titled list of GA updates. The adapter wraps actorsList, and the request for the user's
 * ID card fills that list through ListScreenActivity.addTitled. A tap builds the row's page
 * address from the row id and the ID card, then opens it in WebActivity with the row's name as the
 * title.
 */
package com.welbera.time.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.adapter.GaupdatesAdapter;
import com.welbera.time.pojo.Gaupdates;

import java.util.ArrayList;

/**
 * The GA (general awareness) updates of the GA bank; a row opens its page with the user's ID card.
 */
public class Gaupdates_Activity extends AppCompatActivity {
    ArrayList<Gaupdates> actorsList = new ArrayList<>();
    GaupdatesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaupdates);
        WebActivity.header(this, getString(R.string.gaupdates), "#e94639");
        ListView listview = (ListView) findViewById(R.id.list);
        adapter = new GaupdatesAdapter(getApplicationContext(), R.layout.testpreprow, actorsList);
        listview.setAdapter(adapter);
        // The tapped position indexes actorsList directly, so that list must stay in the adapter's
        // order.
        listview.setOnItemClickListener((parent, view, position, id) -> ListScreenActivity.open(this, WebActivity.class,
                "https://www.prepcenter.example/local/tempcms/bankcontent.php?course=16&id=5304&titleid="
                        + actorsList.get(position).getId() + "&idcardno=" + MainActivity.idcard,
                actorsList.get(position).getName(), "#e94639"));
        ListScreenActivity.load(ListScreenActivity.api().doGetListResources(MainActivity.idcard), body -> {
            ListScreenActivity.addTitled(body.data, actorsList, Gaupdates::new);
            // actorsList was changed behind the adapter, so the adapter must be told in order to
            // redraw.
            adapter.notifyDataSetChanged();
        });
    }
}
