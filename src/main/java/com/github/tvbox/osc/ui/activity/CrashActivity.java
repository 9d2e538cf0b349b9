/*
 * Shows a crash report. start packs the stack trace and the crash time into an Intent and launches
 * this screen in a fresh task. onCreate reads both back and shows the trace in a dialog that
 * cannot be cancelled and that handles the text view's clicks and long presses itself.
 */
package com.github.tvbox.osc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import app.live.menu.AppSettings;

import com.github.tvbox.osc.base.BaseActivity;
import com.ku9mb.py1762.abc.R;

/**
 * The screen shown after a crash: the crash's text in the crash dialog ({@link AppSettings}),
 * where a long press copies it and a click ends the app.
 */
public class CrashActivity extends BaseActivity {
    /** When the crash happened, in milliseconds. */
    public long crashTime;

    /** Opens this screen, in a new task, for an uncaught exception. */
    public static void start(Context context, Throwable crash) {
        Intent intent = new Intent(context, CrashActivity.class);
        // Log.getStackTraceString turns the throwable and its causes into one text block; this is
        // the only crash text passed on.
        intent.putExtra(Intent.EXTRA_TEXT, Log.getStackTraceString(crash));
        // The time travels as a long under EXTRA_SHORTCUT_NAME, and onCreate reads it back under
        // the same key.
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, System.currentTimeMillis());
        // CLEAR_TASK together with NEW_TASK drops the crashed task's activities, so this screen is
        // left alone; NEW_TASK also lets a context that is not an activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the current time when the extra is missing, as when the screen is opened
        // without going through start.
        crashTime = getIntent().getLongExtra(Intent.EXTRA_SHORTCUT_NAME, System.currentTimeMillis());
        AppSettings dialog = new AppSettings(this);
        dialog.setContentView(R.layout.dialog_crash);
        // Not cancelable, so BACK and touches outside cannot dismiss it; leaving goes through the
        // dialog's click handler.
        dialog.setCancelable(false);
        TextView text = dialog.findViewById(R.id.Crash_text);
        text.setText(getIntent().getStringExtra(Intent.EXTRA_TEXT));
        text.setOnLongClickListener(dialog);
        text.setOnClickListener(dialog);
        dialog.show();
    }
}
