/*
 * Builds the faculty home from a layout, fills its two banner flippers from one banner request,
 * and routes taps on the two tiles to their screens. Banner and tile taps both check the network
 * at tap time and show a toast instead of navigating when offline. The host is checked for the
 * listener interface on attach and must also be MainActivity, whose static user name and type the
 * screen reads.
 */
package com.welbera.time.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welbera.time.R;
import com.welbera.time.activity.Idcard_Activity;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.activity.Student_Attendance;
import com.welbera.time.activity.WebActivity;
import com.welbera.time.app.MyApplication;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;
import com.welbera.time.utils.AppUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The faculty's home screen: the welcome, the banners and the faculty's two tiles, ID card and
 * attendance. The host activity must implement OnFragmentInteractionListener.
 */
public class FragmentFaculty extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;
    private ViewFlipper mViewFlipper1, mViewFlipper2;
    Context context;

    public FragmentFaculty() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faculty, container, false);
        // The inflated view's context is kept for toasts, intents and Glide, including banner taps
        // that happen after the request returns.
        context = view.getContext();
        mViewFlipper1 = (ViewFlipper) view.findViewById(R.id.viewflipper1);
        mViewFlipper2 = (ViewFlipper) view.findViewById(R.id.viewflipper2);
        TextView welcome = (TextView) view.findViewById(R.id.welcome);
        // This cast throws ClassCastException for any host other than MainActivity.
        welcome.setText("Welcome " + ((MainActivity) getActivity()).UpperCaseWords(MainActivity.username));
        view.findViewById(R.id.idcard).setOnClickListener(this);
        view.findViewById(R.id.attendance).setOnClickListener(this);
        // If the device is offline at creation, no banner request is made and both flippers stay
        // empty for this view's life.
        if (AppUtils.isNetworkAvailable(context)) {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            apiInterface.doGetListBanners().enqueue(new Callback<MultipleResource>() {
                @Override
                public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                    // An error status brings no body, and a closed home has no screen to show them.
                    if (response.body() == null || !isAdded()) {
                        return;
                    }
                    // Each banner has two images: the first goes to the upper flipper, the second
                    // to the lower one, and both open the banner's link.
                    List<MultipleResource.Datum> media = response.body().data;
                    // With three banners, each flipper gets three image views in the same order,
                    // and the nth view in either flipper opens the nth banner's link.
                    for (MultipleResource.Datum m : media) {
                        addBanner(mViewFlipper1, m, m.image1);
                        addBanner(mViewFlipper2, m, m.image2);
                    }
                }

                @Override
                public void onFailure(Call<MultipleResource> call, Throwable t) {
                    // On a failed request nothing is shown and no retry is made.
                    call.cancel();
                }
            });
        }
        return view;
    }

    /**
     * Adds one image view to the flipper at once and lets Glide fill it when the image arrives;
     * with neither disk nor memory cache, each banner image is fetched again every time this runs.
     */
    private void addBanner(ViewFlipper flipper, final MultipleResource.Datum banner, String image) {
        ImageView imageView = new ImageView(context);
        Glide.with(context).asBitmap().load(image).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView);
        flipper.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                } else if ("url".equals(banner.openin)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.Link)));
                } else {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", banner.Link);
                    intent.putExtra("headcolor", "#26a562");
                    intent.putExtra("head", banner.Name);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two tiles get this listener, so any view other than idcard is the attendance
        // tile.
        if (!AppUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.idcard) {
            MyApplication.getInstance().trackEvent("IDcard-Android", "Tab Views", MainActivity.usertype);
            startActivity(new Intent(context, Idcard_Activity.class));
        } else {
            MyApplication.getInstance().trackEvent("Attendance-Android", "Tab Views", MainActivity.usertype);
            startActivity(new Intent(context, Student_Attendance.class));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Failing on attach shows a wrong host at once rather than at a later listener call.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
