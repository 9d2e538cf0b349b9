package com.github.tvbox.osc.base;

import android.app.Application;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

/**
 * The application: the code reads it as the app's Context through {@link #instance} and {@link #activity}.
 */
public class App extends Application {
    public static App instance;
    public static App activity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        activity = this;
        // Hawk's default encryption needs Facebook Conceal's native library, which the app does not ship.
        Hawk.init(this).setEncryption(new NoEncryption()).build();
    }
}
