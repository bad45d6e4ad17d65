package com.welbera.time.activity;

/**
 * A class video's Bunny stream page.
 * A WebActivity, with its extras url, head and headcolor.
 */
public class BunnyActivity extends WebActivity {
}
