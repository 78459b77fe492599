package com.lordarex.mibook.activity.base;

import com.lordarex.libmars.activity.RetryLoadingActivity;

/**
 * A screen of the app with the retry/loading title-bar layout.
 */
public class MiRetryLoadingActivity extends RetryLoadingActivity {
}
