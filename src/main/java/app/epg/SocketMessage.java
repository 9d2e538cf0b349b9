/*
 * A send request that cannot change once made. The type chooses whether content is sent as text or
 * decoded from Base64 into bytes.
 */
package app.epg;

import okhttp3.WebSocket;

/**
 * A message a script asked to send on its web socket: type 0 is binary, 1 is text.
 */
public final class SocketMessage {
    public final WebSocket webSocket;
    public final int type;
    public final String content;

    public SocketMessage(WebSocket webSocket, int type, String content) {
        this.webSocket = webSocket;
        this.type = type;
        this.content = content;
    }
}
