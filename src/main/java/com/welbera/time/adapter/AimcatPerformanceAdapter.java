/*
 * Builds list rows with two image buttons per test entry, one to take the test and one to review
 * it, and starts the matching screen on tap. getView reuses rows through a tagged holder and gives
 * both images the shared MainActivity.rlp layout params. It dims the review image when the entry's
 * test number is a placeholder: "No", empty, "NULL" or "null". The take-test tap either opens
 * TaketextWebActivity with a rewritten address or hands a menu page to an external viewer, reading
 * MainActivity.idcard at click time. The review tap opens WebActivity only for a non-placeholder
 * test number.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.activity.TaketextWebActivity;
import com.welbera.time.activity.WebActivity;
import com.welbera.time.pojo.AimcatPerformance;

import java.util.ArrayList;

public class AimcatPerformanceAdapter extends ArrayAdapter<AimcatPerformance> {

	LayoutInflater inflater;
	ArrayList<AimcatPerformance> actorList;
	ViewHolder holder;
	int resource;
	Intent intent;

	public AimcatPerformanceAdapter(Context context, int resource,
							 ArrayList<AimcatPerformance> ts) {
		super(context, resource, ts);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.resource = resource;
		this.actorList = ts;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(resource, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvTaketest = (ImageView) convertView.findViewById(R.id.tvTaketest);
			holder.tvForreview = (ImageView) convertView.findViewById(R.id.tvForreview);

			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// The same static layout params object goes on every row's images, so changing it in
		// MainActivity affects both buttons in every row bound afterwards.
		holder.tvTaketest.setLayoutParams(MainActivity.rlp);
		holder.tvForreview.setLayoutParams(MainActivity.rlp);

		holder.tvTaketest.setBackgroundResource(R.drawable.samcattest);
		String s = actorList.get(position).getTestno();
		// Review is only available when a test number is present
		if(s.equals("No")||s.equals("")||s.isEmpty()||s.equals("NULL")||s.equals("null")){
			holder.tvForreview.setBackgroundResource(R.drawable.samcatreviewdull);
		}else {
			holder.tvForreview.setBackgroundResource(R.drawable.samcatreview);
		}

		// Listeners are replaced on every getView call and capture this call's position, so a
		// recycled row acts on the entry it currently shows.
		holder.tvTaketest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entries whose test number contains the quiz host are full addresses: the user id
				// and "&mobile=yes" are appended, the host part is replaced, and the result loads
				// in-app.
				if(actorList.get(position).getTestno().contains("tests.quiz-provider.example")){
					String testUrl = actorList.get(position).getTestno() + MainActivity.idcard+"&mobile=yes";
					testUrl = testUrl.replaceAll("http://tests.quiz-provider.example","http://tests.cert-provider.example");
					Intent intent = new Intent(getContext(), TaketextWebActivity.class);
					// NEW_TASK lets startActivity work from the adapter's context even when that
					// context is not an Activity; together with MULTIPLE_TASK, each tap can open a
					// separate task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					intent.putExtra("headcolor","#e94639");
					intent.putExtra("url",testUrl);
					intent.putExtra("head","Taketest");
					getContext().startActivity(intent);
				}else {
					// Other entries go as a query to the external menu page, with the test number
					// and user id joined by "||", and open in whatever app handles ACTION_VIEW; if
					// no app handles it, startActivity throws ActivityNotFoundException.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://demo.exam-provider.example/testPage/html/menu.html?" + actorList.get(position).getTestno()+"||"+MainActivity.idcard));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					getContext().startActivity(intent);
				}
			}
		});

		holder.tvForreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = actorList.get(position).getTestno();
				// This is the same placeholder test that dims the icon above, so a dull review
				// image never responds to taps.
				if(!(url.equals("No")||url.equals("")||url.isEmpty()||url.equals("NULL")||url.equals("null"))){

					Intent intent = new Intent(getContext(),WebActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					intent.putExtra("url",url);
					intent.putExtra("headcolor","#2B77FF");
					// The test number doubles as the page title.
					intent.putExtra("head",actorList.get(position).getTestno());
					getContext().startActivity(intent);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder{
		public TextView tvName;
		public ImageView tvTaketest,tvForreview;
	}


}
