/*
 * The application class publishes itself as App.instance, sets up Hawk storage without encryption
 * and starts the Python bridge with itself as context. It also installs a process-wide handler
 * that, on any uncaught exception, shows the crash screen and then kills the process.
 */
package com.github.tvbox.osc.base;


import app.epg.PythonBridge;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

/**
 * The application: the code reads it as the app's Context through {@link #instance}.
 */
public class App extends BaseContext {
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after the base setup and before Hawk, the Python bridge or any activity runs,
        // so code they reach can read App.instance.
        instance = this;
        // Hawk's default encryption needs Facebook Conceal's native library, which the app does not ship.
        Hawk.init(this).setEncryption(new NoEncryption()).build();
        // The Python runtime is started with the application context (on first use).
        PythonBridge.init(this);
        // An uncaught exception shows the crash screen; this process, left broken, ends.
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> {
            crash.printStackTrace();
            com.github.tvbox.osc.ui.activity.CrashActivity.start(this, crash);
            // The handler never returns to the failing thread: the process ends right after the
            // crash screen is requested.
            android.os.Process.killProcess(android.os.Process.myPid());
        });
    }
}
