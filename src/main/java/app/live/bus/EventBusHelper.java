/*
 * Thin static helpers for the live screen. One sends a task to the shared background thread; the
 * other inflates a layout using the context of an existing view.
 */
package app.live.bus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.event.EventDispatcher;

/**
 * Small helpers of the live screen: background posting and layout inflation.
 */
public final class EventBusHelper {

    /**
     * Cannot be constructed; it only has static helpers.
     */
    private EventBusHelper() {
    }

    /**
     * Runs the task off the UI thread, like {@link EventDispatcher#post(Object)}.
     */
    public static void post(Object task) {
        // Anything that is not a Runnable is dropped without notice.
        EventDispatcher.post(task);
    }

    /**
     * Inflates a layout with the inflater of the given view's context.
     */
    public static View inflate(View contextView, int layoutId, ViewGroup root, boolean attachToRoot) {
        // The view supplies only the context, and root and attachToRoot are passed on to inflate
        // unchanged.
        return LayoutInflater.from(contextView.getContext()).inflate(layoutId, root, attachToRoot);
    }
}
