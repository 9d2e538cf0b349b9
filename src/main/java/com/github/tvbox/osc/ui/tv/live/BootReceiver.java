/*
 * Declares a static flag and a handler for a broadcast receiver; because it is abstract and
 * defines no onReceive, subclasses must supply that method.
 */
package com.github.tvbox.osc.ui.tv.live;

import android.content.BroadcastReceiver;
import android.os.Handler;

/**
 * The boot receiver's fields, as the first commit's accessors read them. Nothing registers a boot
 * receiver or sets the start-on-boot flag, so what it did on boot is not in the tree.
 */
public abstract class BootReceiver extends BroadcastReceiver {
    public static boolean bootEnabled;

    public Handler handler;
}
