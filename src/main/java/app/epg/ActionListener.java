/*
 * Stores a script-supplied handler in one slot of a shared PlaybackState; instances with indexes
 * 0, 1 and 2 share the same state object.
 */
package app.epg;

import com.quickjs.JSArray;
import com.quickjs.JSFunction;
import com.quickjs.JSObject;
import com.quickjs.JavaCallback;

/**
 * One of the three event functions JsSocketBridge installs on a script socket object; index 0, 1
 * or 2 picks which event of the socket's listener it serves.
 */
public final class ActionListener implements JavaCallback {
    public final PlaybackState state;
    public final int index;

    public ActionListener(PlaybackState state, int index) {
        this.state = state;
        this.index = index;
    }

    /** Sets the script function that gets this event; returns the receiver. */
    @Override
    public Object invoke(JSObject receiver, JSArray args) {
        JSObject handler = args.getObject(0);
        // A non-function argument clears the slot to null; returning receiver lets the script
        // chain the setter calls.
        state.handlers[index] = handler instanceof JSFunction ? (JSFunction) handler : null;
        return receiver;
    }
}
