/*
 * Static views shared across the live screen, plus one popup per instance. refresh() and release()
 * act only when the popup exists and is showing, so both do nothing before it is created or after
 * it has closed.
 */
package app.live.menu;

import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The views laid over the live video: the info popup with the programme title, the date of the
 * played-back programme and the EPG text.
 */
public class PlayerViews {
    /** Whether playback is paused by the user. */
    public static boolean isPaused;
    /** Title of the programme being played back. */
    public static TextView titleView;
    /** Date and time of the played-back position. */
    public static TextView dateText;

    public PopupWindow container;
    public TextView epgText;

    /**
     * Redraws the overlay popup where it is showing.
     */
    public void refresh() {
        if (container != null && container.isShowing()) {
            container.update();
        }
    }

    /**
     * Closes the overlay popup.
     */
    public void release() {
        if (container != null && container.isShowing()) {
            container.dismiss();
        }
    }
}
