/*
 * Keeps the application context and a slot for a shared SimpleWebView; the one holder is made when
 * the class initializes, from App.instance, which must already be set by then.
 */
package app.live.controller;

import android.content.Context;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

/**
 * Keeps the one web view shared by the live screen's script sources, created on first use.
 */
public final class WebViewHolder {
    public static final WebViewHolder instance = new WebViewHolder(App.instance);
    public final Context context;
    public SimpleWebView webView;

    public WebViewHolder(Context context) {
        this.context = context;
    }
}
