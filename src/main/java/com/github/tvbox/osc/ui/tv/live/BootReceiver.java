package com.github.tvbox.osc.ui.tv.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Receives the boot broadcast, to start the player when the start-on-boot setting is on.
 */
public class BootReceiver extends BroadcastReceiver {
    public static boolean bootEnabled;

    public Handler activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        onReceive(context);
    }

    public void onReceive(Context context) {
        throw new UnsupportedOperationException("issue 7");
    }
}
