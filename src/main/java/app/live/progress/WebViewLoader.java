package app.live.progress;

import app.live.controller.WebViewHolder;

import app.live.menu.CastHelper;

import app.compat.ShortArrayDecoder;

import app.epg.CastUtils;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import xyz.doikki.videoplayer.player.AbstractPlayer;

import android.util.Log;

/**
 * Runnable whose four Object fields mean different things per mode. Mode 0 loads the URL held in
 * webView into the activity's web view, with extra as script code and options as a header map.
 * Every other mode does nothing.
 */
public final class WebViewLoader implements Runnable {
    private static final short[] encodedTable = {2580, 2610, 2596, 2611, 2668, 2560, 2598, 2596, 2607, 2613, 1973, 1945, 1945, 1949, 1951, 1939, 882, 539, 572, 564, 561, 568, 569, 637, 553, 562, 637, 558, 568, 553, 637, 574, 562, 562, 566, 564, 568, 615, 637, 1759, 1765, 1761, 1788, 1760, 1769, 1755, 1769, 1774, 1754, 1765, 1769, 1787};
    public final int mode;
    public final Object target;
    public final Object extra;
    public final Object webView;
    public final Object options;

    public WebViewLoader(Object target, Object extra, Object webView, Object options, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
        this.webView = webView;
        this.options = options;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                LivePlayActivity livePlayActivity = (LivePlayActivity) this.target;
                // The shared view is attached and wired to playerListener only once per activity.
                // Later runs reuse it.
                if (livePlayActivity.webView == null) {
                    // Reuse the shared web view, creating it on first use
                    WebViewHolder holder = WebViewHolder.instance;
                    if (holder.webView == null) {
                        holder.webView = new SimpleWebView(holder.context);
                    }
                    livePlayActivity.webView = holder.webView;
                    livePlayActivity.playerListener.setWebView(livePlayActivity.webView);
                }
                // The listener is set on every run, so it is in place before loadUrl below.
                livePlayActivity.webView.setPlayerEventListener(livePlayActivity.playerListener);
                livePlayActivity.webView.setJscode((String) this.extra);
                // Lets the page start media on its own, without a user tap.
                livePlayActivity.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                SimpleWebView simpleWebView = livePlayActivity.webView;
                String str = (String) this.webView;
                Map map = (HashMap) this.options;
                // A null map skips the key handling but is still passed to loadUrl.
                if (map != null) {
                    simpleWebView.getClass();
                    // Keys are matched without regard to case, so any casing of a recognised name
                    // applies.
                    for (String str2 : (Set<String>) map.keySet()) {
                        if (ShortArrayDecoder.decode(encodedTable, 0, 10, 2625).equalsIgnoreCase(str2)) {
                            simpleWebView.getSettings().setUserAgentString((String) map.get(str2));
                        }
                        if (CastUtils.decode(encodedTable, 10, 6, 2038).equalsIgnoreCase(str2)) {
                            // The value is split into separate cookies, each set for the page URL.
                            // A failure is only logged, and the remaining keys are still
                            // processed.
                            try {
                                String[] split = ((String) map.get(str2)).split(CastUtils.decode(encodedTable, 16, 1, 841));
                                for (String str3 : split) {
                                    simpleWebView.cookieManager.setCookie(str, str3);
                                }
                                // Flushing before loadUrl makes the stored cookies available to
                                // the first page request.
                                simpleWebView.cookieManager.flush();
                            } catch (Exception e) {
                                StringBuilder message = new StringBuilder(CompatUtils.decode(encodedTable, 17, 22, 605)).append(e.getMessage());
                                Log.e(CastHelper.decode(encodedTable, 39, 13, 1676), message.toString());
                            }
                        }
                    }
                }
                simpleWebView.loadUrl(str, map);
                AbstractPlayer.PlayerEventListener playerEventListener2 = simpleWebView.playerEventListener;
                if (playerEventListener2 != null) {
                    // 701 is the media-info code for buffering start. Visibility 0 is
                    // View.VISIBLE. Both apply only when a listener is attached.
                    playerEventListener2.onInfo(701, 0);
                    simpleWebView.setVisibility(0);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
