package com.welbera.time.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The free user's cart: the CAT course variants (the "CAT" list, then "CAT2017") with mode, year
 * and amount. Choosing one opens its payment page in SampWebActivity, whose app link leads back to
 * the home screen. Nothing is paid in the app itself.
 */
public class CartActivity extends AppCompatActivity {
    ArrayList<MultipleResource.Datum> variants = new ArrayList<>();
    ArrayList<String> rows = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        WebActivity.header(this, getString(R.string.cart), "#2278d4");
        ListView listview = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), SampWebActivity.class);
                intent.putExtra("url", variants.get(position).Link);
                intent.putExtra("headcolor", "#2278d4");
                intent.putExtra("head", variants.get(position).Variant);
                startActivity(intent);
            }
        });

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.doGetCartListResources().enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                variants.addAll(response.body().datan);
                variants.addAll(response.body().datam);
                for (MultipleResource.Datum datum : variants) {
                    rows.add(datum.Variant + "\n" + datum.Mode + " " + datum.Year + "  Rs. " + datum.Amount);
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
