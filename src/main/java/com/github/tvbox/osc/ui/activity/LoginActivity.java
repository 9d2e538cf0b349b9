/*
 * Holds the login screen's shared state, with no behavior of its own: static patterns and title
 * text, a main-thread handler, and the screen's title, panel, progress bar and container views.
 */
package com.github.tvbox.osc.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.live.progress.LoginPanel;

import com.github.tvbox.osc.base.BaseActivity;

import java.util.regex.Pattern;

/**
 * The login screen. Its handler takes message 22, which the tasks re-post while a login waits.
 */
public class LoginActivity extends BaseActivity {
    /** The pattern a theme color must match: #RRGGBB or #AARRGGBB. */
    public static Pattern colorPattern = Pattern.compile("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})");
    public static Pattern loginPattern;
    public static String loginTitleText;

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread and may touch the
     * views below.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public TextView titleView;
    public LoginPanel rightPanel;
    public ProgressBar progressBar;
    public RelativeLayout container;
}
