package app.live.menu;

import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * Channel search popup of the live screen. Its name index is built once by DispatchTask mode 5.
 */
public final class ChannelSearchPanel {
    public static final ArrayList<String> searchList = new ArrayList<>();
    public boolean searching;
    public PopupWindow popup;
    public String query;

    /**
     * Adds one channel name to the search index.
     */
    public static void addChannelName(String name, String separator) {
        throw new UnsupportedOperationException("issue 5");
    }

    /**
     * Lists the channels that match query in the popup.
     */
    public void showResults(String query) {
        throw new UnsupportedOperationException("issue 5");
    }
}
