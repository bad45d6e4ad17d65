/*
 * WebView client that loads every link inside the same WebView and reports the link as handled.
 */
package com.welbera.time.pojo;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView v, String url) {
            v.loadUrl(url);
        return true;
    }
}
