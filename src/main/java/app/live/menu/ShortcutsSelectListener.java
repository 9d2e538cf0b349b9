/*
 * One callback object plays three roles chosen by mode: picking an entry of the shortcuts menu,
 * picking a track in a TrackAdapter2, and a QuickJS function that sends over an OkHttp WebSocket.
 * target is cast to the type the mode needs, so a wrong pairing throws ClassCastException only
 * when the callback fires.
 */
package app.live.menu;

import app.live.cache.TrackAdapter2;

import app.compat.ItemActionListener;
import app.compat.ItemSelectListener;
import app.live.progress.BackgroundTask;

import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import com.quickjs.JSArray;
import com.quickjs.JSObject;
import com.quickjs.JavaCallback;

import okhttp3.WebSocket;
import okio.ByteString;

/**
 * One class serves several callbacks; mode picks the job and target holds what it acts on: 7 the
 * shortcuts menu dialog, 10 the track adapter, 11 a script's web socket.
 */
public final class ShortcutsSelectListener implements ItemSelectListener, ItemActionListener, JavaCallback {
    // The Hawk key of the selected entries, as ShortcutsMenuDialog hides it.
    private static final short[] selectedKey = {1258, 1233, 1238, 1227, 1229, 1242, 1228, 1229, 1226, 1254, 1276, 1271,
            1260, 1254, 1237, 1232, 1226, 1229};

    public final Object target;
    public final int mode;

    public ShortcutsSelectListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    /**
     * Mode 7: runs the entry picked in the shortcuts menu (BackgroundTask 3 + position on the main
     * thread, as it opens a panel or dialog), after its function is stored among the selected ones
     * the menu marks; mode 10: picks a track.
     */
    @Override
    public void onItemAction(int position) {
        // Mode 10 sets the track, redraws all rows, then lets the adapter apply the selection; any
        // other mode falls through to the shortcuts-menu path.
        if (mode == 10) {
            TrackAdapter2 tracks = (TrackAdapter2) target;
            tracks.selectedPosition = position;
            tracks.notifyDataSetChanged();
            tracks.refreshSelection();
            return;
        }
        // Every mode other than 10 reaches this line, so target must be a ShortcutsMenuDialog
        // here.
        ShortcutsMenuDialog dialog = (ShortcutsMenuDialog) target;
        String key = CastHelper.decodeShorts(selectedKey, 0, 18, 1209);
        // The selected list is read fresh from Hawk on each pick, with an empty list when nothing
        // is stored.
        ArrayList<String> selected = Hawk.get(key, new ArrayList<>());
        String function = ShortcutsMenuItem.menuItems.get(position).getFunction();
        // A function is added only once; picking it again leaves the stored list as it is and
        // skips the write.
        if (!selected.contains(function)) {
            selected.add(function);
            Hawk.put(key, selected);
        }
        dialog.dismiss();
        // The dialog is dismissed first, and the entry's task is posted to the activity's handler,
        // so it runs after this call returns.
        LivePlayActivity.instance.handler.post(new BackgroundTask(position + 3));
    }

    /**
     * Mode 11: the script function on the socket.
     */
    @Override
    public Object invoke(JSObject receiver, JSArray args) {
        // Sends the text, or with a true second argument the Base64 text as bytes; false when the
        // socket is closing or gone.
        WebSocket socket = (WebSocket) target;
        // The first script argument is the payload.
        String content = args.getString(0);
        // The binary path needs at least two arguments with a true second one; a single argument
        // always sends text.
        if (args.length() > 1 && args.getBoolean(1)) {
            return socket.send(ByteString.decodeBase64(content));
        }
        // WebSocket.send returns whether the message was queued, and that boolean goes back to the
        // script.
        return socket.send(content);
    }
}
