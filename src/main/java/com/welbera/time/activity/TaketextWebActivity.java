package com.welbera.time.activity;

/**
 * An online test page (weekly GA tests, AIMCATs), taken inside the app.
 * A WebActivity, with its extras url, head and headcolor.
 */
public class TaketextWebActivity extends WebActivity {
}
