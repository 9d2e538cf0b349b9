/*
 * Loads a page into the live-play activity's web view when run in mode 0. If the activity has no
 * web view yet, it attaches the shared one and links it to the video view. It then sets the event
 * listener and script, and copies matching header entries into the user agent and cookie store.
 * Finally it loads the URL with the full header map and reports buffering start to the listener.
 */
package app.live.progress;

import app.epg.ShortArrayStringDecoder8;
import app.compat.LiveViewUtils;
import app.live.controller.WebViewHolder;

import app.live.menu.CastHelper;



import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import xyz.doikki.videoplayer.player.AbstractPlayer;

import android.util.Log;
import android.view.View;

/**
 * Runnable whose four Object fields mean different things per mode. Mode 0 loads the URL held in
 * url into the activity's web view, with jsCode as script code and headers as a header map.
 * Every other mode does nothing.
 */
public final class WebViewLoader implements Runnable {
    /**
     * Each decode call below reads its own slice of this table, given by offset, length and key.
     */
    private static final short[] encodedTable = {2580, 2610, 2596, 2611, 2668, 2560, 2598, 2596, 2607, 2613, 1973, 1945, 1945, 1949, 1951, 1939, 882, 539, 572, 564, 561, 568, 569, 637, 553, 562, 637, 558, 568, 553, 637, 574, 562, 562, 566, 564, 568, 615, 637, 1759, 1765, 1761, 1788, 1760, 1769, 1755, 1769, 1774, 1754, 1765, 1769, 1787};
    public final int mode;
    public final Object target;
    public final Object jsCode;
    public final Object url;
    public final Object headers;

    public WebViewLoader(Object target, Object jsCode, Object url, Object headers, int mode) {
        this.mode = mode;
        this.target = target;
        this.jsCode = jsCode;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                LivePlayActivity livePlayActivity = (LivePlayActivity) this.target;
                // Linking to the video view happens only on first attach, so later runs keep the
                // existing link.
                if (livePlayActivity.webView == null) {
                    // Reuse the shared web view, creating it on first use
                    WebViewHolder holder = WebViewHolder.instance;
                    if (holder.webView == null) {
                        holder.webView = new SimpleWebView(holder.context);
                    }
                    livePlayActivity.webView = holder.webView;
                    livePlayActivity.videoView.setWebView(livePlayActivity.webView);
                }
                // Listener and script are set on every run, so each load uses this run's script.
                livePlayActivity.webView.setPlayerEventListener(livePlayActivity.videoView);
                livePlayActivity.webView.setJscode((String) this.jsCode);
                // Lets page media start without a user gesture.
                livePlayActivity.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                SimpleWebView simpleWebView = livePlayActivity.webView;
                String url = (String) this.url;
                // A non-null value that is not a HashMap throws ClassCastException here. A null
                // value skips header handling and is passed on to loadUrl as is.
                Map map = (HashMap) this.headers;
                if (map != null) {
                    for (String key : (Set<String>) map.keySet()) {
                        // Both key checks are separate and case-insensitive, so keys differing
                        // only in case each apply in iteration order, and the last one wins.
                        if (LiveViewUtils.decodeChars(encodedTable, 0, 10, 2625).equalsIgnoreCase(key)) {
                            simpleWebView.getSettings().setUserAgentString((String) map.get(key));
                        }
                        if (ShortArrayStringDecoder8.decodeShorts(encodedTable, 10, 6, 2038).equalsIgnoreCase(key)) {
                            try {
                                // The value is split by a decoded separator, and each piece is
                                // stored as a cookie for this URL before flushing.
                                String[] cookies = ((String) map.get(key)).split(ShortArrayStringDecoder8.decodeShorts(encodedTable, 16, 1, 841));
                                for (String cookie : cookies) {
                                    simpleWebView.cookieManager.setCookie(url, cookie);
                                }
                                simpleWebView.cookieManager.flush();
                            } catch (Exception e) {
                                StringBuilder message = new StringBuilder(CompatUtils.decodeShorts(encodedTable, 17, 22, 605)).append(e.getMessage());
                                Log.e(CastHelper.decodeShorts(encodedTable, 39, 13, 1676), message.toString());
                            }
                        }
                    }
                }
                // The whole map is sent as request headers, including entries already applied
                // above.
                simpleWebView.loadUrl(url, map);
                AbstractPlayer.PlayerEventListener listener = simpleWebView.playerEventListener;
                if (listener != null) {
                    // 701 is the media-info code for buffering start. Both apply only when a
                    // listener is attached.
                    listener.onInfo(701, 0);
                    simpleWebView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
