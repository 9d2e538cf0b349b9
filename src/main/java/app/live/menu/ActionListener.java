/*
 * A QuickJS callback whose invoke does one of two jobs picked by mode. Mode 5 closes the OkHttp
 * WebSocket held in target; any other mode treats target as a PlaybackState and cancels a
 * scheduled message by removing its task from the bridge's WorkerPool map and from the pool's
 * handler. target's type must match the mode, or the cast throws ClassCastException.
 */
package app.live.menu;

import app.live.progress.HawkKeyStrings;
import app.epg.JsSocketBridge;
import app.epg.MessageTask;
import app.epg.PlaybackState;
import app.live.task.WorkerPool;

import android.os.Handler;

import com.quickjs.JSArray;
import com.quickjs.JSObject;
import com.quickjs.JavaCallback;

import java.util.HashMap;

import okhttp3.WebSocket;

/**
 * A script function of the socket bridge; mode picks the job and target is what it acts on: 5 the
 * script's web socket, 6 its playback state.
 */
public final class ActionListener implements JavaCallback {
    // The key separator, the same slice as ScriptSocketBridge's.
    private static final short[] encodedChars = {3128};
    public final int mode;
    public final JsSocketBridge bridge;
    public final Object target;

    public ActionListener(int mode, JsSocketBridge bridge, Object target) {
        this.mode = mode;
        this.bridge = bridge;
        this.target = target;
    }

    @Override
    public Object invoke(JSObject receiver, JSArray args) {
        if (mode == 5) {
            // Closes the socket with the code (1000 when none is given) and optional reason.
            int code = args.length() > 0 ? args.getInteger(0) : 1000;
            // With only the code given, the reason is null.
            String reason = args.length() > 1 ? args.getString(1) : null;
            // close returns whether OkHttp started the close, and that boolean goes back to the
            // script.
            return ((WebSocket) target).close(code, reason);
        }
        // Mode 6: stops the message the script scheduled under the name (the same key as
        // ScriptSocketBridge builds); false when none was scheduled.
        String key = ((PlaybackState) target).socketId + HawkKeyStrings.decodeShorts(encodedChars, 0, 1, 3093) + args.getString(0);
        WorkerPool pool = bridge.workerPool;
        // The task leaves the map before it is removed from the handler queue, so a second cancel
        // of the same name finds nothing and returns false.
        MessageTask task = (MessageTask) ((HashMap) pool.tasks).remove(key);
        if (task == null) {
            return false;
        }
        ((Handler) pool.handler).removeCallbacks(task);
        return true;
    }
}
