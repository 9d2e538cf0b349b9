/*
 * Holds one Context for X5 core work. The shared instance is built from App.instance when this
 * class initialises; if App.instance is still null then, the final field stays null.
 */
package app.live.menu;

import android.content.Context;

import com.github.tvbox.osc.base.App;

/**
 * Holds the context the X5 web core is queried, set up and installed with.
 */
public final class X5CoreSwitcher {
    /** The shared switcher; its context is the application. */
    public static final X5CoreSwitcher instance = new X5CoreSwitcher(App.instance);

    public final Context context;

    public X5CoreSwitcher(Context context) {
        this.context = context;
    }
}
