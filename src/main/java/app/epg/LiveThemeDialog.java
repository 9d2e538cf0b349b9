/*
 * Pairs an open socket with its listener so the registry can reach both through one id.
 */
package app.epg;

import okhttp3.WebSocket;

/**
 * One open script socket: the socket and the listener that receives its events. Kept by
 * {@link JsSocketBridge#sockets} under the socket's id.
 */
public final class LiveThemeDialog {
    public WebSocket socket;
    public PlaybackState listener;
}
