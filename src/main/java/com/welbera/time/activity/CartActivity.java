package com.welbera.time.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.pojo.MultipleResource;

import java.util.ArrayList;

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
        listview.setOnItemClickListener((parent, view, position, id) -> ListScreenActivity.open(this, SampWebActivity.class,
                variants.get(position).Link, variants.get(position).Variant, "#2278d4"));
        ListScreenActivity.load(ListScreenActivity.api().doGetCartListResources(), body -> {
            variants.addAll(body.cat);
            variants.addAll(body.cat2017);
            for (MultipleResource.Datum datum : variants) {
                rows.add(datum.Variant + "\n" + datum.Mode + " " + datum.Year + "  Rs. " + datum.Amount);
            }
            adapter.notifyDataSetChanged();
        });
    }
}
