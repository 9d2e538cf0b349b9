/*
 * Exposes native WebSocket and playback actions to QuickJS scripts by binding seven JSFunction
 * wrappers onto a given script object. A single shared bridge, created lazily by getInstance,
 * holds a socket map, an OkHttp client and a worker pool, and some listeners receive it through a
 * reference to this bridge. Callers pass register the script object plus the socket and playback
 * state that the bound functions will act on.
 */
package app.epg;

import app.live.progress.ObjectAccessors;
import app.live.progress.HawkKeyStrings;

import app.live.menu.CastHelper;

import app.live.menu.ScriptSocketBridge;

import app.compat.LiveViewUtils;

import app.live.task.WorkerPool;

import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.quickjs.JSFunction;
import com.quickjs.JSObject;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;

/**
 * Registers WebSocket-backed functions on a QuickJS object.
 */
public final class JsSocketBridge {
    /**
     * Shared bridge; it stays null until the first getInstance call.
     */
    public static JsSocketBridge instance;

    /**
     * Created empty in getInstance; a ConcurrentHashMap, so several threads can read and write it
     * without external locking.
     */
    public ConcurrentHashMap sockets;
    public OkHttpClient client;
    public WorkerPool workerPool;

    /**
     * Builds the bridge and all three collaborators on first use, and assigns instance only after
     * they are set. Later calls return that same object.
     */
    public static JsSocketBridge getInstance(){
        if (instance == null) {
            JsSocketBridge bridge = new JsSocketBridge();
            bridge.sockets = new ConcurrentHashMap();
            bridge.client = new OkHttpClient.Builder().build();
            bridge.workerPool = new WorkerPool(12);
            instance = bridge;
        }
        return instance;
    }

    /**
     * Packed names for the seven JS properties. register reads it in consecutive slices 0–4, 4–9,
     * 9–13, 13–23, 23–30, 30–36 and 36–39, which together cover all 39 entries without overlap.
     */
    private static final short[] encodedTable = new short[]{
            2193, 2183, 2188, 2182, 1746, 1757, 1758, 1730, 1748, 1364, 1345, 1363, 1355, 1535, 1512, 1504, 1506, 1531, 1512, 1529, 1516, 1534, 1510, 3134, 3126, 3104, 3104, 3122, 3124, 3126, 2590, 2585, 2572, 2585, 2584, 2590, 2317, 2318, 2310
    };

    /**
     * Each binding wraps a listener holding the socket, the playback state or this bridge. It is
     * stored on jsObj under a name decoded from its own slice of the table, using that slice's
     * start, length and a per-name number.
     */
    public final void register(JSObject jsObj, WebSocket webSocket, PlaybackState playbackState) {
        JSFunction selectFunction = new JSFunction(jsObj.getContext(), new app.live.menu.ShortcutsSelectListener(webSocket, 11));
        jsObj.set(HawkKeyStrings.decodeShorts(encodedTable, 0, 4, 2274), selectFunction);
        // Listeners of the same class differ only by their number (5 and 6 here, 0, 1 and 2
        // below), so each binding gets a distinct variant.
        JSFunction socketActionFunction = new JSFunction(jsObj.getContext(), new app.live.menu.ActionListener(5, this, webSocket));
        jsObj.set(HawkKeyStrings.decodeShorts(encodedTable, 4, 5, 1713), socketActionFunction);
        JSFunction bridgeFunction = new JSFunction(jsObj.getContext(), new ScriptSocketBridge(this, playbackState, webSocket));
        jsObj.set(ShortArrayStringDecoder8.decodeShorts(encodedTable, 9, 4, 1312), bridgeFunction);
        JSFunction playbackActionFunction = new JSFunction(jsObj.getContext(), new app.live.menu.ActionListener(6, this, playbackState));
        jsObj.set(CompatUtils.decodeShorts(encodedTable, 13, 10, 1421), playbackActionFunction);
        JSFunction firstPlaybackFunction = new JSFunction(jsObj.getContext(), new ActionListener(playbackState, 0));
        jsObj.set(CastHelper.decodeShorts(encodedTable, 23, 7, 3155), firstPlaybackFunction);
        JSFunction secondPlaybackFunction = new JSFunction(jsObj.getContext(), new ActionListener(playbackState, 1));
        jsObj.set(LiveViewUtils.decodeChars(encodedTable, 30, 6, 2669), secondPlaybackFunction);
        JSFunction thirdPlaybackFunction = new JSFunction(jsObj.getContext(), new ActionListener(playbackState, 2));
        jsObj.set(ObjectAccessors.decodeChars(encodedTable, 36, 3, 2401), thirdPlaybackFunction);
    }
}
