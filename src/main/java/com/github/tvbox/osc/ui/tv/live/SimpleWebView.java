/*
 * Runs a hidden, non-interactive browser view that plays a page's video and is driven by scripts
 * instead of touch. The constructors register the view with LiveStreamHelper. initSettings then
 * installs the page client and script bridge and sets up the browser. resetState returns the view
 * to an idle, hidden state between uses. The player methods turn positions into milliseconds and
 * send seek, scale and speed commands as JavaScript, but only while ViewAccessHelper reports the
 * view active. Every browser call goes through a static wrapper that casts a plain Object and acts
 * only when a helper's apiLevel() passes a sign test; the getter wrappers return null otherwise.
 */
package com.github.tvbox.osc.ui.tv.live;

import app.epg.ShortArrayStringDecoder8;
import app.live.progress.ObjectAccessors;
import app.live.progress.LiveViewHelper;

import app.live.menu.CastHelper;
import app.live.menu.CommonUtilsKt;

import app.compat.ViewAccessHelper;
import app.compat.LiveViewUtils;

import app.epg.SnifferListener;
import app.epg.PlayerWebViewClient;
import app.epg.SnifferJsInterface;
import app.epg.CastUtils;
import app.epg.LiveStreamHelper;
import app.epg.ByteStringUtil;
import app.epg.ShortArrayStringDecoder9;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebSettingsExtension;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import xyz.doikki.videoplayer.player.AbstractPlayer;

public class SimpleWebView extends WebView {
    /**
     * Shared source for every text the class needs, such as the reset URL, user-agent strings, the
     * bridge name, the error prefix and the script templates. Each read passes a start and a
     * length, and the reads cover the table end to end: 0+11=11, 11+111=122, 122+3=125,
     * 125+111=236, 236+13=249, 249+27=276, 276+24=300, 300+24=324.
     */
    private static final short[] shortTable = {1483, 1480, 1477, 1503, 1502, 1424, 1480, 1478, 1483, 1476, 1473, 2435, 2465,
            2484, 2471, 2466, 2466, 2479, 2529, 2555, 2528, 2558, 2542, 2534, 2457, 2471, 2464, 2474, 2465, 2489, 2493,
            2542, 2432, 2458, 2542, 2559, 2558, 2528, 2558, 2549, 2542, 2457, 2471, 2464, 2552, 2554, 2549, 2542, 2486,
            2552, 2554, 2535, 2542, 2447, 2494, 2494, 2466, 2475, 2457, 2475, 2476, 2437, 2471, 2490, 2529, 2555, 2557,
            2553, 2528, 2557, 2552, 2542, 2534, 2437, 2438, 2458, 2435, 2434, 2530, 2542, 2466, 2471, 2469, 2475, 2542,
            2441, 2475, 2477, 2469, 2465, 2535, 2542, 2445, 2470, 2492, 2465, 2467, 2475, 2529, 2559, 2557, 2557, 2528,
            2558, 2528, 2558, 2528, 2558, 2542, 2461, 2479, 2472, 2479, 2492, 2471, 2529, 2555, 2557, 2553, 2528, 2557,
            2552, 572, 546, 622, 496, 466, 455, 468, 465, 465, 476, 402, 392, 403, 397, 413, 405, 490, 468, 467, 473,
            466, 458, 462, 413, 499, 489, 413, 396, 397, 403, 397, 390, 413, 490, 468, 467, 395, 393, 390, 413, 453,
            395, 393, 404, 413, 508, 461, 461, 465, 472, 490, 472, 479, 502, 468, 457, 402, 392, 398, 394, 403, 398,
            395, 413, 405, 502, 501, 489, 496, 497, 401, 413, 465, 468, 470, 472, 413, 506, 472, 478, 470, 466, 404,
            413, 510, 469, 463, 466, 464, 472, 402, 396, 398, 398, 403, 397, 403, 397, 403, 397, 413, 494, 476, 475,
            476, 463, 468, 402, 392, 398, 394, 403, 398, 395, 451, 465, 470, 450, 477, 465, 451, 21417, 22655, 21154,
            20558, -27475, 404, 1771, 1760, 1783, 1760, 1778, 1762, 1779, 1768, 1777, 1781, 1723, 1697, 1778, 1764,
            1781, 1777, 1774, 1778, 1768, 1781, 1768, 1774, 1775, 1705, 1700, 1765, 1704, 1480, 1475, 1492, 1475, 1489,
            1473, 1488, 1483, 1490, 1494, 1432, 1410, 1489, 1479, 1494, 1489, 1473, 1475, 1486, 1479, 1418, 1415, 1478,
            1419, 548, 559, 568, 559, 573, 557, 572, 551, 574, 570, 628, 622, 573, 555, 570, 573, 574, 555, 555, 554,
            614, 619, 552, 615};
    /**
     * Kept for other code to read; within this class it is only assigned, by setJscode.
     */
    public String jsCode;
    /**
     * Cleared to null by resetState; within this class it is only written, never read.
     */
    public String regex;
    public CookieManager cookieManager;

