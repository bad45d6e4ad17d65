package com.welbera.time.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welbera.time.R;
import com.welbera.time.pojo.MyWebViewClient;

/**
 * A web page inside the app. Its callers give three extras: "url" (the page), "head" (the title)
 * and "headcolor" ("#rrggbb", the title bar and status bar colour). Links stay in the page's
 * WebView, and back steps back through the page history before closing. The other web screens
 * extend this one.
 */
public class WebActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        header(this, getIntent().getStringExtra("head"), getIntent().getStringExtra("headcolor"));
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(client());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * The client that keeps the page's links in this WebView.
     */
    protected WebViewClient client() {
        return new MyWebViewClient();
    }

    /**
     * Shows the toolbar titled head with an up arrow that acts as back, and paints it and the
     * status bar in headcolor. The drawer's own screens use it too.
     */
    static void header(AppCompatActivity activity, String head, String headcolor) {
        int color = Color.parseColor(headcolor);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(color);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setTitle(head);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
