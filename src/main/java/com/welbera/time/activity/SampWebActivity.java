package com.welbera.time.activity;

import android.webkit.WebViewClient;

import com.welbera.time.pojo.MyWebViewClienta;

/**
 * The notifications page, and the payment page of a course chosen in the cart: a WebActivity whose
 * page can lead back to the app's home screen through its app link.
 */
public class SampWebActivity extends WebActivity {
    @Override
    protected WebViewClient client() {
        return new MyWebViewClienta(this);
    }
}
