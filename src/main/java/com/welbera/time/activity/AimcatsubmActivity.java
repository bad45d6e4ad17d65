package com.welbera.time.activity;

/**
 * The performance analysis page of one attempted AIMCAT.
 * A WebActivity, with its extras url, head and headcolor.
 */
public class AimcatsubmActivity extends WebActivity {
}