    /**
     * Both are zeroed by resetState, but the millisecond getters below take their seconds from
     * helper calls, not from these fields.
     */
    public float duration, position;
    /**
     * Kept at zero or above by setTimeout; resetState puts it back to 0.
     */
    public long timeout = 0;
    /**
     * Starts true and resetState sets it back to true, so each use of the view begins with
     * autoplay on.
     */
    public boolean autoPlayEnabled = true;

    public AbstractPlayer.PlayerEventListener playerEventListener;

    public SimpleWebView(@NonNull Context context) {
        super(context);
       // Only this one-argument constructor also calls bindPlayerListener; the constructors used
       // for layout inflation bind the view only.
       LiveStreamHelper.bindWebView(this);
       LiveStreamHelper.bindPlayerListener(this);
    }

    public SimpleWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LiveStreamHelper.bindWebView(this);
    }

    public SimpleWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LiveStreamHelper.bindWebView(this);
    }

    /**
     * Puts the view back to idle so it can be reused for the next stream.
     */
    public final void resetState() {
        // Stops the current page before the decoded URL is loaded, so the old page cannot keep
        // running after the reset.
        stopLoading(this);
        loadUrl(this, ObjectAccessors.decodeChars(getShortTable(), 0, 11, 1450));

        // Removes all cookies with no completion callback, then flushes so the cleared store is
        // written out.
        removeAllCookies(ViewAccessHelper.getCookieManager(this), null);
        flushCookies(ViewAccessHelper.getCookieManager(this));
        // Replaces the user agent with an 111-entry slice, which has a different key from the one
        // initSettings uses.
        setUserAgentString(getSettings(this), CastHelper.decodeShorts(getShortTable(), 11, 111, 2510));
        playerEventListener = null;
        timeout = 0;
        regex = null;
        duration = 0;
        position = 0;
        autoPlayEnabled = true;
        // GONE also removes the view from layout, not just from sight, until it is shown again.
        setVisibility(this, View.GONE);
    }

    /**
     * Must run before any page is loaded, because it installs the client and the script bridge the
     * page relies on. Every step is inside one try, so a failure at any step skips all the steps
     * after it and is only logged.
     */
    public final void initSettings() {
        try {
            cookieManager = defaultCookieManager();

            // The client receives this view, so page events can reach the fields and listener kept
            // here.
            setWebViewClient(this, new PlayerWebViewClient(this));

            // Exposes a SnifferJsInterface to page scripts under a name decoded from a three-entry
            // slice.
            addJsInterface(this, new SnifferJsInterface(this), CastHelper.decodeShorts(getShortTable(), 122, 3, 599));

            CommonUtilsKt.setLayerType(this, LAYER_TYPE_HARDWARE, null);

            CastUtils.setVerticalScrollBarEnabled(this, false);
            CastUtils.setHorizontalScrollBarEnabled(this, false);

            // Together with the touch and key overrides below, this keeps the view from taking
            // focus or clicks so the surrounding player UI keeps control.
            CompatUtils.setFocusableSafe(this, false);
            ObjectAccessors.setFocusableInTouch(this, false);

            ShortArrayStringDecoder9.setClickableSafe(this, false);
            clearCache(true);

            setBackgroundColor(this, Color.BLACK);
            final WebSettings webSettings = getSettings(this);
            // JavaScript, DOM storage and database storage are switched on because player pages
            // usually need scripts and local storage to start playback.
            setDatabaseEnabled(webSettings, true);
            setDomStorageEnabled(webSettings, true);
            setJavaScriptEnabled(webSettings, true);
            setUseWideViewPort(webSettings, true);
            setLoadWithOverviewMode(webSettings, true);
            setSupportZoom(webSettings, false);
            applyBuiltInZoom(webSettings, false);
            setDisplayZoomControls(webSettings, false);
            setUserAgentString(webSettings,
                    LiveHelpersKt.decodeShortArray(getShortTable(), 125, 111, 445));
            // Lets media start without a user gesture, which is needed because this view never
            // receives touches.
            setMediaPlaybackRequiresUserGesture(webSettings, false);
            // These three image settings together stop page images from loading, so the view
            // spends its bandwidth on the video.
            setLoadsImages(webSettings, false);
            setBlockNetworkImage(webSettings, true);
            setAcceptCookie(ViewAccessHelper.getCookieManager(this), true);

            // The extension can be null, for example when getSettingsExtension's guard fails, so
            // the picture mode is set only when one is present.
            if (getSettingsExtension(this) != null) {
                setPicModel(getSettingsExtension(this), IX5WebSettingsExtension.PicModel_NoPic);
            }

            setCacheMode(webSettings, android.webkit.WebSettings.LOAD_DEFAULT);
            setAppCacheEnabled(webSettings, true);
            setMixedContentMode(webSettings,
                    android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            setRenderPriority(webSettings, defaultRenderPriority());
        } catch (Exception e) {
            // The log message is the decoded 13-entry prefix followed by the exception's stack
            // trace text.
            StringBuilder stringBuilder = new StringBuilder(LiveHelpersKt.decodeShortArray(getShortTable(),
                    236, 13, 436));

            CommonUtilsKt.appendTo(stringBuilder, CommonUtilsKt.getStackTraceText(e));

            String message = LiveViewHelper.buildString(stringBuilder);
            LiveViewHelper.logError(CommonUtilsKt.getLogTag(), message);
        }
    }

    /**
     * True once a client is attached; stays false if initSettings failed before setWebViewClient
     * ran.
     */
    public final boolean hasWebViewClient() {
        return LiveStreamHelper.getWebViewClient(this) != null;
    }

    /**
     * Intercepting every gesture keeps page content from ever seeing taps; onTouchEvent then
     * declines them, so they go back to the parent.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Swallows only the key-down of DPAD_CENTER or ENTER. A center press therefore never clicks
     * page content, while the matching key-up and all other keys still reach the view as usual.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (LiveViewHelper.getAction(event) == KeyEvent.ACTION_DOWN && (CastUtils.getKeyCode(event)
                == KeyEvent.KEYCODE_DPAD_CENTER || CastUtils.getKeyCode(event)
                == KeyEvent.KEYCODE_ENTER)) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 获取总时长 （毫秒）
     *
     * @return 总时长
     */
    public long getduration() {
        // Converts the helper's seconds to milliseconds, dropping the fraction: 12.5 s becomes
        // 12500 ms. It returns 0 when the value is not positive or the view is inactive.
        if (LiveStreamHelper.getDurationSeconds(this) > 0 && ViewAccessHelper.isActive(this)) {
            return (long) (LiveStreamHelper.getDurationSeconds(this) * 1000);
        }

        return 0;
    }

    /**
     * 获取播放位置 （毫秒）
     *
     * @return 播放位置
     */
    public long getposition() {
        // Uses the same rule as getduration, with seconds from ViewAccessHelper: 65.2 s becomes
        // 65200 ms, and a zero or negative value gives 0.
        if (ViewAccessHelper.getPositionSeconds(this) > 0
                && ViewAccessHelper.isActive(this)) {
            return (long) (ViewAccessHelper.getPositionSeconds(this) * 1000);
        }

        return 0;
    }

    /**
     * 设置js代码
     *
     * @param js js
     */
    public void setJscode(String js) {
        jsCode = js;
    }

    /**
     * 设置播放事件监听器
     *
     * @param playerEventListener 播放事件监听器
     */
    public void setPlayerEventListener(AbstractPlayer.PlayerEventListener playerEventListener) {
        this.playerEventListener = playerEventListener;
    }

    /**
     * 设置视频正则
     *
     * @param lastRegex 视频正则
     */
    public void setRegex(String lastRegex) {
        regex = lastRegex;
    }

    /**
     * 视频嗅探监听器，此处不做处理
     *
     * @param snifferListener 视频嗅探监听器
     */
    public void setSnifferListener(SnifferListener snifferListener) {
        // Ignores the listener; the empty synchronized block only acquires and releases this
        // view's monitor.
        synchronized (this) {}
    }

    /**
     * 设置视频超时时间
     *
     * @param timeout 超时时间
     */
    public void setTimeout(long timeout) {
        // Clamps negatives to zero: -5 is stored as 0, and 3000 stays 3000.
        this.timeout = (timeout >= 0 ? timeout : 0);
    }

    /**
     * 设置播放进度 （毫秒）
     *
     * @param position 播放进度
     */
    public void setposition(long position) {
        // Integer division drops sub-second precision: 65999 ms becomes 65 before it is put into
        // the script template.
        Object[] args = {(position / 1000L)};
        String script = ObjectAccessors.format(LiveViewUtils.decodeChars(getShortTable(), 249, 27, 1665), args);
        // The script is built even when the view is inactive but is evaluated only while active,
        // with no result callback.
        if (ViewAccessHelper.isActive(this)) evaluateJs(this, script, null);
    }

    /**
     * 设置播放比例
     *
     * @param scale 播放比例
     */
    public void setscale(int scale) {
        // The scale is passed to the template as given, without range checks.
        Object[] args = {scale};
        String script = ObjectAccessors.format(ShortArrayStringDecoder8.decodeShorts(getShortTable(), 276, 24, 1442), args);
        if (ViewAccessHelper.isActive(this)) evaluateJs(this, script, null);
    }

    /**
     * 设置播放速度
     *
     * @param speed 播放速度
     */
    public void setspeed(float speed) {
        // The speed is passed as a float exactly as given; the page script decides what values it
        // accepts.
        Object[] args = {speed};
        String script =
                ObjectAccessors.format(LiveViewUtils.decodeChars(getShortTable(), 300, 24, 590), args);
        if (ViewAccessHelper.isActive(this)) evaluateJs(this, script, null);
    }

    /**
     * Like every wrapper below, this casts its Object argument, and a wrong type throws
     * ClassCastException. It acts only when CastUtils.apiLevel() is negative.
     */
    public static void applyBuiltInZoom(Object settings, boolean enabled) {
        if (CastUtils.apiLevel() < 0) {
            ((WebSettings) settings).setBuiltInZoomControls(enabled);
        }
    }

    /**
     * Flushes only when CastUtils.apiLevel() is zero or less.
     */
    public static void flushCookies(Object manager) {
        if (CastUtils.apiLevel() <= 0) {
            ((CookieManager) manager).flush();
        }
    }

    /**
     * Attaches the client only when LiveStreamHelper.apiLevel() is positive.
     */
    public static void setWebViewClient(Object webView, Object client) {
        if (LiveStreamHelper.apiLevel() > 0) {
            ((WebView) webView).setWebViewClient((WebViewClient) client);
        }
    }

    /**
     * Sets the picture mode when ViewAccessHelper.apiLevel() is zero or less.
     */
    public static void setPicModel(Object extension, int model) {
        if (ViewAccessHelper.apiLevel() <= 0) {
            ((IX5WebSettingsExtension) extension).setPicModel(model);
        }
    }

    /**
     * The callback is cast to ValueCallback, so passing null, as resetState does, requests no
     * completion notice.
     */
    public static void removeAllCookies(Object manager, Object callback) {
        if (LiveViewUtils.apiLevel() >= 0) {
            ((CookieManager) manager).removeAllCookies((ValueCallback) callback);
        }
    }

    /**
     * Returns null unless LiveHelpersKt.apiLevel() is negative, and callers use the result without
     * a null check.
     */
    public static WebSettings getSettings(Object webView) {
        if (LiveHelpersKt.apiLevel() < 0) {
            return ((WebView) webView).getSettings();
        }

        return null;
    }

    public static void setJavaScriptEnabled(Object settings, boolean enabled) {
        if (CastHelper.apiLevel() >= 0) {
            ((WebSettings) settings).setJavaScriptEnabled(enabled);
        }
    }

    /**
     * Registers the bridge only when CastHelper.apiLevel() is zero or more; the name argument must
     * be a String.
     */
    public static void addJsInterface(Object webView, Object jsObject, Object name) {
        if (CastHelper.apiLevel() >= 0) {
            ((WebView) webView).addJavascriptInterface(jsObject, (String) name);
        }
    }

    /**
     * The priority comes from defaultRenderPriority, which may be null when its own guard fails.
     */
    public static void setRenderPriority(Object settings, Object priority) {
        if (ObjectAccessors.apiLevel() > 0) {
            ((WebSettings) settings).setRenderPriority((WebSettings.RenderPriority) priority);
        }
    }

    public static void setBackgroundColor(Object webView, int color) {
        if (LiveStreamHelper.apiLevel() > 0) {
            ((WebView) webView).setBackgroundColor(color);
        }
    }

    /**
     * Stops loading when ByteStringUtil.apiLevel() is positive.
     */
    public static void stopLoading(Object webView) {
        if (ByteStringUtil.apiLevel() > 0) {
            ((WebView) webView).stopLoading();
        }
    }

    public static void setDomStorageEnabled(Object settings, boolean enabled) {
        if (CompatUtils.apiLevel() > 0) {
            ((WebSettings) settings).setDomStorageEnabled(enabled);
        }
    }

    /**
     * Evaluates the script only when LiveViewHelper.apiLevel() is negative.
     */
    public static void evaluateJs(Object webView, Object script, Object callback) {
        if (LiveViewHelper.apiLevel() < 0) {
            ((WebView) webView).evaluateJavascript((String) script, (ValueCallback) callback);
        }
    }

    public static void setAppCacheEnabled(Object settings, boolean enabled) {
        if (LiveViewUtils.apiLevel() >= 0) {
            ((WebSettings) settings).setAppCacheEnabled(enabled);
        }
    }

    /**
     * MIXED_CONTENT_ALWAYS_ALLOW lets HTTPS pages load HTTP media, which many stream pages need.
     */
    public static void setMixedContentMode(Object settings, int mode) {
        if (LiveHelpersKt.apiLevel() < 0) {
            ((WebSettings) settings).setMixedContentMode(mode);
        }
    }

    public static void setCacheMode(Object settings, int mode) {
        if (CastUtils.apiLevel() < 0) {
            ((WebSettings) settings).setCacheMode(mode);
        }
    }

    public static void setUseWideViewPort(Object settings, boolean enabled) {
        if (ObjectAccessors.apiLevel() >= 0) {
            ((WebSettings) settings).setUseWideViewPort(enabled);
        }
    }

    public static void setDisplayZoomControls(Object settings, boolean enabled) {
        if (ViewAccessHelper.apiLevel() <= 0) {
            ((WebSettings) settings).setDisplayZoomControls(enabled);
        }
    }

    /**
     * Yields LOW when LiveHelpersKt.apiLevel() is negative, otherwise null.
     */
    public static WebSettings.RenderPriority defaultRenderPriority() {
        if (LiveHelpersKt.apiLevel() < 0) {
            return WebSettings.RenderPriority.LOW;
        }

        return null;
    }

    public static void setAcceptCookie(Object manager, boolean accept) {
        if (ObjectAccessors.apiLevel() >= 0) {
            ((CookieManager) manager).setAcceptCookie(accept);
        }
    }

    public static void setMediaPlaybackRequiresUserGesture(Object settings, boolean required) {
        if (CastHelper.apiLevel() > 0) {
            ((WebSettings) settings).setMediaPlaybackRequiresUserGesture(required);
        }
    }

    public static void setSupportZoom(Object settings, boolean enabled) {
        if (CompatUtils.apiLevel() > 0) {
            ((WebSettings) settings).setSupportZoom(enabled);
        }
    }

    /**
     * Every decode call reads the table through this getter, so when LiveViewUtils.apiLevel() is
     * not positive they receive null instead of the table.
     */
    public static short[] getShortTable() {
        if (LiveViewUtils.apiLevel() > 0) {
            return shortTable;
        }

        return null;
    }

    public static void setDatabaseEnabled(Object settings, boolean enabled) {
        if (CastUtils.apiLevel() < 0) {
            ((WebSettings) settings).setDatabaseEnabled(enabled);
        }
    }

    /**
     * Loads only when CastHelper.apiLevel() is positive; the URL must be a String.
     */
    public static void loadUrl(Object webView, Object url) {
        if (CastHelper.apiLevel() > 0) {
            ((WebView) webView).loadUrl((String) url);
        }
    }

    public static void setLoadWithOverviewMode(Object settings, boolean enabled) {
        if (ViewAccessHelper.apiLevel() <= 0) {
            ((WebSettings) settings).setLoadWithOverviewMode(enabled);
        }
    }

    /**
     * Returns the process-wide CookieManager, or null when the guard fails, which leaves the
     * cookieManager field null.
     */
    public static CookieManager defaultCookieManager() {
        if (LiveHelpersKt.apiLevel() < 0) {
            return CookieManager.getInstance();
        }

        return null;
    }

    /**
     * Maps to setLoadsImagesAutomatically and runs when CastUtils.apiLevel() is zero or less.
     */
    public static void setLoadsImages(Object settings, boolean enabled) {
        if (CastUtils.apiLevel() <= 0) {
            ((WebSettings) settings).setLoadsImagesAutomatically(enabled);
        }
    }

    public static void setVisibility(Object webView, int visibility) {
        if (ObjectAccessors.apiLevel() > 0) {
            ((WebView) webView).setVisibility(visibility);
        }
    }

    /**
     * Returns null when ViewAccessHelper.apiLevel() is positive, which is why initSettings checks
     * the result before use.
     */
    public static IX5WebSettingsExtension getSettingsExtension(Object webView) {
        if (ViewAccessHelper.apiLevel() <= 0) {
            return ((WebView) webView).getSettingsExtension();
        }

        return null;
    }

    public static void setBlockNetworkImage(Object settings, boolean block) {
        if (ViewAccessHelper.apiLevel() <= 0) {
            ((WebSettings) settings).setBlockNetworkImage(block);
        }
    }

    /**
     * Sets the user agent only when CompatUtils.apiLevel() is positive; the value must be a
     * String.
     */
    public static void setUserAgentString(Object settings, Object userAgent) {
        if (CompatUtils.apiLevel() > 0) {
            ((WebSettings) settings).setUserAgentString((String) userAgent);
        }
    }
}
