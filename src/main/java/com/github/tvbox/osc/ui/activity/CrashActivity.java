package com.github.tvbox.osc.ui.activity;

import com.github.tvbox.osc.base.BaseActivity;

/**
 * The screen shown after a crash.
 */
public class CrashActivity extends BaseActivity {
    /** When the crash happened, in milliseconds. */
    public long crashTime;
}
