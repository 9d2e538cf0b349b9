package app.live.menu;

import app.compat.ItemActionListener;
import app.compat.ItemSelectListener;

import com.quickjs.JSArray;
import com.quickjs.JSObject;
import com.quickjs.JavaCallback;

import okhttp3.WebSocket;
import okio.ByteString;

/**
 * One class serves several callbacks; mode picks the job and keyCodeMap holds its target: 7 the
 * shortcuts menu dialog, 10 the track adapter, 11 a script's web socket.
 */
public final class ShortcutsSelectListener implements ItemSelectListener, ItemActionListener, JavaCallback {
    public final Object keyCodeMap;
    public final int mode;

    public ShortcutsSelectListener(Object keyCodeMap, int mode) {
        this.keyCodeMap = keyCodeMap;
        this.mode = mode;
    }

    /**
     * Mode 7: toggles a shortcut of the menu; mode 10: picks a track.
     */
    @Override
    public void onItemAction(int position) {
        if (mode == 10) {
            throw new UnsupportedOperationException("issue 8");
        }
        throw new UnsupportedOperationException("issue 7");
    }

    /**
     * Mode 11: the script function on the socket.
     */
    @Override
    public Object invoke(JSObject receiver, JSArray args) {
        // Sends the text, or with a true second argument the Base64 text as bytes; false when the
        // socket is closing or gone.
        WebSocket socket = (WebSocket) keyCodeMap;
        String content = args.getString(0);
        if (args.length() > 1 && args.getBoolean(1)) {
            return socket.send(ByteString.decodeBase64(content));
        }
        return socket.send(content);
    }
}
