/*
 * WebView client that opens the app's main activity when a page navigates to one exact URL, and
 * leaves all other links to the WebView's normal handling.
 */
package com.welbera.time.pojo;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welbera.time.activity.MainActivity;

public class MyWebViewClienta extends WebViewClient {

    private Context context;

    public MyWebViewClienta(Context context) {
        this.context=context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView v, String url) {

        // The match uses exact string equality, so an added query string or trailing slash falls
        // through to normal loading.
        if (url.equals("https://portal.example/app/MainActivity")){
            // Open the main screen instead of loading the page
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
            return true;

        }else{
            return super.shouldOverrideUrlLoading(v,url);
        }

    }
}
