package com.welbera.time.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.adapter.GaupdatesAdapter;
import com.welbera.time.pojo.Gaupdates;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                intent.putExtra("url", "https://www.prepcenter.example/local/tempcms/bankcontent.php?course=16&id=5304&titleid="
                        + actorsList.get(position).getId() + "&idcardno=" + MainActivity.idcard);
                intent.putExtra("headcolor", "#e94639");
                intent.putExtra("head", actorsList.get(position).getName());
                startActivity(intent);
            }
        });

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.doGetListResources(MainActivity.idcard).enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                for (MultipleResource.Datum datum : response.body().data) {
                    Gaupdates actor = new Gaupdates();
                    actor.setName(datum.title);
                    actor.setId(datum.id + "");
                    actorsList.add(actor);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                call.cancel();
            }
        });
    }
}
