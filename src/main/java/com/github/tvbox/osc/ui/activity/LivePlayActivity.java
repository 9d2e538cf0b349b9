package com.github.tvbox.osc.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ku9mb.py1762.abc.R;

/**
 * The launcher: the live-TV player's main screen.
 */
public class LivePlayActivity extends Activity {
    public static LivePlayActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_live_play);
    }
}
