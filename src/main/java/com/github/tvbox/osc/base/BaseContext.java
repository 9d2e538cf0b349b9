package com.github.tvbox.osc.base;

import android.app.Application;

/**
 * The application context the runtimes are started with (the Python runtime takes it); {@link App}
 * is the one in use.
 */
public class BaseContext extends Application {
}
