/*
 * Bridge for page scripts. Each setter overwrites a field on the web view with the latest value
 * the page reported.
 */
package app.epg;

import android.webkit.JavascriptInterface;

import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

/**
 * The object SimpleWebView exposes to page scripts; it keeps the view it reports to. The page's
 * script reports its media's duration and position here, in seconds; the player listening to
 * the view reads them back through SimpleWebView.getduration/getposition.
 */
public final class SnifferJsInterface {
    public final SimpleWebView webView;

    /**
     * The view is fixed at construction, so one interface object reports to one view.
     */
    public SnifferJsInterface(SimpleWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void setDuration(float seconds) {
        // Each call replaces the value stored before; no history is kept.
        webView.duration = seconds;
    }

    @JavascriptInterface
    public void setPosition(float seconds) {
        webView.position = seconds;
    }
}
