// A stand-in for com.chaquo.python.android.AndroidPlatform of Chaquopy, not the real library.
package com.chaquo.python.android;

import android.content.Context;

import com.chaquo.python.Python;

/** The Android platform the Python runtime starts on. */
public class AndroidPlatform extends Python.Platform {
    public final Context context;

    public AndroidPlatform(Context context) {
        this.context = context;
    }
}
