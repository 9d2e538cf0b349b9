/*
 * Handles a click in the option dialog according to the type it was built with. Type 0 treats the
 * clicked position as a web-view core choice: it records the choice in Hawk under a key decoded
 * from the shared table, and switches QbSdk between the system view and the X5 core. It then
 * reloads the playing channel. Every other type only moves the adapter's focus background. All
 * shown text and setting keys are decoded from slices of encodedTable.
 */
package app.live.menu;

import app.compat.LiveViewUtils;
import app.compat.ItemActionListener;
import app.compat.ItemSelectListener;
import app.epg.AdapterHolder;
import app.epg.CanvasDrawer;
import app.epg.ShortArrayStringDecoder9;
import app.epg.ShortArrayStringDecoder8;
import app.epg.AppLog;
import app.listeners.TbsCoreListener;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.orhanobut.hawk.Hawk;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.HashMap;

public final class ThemeItemListener implements ItemSelectListener, ItemActionListener {
    /**
     * Each decode call below reads its own slice of this table, given by an offset and a length,
     * and passes its own key value.
     */
    private static final short[] encodedTable = {3292, 3264, 3264, 3268, 3271, 3214, 3227, 3227, 3280, 3281, 3286, 3265, 3283, 3264, 3286, 3271, 3226, 3269, 3269, 3226, 3287, 3291, 3289, 26456, -31777, 23442, 25135, 20958, 24763, 32546, 32006, 21084, 27617, 25033, 20806, 22474, 26287, 1429, 1528, 21576, 28149, 26589, 22354, 1020, 913, 21025, 27548, 26180, 28529, 20740, -29479, -856, 19675, 30348, 32607, 32123, 21025, 27548, 1422, 1416, 1438, 1444, 1416, 1419, 1438, 1438, 1439, 1410, 1444, 1432, 1431, 1434, 1416, 1416, 1431, 1428, 1434, 1439, 1438, 1417, 2668, 2666, 2684, 2630, 2685, 2684, 2657, 2677, 2678, 2680, 2685, 2684, 2667, 2630, 2666, 2684, 2667, 2671, 2672, 2682, 2684, 2685, 2576, 23456, 25117, 20908, -32032, 21268, -30976, 2591, 2565, 20908, -32032, 22816, 17448, 20861, 23821, 2187, 2278, 22870, 24811, 28665, 21338, -32746, -2081, 22483, 20760, 21338, -32746};
    public final OptionThemeDialog dialog;
    /**
     * Chooses the branch in onItemAction: 0 for the core choice, and any other value for focus
     * only.
     */
    public final int type;

    public ThemeItemListener(OptionThemeDialog optionThemeDialog, int type) {
        this.type = type;
        this.dialog = optionThemeDialog;
    }

    @Override
    public final void onItemAction(int position) {
        OptionThemeDialog optionThemeDialog = this.dialog;
        switch (this.type) {
            case 0:
                // The highlight is refreshed before any branch runs, so the chosen row changes
                // even when a branch below returns early.
                optionThemeDialog.adapter.setTextColorIfChanged(position);
                LivePlayActivity livePlayActivity = optionThemeDialog.activity;
                if (position == 2) {
                    // Position 2 hands off to the activity with -1 and closes the dialog. It skips
                    // the stored setting and the channel reload.
                    livePlayActivity.onDialogAction(-1, LiveViewUtils.decodeChars(encodedTable, 0, 23, 3252));
                    optionThemeDialog.dismiss();
                    return;
                }
                // The three stores below all use this key, so each new choice overwrites the last
                // one.
                String coreKey = LiveHelpersKt.decodeShortArray(encodedTable, 23, 4, 2583);
                if (position == 0) {
                    AdapterHolder.getInstance();
                    // Across this method the key only ever receives 0 or 1. Here it is 0, at the
                    // fallback it is 0, and on a successful X5 switch it is 1.
                    Hawk.put(coreKey, Integer.valueOf(position));
                    QbSdk.forceSysWebView();
                    AppLog.showToast(0, ShortArrayStringDecoder9.decodeChars(encodedTable, 27, 8, 985));
                } else if (position == 1) {
                    // No X5 core present yet: try to install the local one instead of switching
                    if (QbSdk.getTbsVersion(X5CoreSwitcher.instance.context) <= 0) {
                        X5CoreSwitcher x5CoreSwitcher = X5CoreSwitcher.instance;
                        if (QbSdk.getTbsVersion(x5CoreSwitcher.context) <= 0) {
                            // Both flags are set true before initTbsSettings so that they are in
                            // place for the install below.
                            HashMap<String, Object> settings = new HashMap<>();
                            Boolean bool = Boolean.TRUE;
                            settings.put(LiveViewUtils.decodeChars(encodedTable, 58, 22, 1531), bool);
                            settings.put(CompatUtils.decodeShorts(encodedTable, 80, 21, 2585), bool);
                            QbSdk.initTbsSettings(settings);
                            QbSdk.setTbsListener(new TbsCoreListener(22));
                            // The install needs the local core file at
                            // CanvasDrawer.playerController. If that file is missing, only an
                            // error toast shows and nothing is stored.
                            if (!new File(CanvasDrawer.playerController).exists()) {
                                AppLog.showToast(AppLog.typeError, ShortArrayStringDecoder8.decodeShorts(encodedTable, 101, 16, 2597));
                                return;
                            } else {
                                AppLog.showToast(AppLog.typeHint, ShortArrayStringDecoder8.decodeShorts(encodedTable, 117, 12, 2259));
                                // No result is checked here. The method returns as soon as the
                                // install has been started, so the channel is not reloaded on this
                                // path.
                                QbSdk.reset(x5CoreSwitcher.context);
                                QbSdk.installLocalTbsCore(x5CoreSwitcher.context, 46294, CanvasDrawer.playerController);
                                return;
                            }
                        }
                        return;
                    }
                    // Undoes a previous forceSysWebView so that X5 may be loaded again.
                    QbSdk.unForceSysWebView();
                    // If X5 still cannot load, the stored choice falls back to 0. The method then
                    // returns before the channel reload.
                    if (!QbSdk.canLoadX5(livePlayActivity.getApplicationContext())) {
                        AppLog.showToast(AppLog.typeHint, LiveViewUtils.decodeChars(encodedTable, 43, 15, 932));
                        AdapterHolder.getInstance();
                        Hawk.put(coreKey, 0);
                        return;
                    }
                    AdapterHolder.getInstance();
                    Hawk.put(coreKey, Integer.valueOf(position));
                    AppLog.showToast(0, LiveHelpersKt.decodeShortArray(encodedTable, 35, 8, 1485));
                }
                // Any index other than 2 can reach here, including values stored under no branch.
                // The channel playing, when one is, is reopened with the new core.
                if (LivePlayActivity.channelPanel.currentChannel != null) {
                    // The indices come from static fields of LiveChannelPanel, not from the
                    // instance read in the null check above.
                    optionThemeDialog.activity.switchChannel(LiveChannelPanel.largeGroupIndex, LiveChannelPanel.groupFocusOffset, LiveChannelPanel.channelIndex, true, false);
                    return;
                }
                return;
            default:
                // For these types no setting is stored and QbSdk is not touched.
                optionThemeDialog.adapter.setFocusBackground(position);
                return;
        }
    }
}
