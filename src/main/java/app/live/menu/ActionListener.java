package app.live.menu;

import app.epg.JsSocketBridge;

import com.quickjs.JSArray;
import com.quickjs.JSObject;
import com.quickjs.JavaCallback;

/**
 * A script function of the socket bridge; mode picks the job and target is what it acts on: 5 the
 * script's web socket, 6 its playback state.
 */
public final class ActionListener implements JavaCallback {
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
        throw new UnsupportedOperationException("issue 9");
    }
}
