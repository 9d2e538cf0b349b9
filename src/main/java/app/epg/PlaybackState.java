package app.epg;

import okhttp3.WebSocketListener;

/**
 * Listener of one script socket; it carries the socket's id so its events can be matched to the
 * entry in {@link JsSocketBridge#sockets}.
 */
public final class PlaybackState extends WebSocketListener {
    public final String keyName;

    public PlaybackState(String id) {
        this.keyName = id;
    }
}
