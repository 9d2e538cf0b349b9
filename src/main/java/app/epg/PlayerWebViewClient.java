/*
 * Drives a SimpleWebView used as a player. It keeps navigation inside the view, aborts loads on
 * certificate errors, runs the view's injected script when a page finishes, and reports the
 * finished page to the player listener as a started stream with no size, frame rate or audio
 * track. It also arms an optional timeout task, turns a renderer crash into a completion event,
 * and answers matching sub-resource requests with an empty body. All state is read from the
 * wrapped view's fields jsCode, playerEventListener and timeout.
 */
package app.epg;

import app.compat.LiveViewUtils;
import app.live.menu.CastHelper;

import app.live.progress.DispatchTask;


import app.player.LiveVideoView;

import android.os.Handler;

import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;
import java.util.regex.Pattern;

import xyz.doikki.videoplayer.player.AbstractPlayer;

public final class PlayerWebViewClient extends WebViewClient {
    /**
     * Three consecutive slices: 0–37 is the path pattern, 37–46 is the MIME type and 46–51 is the
     * encoding of the empty response.
     */
    private static final short[] encodedTable = new short[]{
            2648, 2652, 2602, 2648, 2654, 2566, 2584, 2577, 2570, 2588, 2566, 2579, 2633, 2577, 2570, 2577, 2591, 2576, 2570, 2561, 2579, 2580, 2566, 2570, 2580, 2587, 2566, 2570, 2565, 2560, 2577, 2570, 2591, 2581, 2585, 2655, 2642, 2263, 2259, 2271, 2265, 2267, 2193, 2254, 2256, 2265, 1026, 1027, 1041,
            1114, 1103
    };
    /**
     * Source of the script, the listener and the timeout, read again on every page finish.
     */
    public final SimpleWebView webView;

    public PlayerWebViewClient(SimpleWebView view) {
        this.webView = view;
    }

    /**
     * Returning false lets the WebView load the URL itself rather than handing it to another app.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /**
     * Same answer for the request-based callback, so both callback paths behave alike.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

    /**
     * Cancelling aborts the load on any certificate error rather than proceeding.
     */
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The script runs only for a non-null, non-empty jsCode. Its result callback is null, so
        // any return value is discarded.
        if (this.webView.jsCode != null && !this.webView.jsCode.isEmpty()) {
            this.webView.evaluateJavascript(this.webView.jsCode, null);
        }

        AbstractPlayer.PlayerEventListener listener = this.webView.playerEventListener;
        if (listener != null) {
            // Reports zero video size, zero fps and no audio track, then an info event, before any
            // real values arrive. Fps and audio track are callbacks of the app's own video view,
            // not of the library's listener.
            listener.onVideoSizeChanged(0, 0);
            if (listener instanceof LiveVideoView) {
                ((LiveVideoView) listener).onFps(0);
                ((LiveVideoView) listener).onAudioTrack(null);
            }
            this.webView.playerEventListener.onInfo(AbstractPlayer.MEDIA_INFO_RENDERING_START, 0);
        }


        // A timeout of zero or less disables the task. Otherwise DispatchTask with code 9 runs
        // after timeout milliseconds on the calling thread's looper.
        if (this.webView.timeout > 0L)(new Handler()).postDelayed(new DispatchTask(this, 9), this.webView.timeout);

    }

    @Override
    public final boolean onRenderProcessGone(WebView view, WebViewClient.RenderProcessGoneDetail detail) {
        // A crash ends playback through onCompletion and returns true, so the app keeps running.
        // If the renderer was killed for another reason, false leaves the system to terminate the
        // app, per the WebView contract.
        if (detail.didCrash()) {
            if (this.webView.playerEventListener != null) {
                this.webView.playerEventListener.onCompletion();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String path = request.getUrl().getPath();
        // Sub-resource requests whose path matches the pattern get an empty response.
        if (!request.isForMainFrame() && path != null && Pattern.matches(LiveViewUtils.decodeChars(encodedTable, 0, 37, 2678), path.toLowerCase())) {
            // A fresh zero-length stream per request, since a stream can be read only once.
            ByteArrayInputStream stream = new ByteArrayInputStream(new byte[0]);
            return new WebResourceResponse(CompatUtils.decodeShorts(encodedTable, 37, 9, 2238), CastHelper.decodeShorts(encodedTable, 46, 5, 1143), stream);
        } else {
            // Everything else, including every main-frame request, gets the default handling.
            return super.shouldInterceptRequest(view, request);
        }
    }
}
