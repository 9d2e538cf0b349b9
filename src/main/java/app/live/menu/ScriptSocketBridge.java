/*
 * Serves two unrelated callbacks through three untyped fields, each cast differently depending on
 * which method runs. accept reads them as an ExoPlayer event dispatcher, a period id and load
 * data, and reports an upstream discard to the given listener. invoke reads them as a
 * JsSocketBridge, a PlaybackState and a WebSocket, then queues a MessageTask on the worker pool's
 * handler. The task is keyed by the socket id plus a name supplied by the script. An instance must
 * be built with the types the invoked path expects, or the casts throw ClassCastException.
 */
package app.live.menu;

import app.live.progress.HawkKeyStrings;
import app.epg.JsSocketBridge;
import app.epg.MessageTask;
import app.epg.PlaybackState;
import app.epg.SocketMessage;
import app.live.task.WorkerPool;

import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.quickjs.JSArray;

import android.os.Handler;

import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import java.util.HashMap;

import okhttp3.WebSocket;

public final class ScriptSocketBridge implements com.quickjs.JavaVoidCallback, Consumer {
    private static final short[] encodedChars = {3128, 1891, 1876, 1876, 1865, 1876, 1820, 1798, 1906, 1870, 1859, 1798, 1874, 1863, 1877, 1869, 1798, 1864, 1863, 1867, 1859, 1798, 1871, 1877, 1798, 1859, 1886, 1871, 1877, 1874, 1859, 1858};
    public final Object dispatcher;
    public final Object periodId;
    public final Object state;

    public ScriptSocketBridge(Object dispatcher, Object periodId, Object state) {
        this.dispatcher = dispatcher;
        this.periodId = periodId;
        this.state = state;
    }

    @Override
    public void accept(Object obj) {
        MediaSourceEventListener listener = (MediaSourceEventListener) obj;
        MediaSourceEventListener.EventDispatcher dispatcher = (MediaSourceEventListener.EventDispatcher) this.dispatcher;
        MediaSource.MediaPeriodId periodId = (MediaSource.MediaPeriodId) this.periodId;
        MediaLoadData loadData = (MediaLoadData) this.state;

        // The window index comes from the dispatcher, while the period id and load data are the
        // ones captured at construction.
        listener.onUpstreamDiscarded(dispatcher.windowIndex, periodId, loadData);
    }

    @Override
    public void invoke(JSArray args) {
        JsSocketBridge base = (JsSocketBridge) this.dispatcher;
        String keyName = ((PlaybackState) this.periodId).socketId;
        // A one-element slice of encodedChars is decoded into the piece that joins the socket id
        // to the script's name.
        String keyPart = HawkKeyStrings.decodeShorts(encodedChars, 0, 1, 3093);
        // The script passes arguments in a fixed layout: 0 is the name, 1 is the content, 2 is the
        // child index and 3 is an optional binary flag.
        int childIndex = args.getInteger(2);
        String key = keyName + keyPart + args.getString(0);
        String content = args.getString(1);

        // The length check keeps index 3 from being read when only three arguments are given, and
        // that case counts as non-binary.
        boolean isBinary = args.length() > 3 && args.getBoolean(3);

        WorkerPool pool = base.workerPool;

        // A task with the same key must not be scheduled twice.
        if (((HashMap) pool.tasks).containsKey(key)) {
            // The error text is decoded from elements 1 through 31 of encodedChars.
            throw new RuntimeException(CompatUtils.decodeShorts(encodedChars, 1, 31, 1830));
        }

        Handler handler = (Handler) pool.handler;
        HashMap<String, MessageTask> map = (HashMap<String, MessageTask>) pool.tasks;
        WebSocket webSocket = (WebSocket) this.state;
        MessageTask task;
        // A binary call builds a SocketMessage of type 0 and a text call builds one of type 1.
        // Both branches put the task in the map before posting it, so a repeat call with the same
        // key throws even if the first task has not run yet.
        if (isBinary) {
            task = new MessageTask(pool, new SocketMessage(webSocket, 0, content), childIndex);
            map.put(key, task);
            handler.post(task);
        } else {
            task = new MessageTask(pool, new SocketMessage(webSocket, 1, content), childIndex);
            map.put(key, task);
            handler.post(task);
        }
    }
}
