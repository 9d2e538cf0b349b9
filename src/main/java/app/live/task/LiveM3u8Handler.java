/*
 * Runs a small local HTTP server that answers paths containing /ku9/ts-js/ with an m3u8 playlist
 * and all other paths with 404. The playlist comes from a stored copy, served once after
 * useCachedUrl is set. Otherwise it comes from the m3u8 field of JSON fetched through the helper
 * from the dialog's script URL. The helper field is assigned from outside and is used for every
 * fetch.
 */
package app.live.task;

import app.live.menu.LiveInfoDialog;

import app.epg.LiveSourceHelper;
import app.epg.AppLog;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import fi.iki.elonen.NanoHTTPD;

import org.json.JSONObject;

public final class LiveM3u8Handler extends NanoHTTPD {
    /**
     * Default port shared across instances. The constructor still takes its own port argument.
     */
    public static int port = 9966;
    
    // 为 true 且 m3u8Url 不为空时，下一次请求直接返回 m3u8Url
    public boolean useCachedUrl; 
    
    // 备用的 m3u8 内容
    public String m3u8Url;
    
    public LiveSourceHelper helper;

    public LiveM3u8Handler(int port) {
        super(port);
    }

    @Override
    public final Response serve(IHTTPSession session) {
        String uri = session.getUri();
        String sourceRoot = LiveSourceHelper.liveSourceRoot;
        
        if (uri.contains("/ku9/ts-js/")) {
            String m3u8Content = null;
            try {
                // 先使用备用内容，只使用一次
                if (useCachedUrl && m3u8Url != null) {
                    useCachedUrl = false; 
                    m3u8Content = m3u8Url;
                } else {
                    // 否则重新拉取
                    String jsonText = helper.fetchUrl(LiveInfoDialog.jsUrl);
                    // The loading flag is cleared as soon as the fetch returns, before the result
                    // is checked.
                    LivePlayActivity.jsLoading = false;
                    
                    // A null fetch result leaves the content null, so the request gets 404 with no
                    // toast. A non-null result is kept in liveSourceTag before parsing.
                    if (jsonText != null) {
                        LiveSourceHelper.liveSourceTag = jsonText;
                        JSONObject jsonObject = new JSONObject(jsonText);
                        if (jsonObject.has("m3u8")) {
                            m3u8Content = jsonObject.getString("m3u8");
                        } else {
                            // A missing field is reported like any other failure: a toast with the
                            // error text, then a 404.
                            throw new Exception("m3u8 is not exist");
                        }
                    }
                }
            } catch (Exception e) {
                String errMsg = "m3u8切片获取失败 " + e.getMessage();
                AppLog.showToast(AppLog.typeError, errMsg);
            }

            if (m3u8Content != null) {
                return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", m3u8Content);
            }
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not Found");
    }

    @Override
    public final void stop() {
        super.stop();
        // Clearing the flag means a restarted server fetches fresh content instead of serving the
        // old stored playlist.
        this.useCachedUrl = false;
    }
}
