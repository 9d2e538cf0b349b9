/*
 * Receives the events of one script socket and passes them to the script functions stored in
 * handlers by index. The registry entry is removed before the script hears of a close or failure.
 * A close begun by the server is answered with the same code and reason, which completes the close
 * handshake.
 */
package app.epg;

import com.quickjs.JSArray;
import com.quickjs.JSFunction;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Listener of one script socket; it carries the socket's id so its events can be matched to the
 * entry in {@link JsSocketBridge#sockets}. The script's event functions (set through
 * {@link ActionListener}: 0 a message, 1 the close, 2 a failure) get the events; binary messages
 * reach the script as Base64 text. A closed or failed socket is dropped from the registry.
 */
public final class PlaybackState extends WebSocketListener {
    public final String socketId;
    /**
     * Slots that were never set stay null, and events for them are ignored.
     */
    public final JSFunction[] handlers = new JSFunction[3];

    public PlaybackState(String id) {
        this.socketId = id;
    }

    private void emit(int index, Object... args) {
        JSFunction handler = handlers[index];
        if (handler != null) {
            // Each call wraps the arguments in a new array in the handler's own context. An
            // exception thrown by the script is printed and not passed on, so one faulty handler
            // cannot break the socket's event delivery.
            try {
                handler.call(null, new JSArray(handler.getContext(), args));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        emit(0, text);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        emit(0, bytes.base64());
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Sending the close back lets the socket finish closing, which is what then calls
        // onClosed.
        webSocket.close(code, reason);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        // The entry is removed first, so a close handler that checks the registry no longer finds
        // this socket.
        JsSocketBridge.getInstance().sockets.remove(socketId);
        emit(1, code, reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        JsSocketBridge.getInstance().sockets.remove(socketId);
        // A failure with no message reaches the script as the text "null", because String.valueOf
        // never passes a null on.
        emit(2, String.valueOf(t.getMessage()));
    }
}
