package app.epg;

import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

/**
 * The object SimpleWebView exposes to page scripts; it keeps the view it reports to.
 */
public final class SnifferJsInterface {
    public final SimpleWebView webView;

    public SnifferJsInterface(SimpleWebView webView) {
        this.webView = webView;
    }
}
