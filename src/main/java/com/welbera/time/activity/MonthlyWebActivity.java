package com.welbera.time.activity;

/**
 * The monthly GK and current affairs page of the GA bank.
 * A WebActivity, with its extras url, head and headcolor.
 */
public class MonthlyWebActivity extends WebActivity {
}
