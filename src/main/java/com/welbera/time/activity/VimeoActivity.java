package com.welbera.time.activity;

/**
 * A class video's Vimeo player page.
 * A WebActivity, with its extras url, head and headcolor.
 */
public class VimeoActivity extends WebActivity {
}
