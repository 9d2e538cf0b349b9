/*
 * Runs one small job chosen by mode, with host as that job's only input. The jobs are: refilling
 * the live channel list and its EPG date selection, calling a Python module, rescheduling a login
 * message, deleting caches picked in a dialog, building a channel-name search index, merging
 * restored addresses, animating a loading view, resolving and starting a live source, and showing
 * toasts or messages. Every text the jobs show or match is read from encodedTable by several
 * decode helpers. Most jobs read and write static state on LiveChannelPanel, LiveSourceHelper,
 * LivePlayActivity and AppLog, which other code also uses. Modes 6 and 8 hand their later steps to
 * EpgLoadTask or WebViewLoader.
 */
package app.live.progress;

import app.live.cache.ChannelBase;
import app.live.cache.LivePlayHost;

import app.live.menu.LiveChannelPanel;
import app.live.menu.DeleteConfirmDialog;
import app.live.menu.ChannelSearchPanel;
import app.live.menu.BackupDialog;
import app.live.menu.StringCrypt;

import app.compat.LiveViewUtils;

import app.epg.LiveSourceHelper;
import app.epg.AdapterHolder;
import app.epg.AppContext;
import app.epg.EpgParser;
import app.epg.PlayerWebViewClient;
import app.epg.PythonBridge;
import app.epg.AppLog;
import app.epg.ShortArrayStringDecoder8;
import app.epg.ShortArrayStringDecoder9;

import app.live.channel.ChannelUtils;
import app.message.MessageHelper;
import app.holder.PyObjectWrapper;
import app.live.task.LiveM3u8Handler;
import app.server.ServerManager;
import app.server.ServerUtils;
import app.util.FileUtils;

import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.chaquo.python.PyObject;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.base.BaseActivity;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.bean.LargeLiveGroup;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.Objects;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one of several unrelated jobs, chosen by mode. The type that host is cast to depends on
 * mode. A host of the wrong type for its mode throws ClassCastException when run. Any mode outside
 * 0 to 11 does nothing.
 */
public final class DispatchTask implements Runnable {
    /**
     * Source of every string this class shows or compares. Each decode call reads a consecutive
     * run of entries given by a start index and a length; in mode 8, for example, the runs are 0
     * to 3, 3 to 10, 10 to 18 and 18 to 26. Changing any entry therefore changes whichever string
     * covers that index.
     */
    private static final short[] encodedTable = {24765, 26089, 21927, 654, 658, 658, 662, 732, 713, 713, 395, 463, 465, 413, 395, 462, 471, 395, 1701, 1706, 1711, 1702, 1785, 1772, 1772, 1772, 830, 2027, 3065, 3005, 2979, 3055, 3065, 3004, 2981, 3065, 1453, 1459, 1535, 1513, 1462, 1471, 1513, 1334, 1394, 1388, 1312, 1334, 1395, 1386, 1334, 1381, 1394, 1388, 1312, 1334, 1385, 1376, 1334, 2485, 1715, 1709, 1761, 1783, 1704, 1697, 1783, 628, 554, 547, 1656, 1596, 1573, 1175, 1161, 1221, 1235, 1164, 1157, 1235, 2606, 2666, 2604, 2678, 2660, 2659, 2606, 1755, 1695, 1753, 1667, 1681, 1686, 1755, 1553, 2469, 2033, 2031, 1955, 1975, 2032, 2025, 2037, 2036, 1952, 1973, 1973, 2203, 2181, 2249, 2269, 2202, 2179, 2207, 2206, 2250, 2271, 2271, 1754, 1694, 1664, 1740, 1752, 1695, 1670, 1690, 1691, 1754, -30610, 22543, 29832, 29957, 29962, 27717, 21224, -30980, 3043, 3065, 1288, 1302, 1370, 1356, 1299, 1306, 1356, 735, 726, -31851, 26019, 26376, 19577, -29345, -30013, 21365, -26730, 693, 687, 1808, 1815, 1801, 2212, 2211, 2237, 1152, 1246, 1176, 1237, 2361, 2343, 2411, 2431, 2360, 2337, 2365, 2364, 2408, 2429, 2429, 1596, 1656, 1638, 1578, 1598, 1657, 1632, 1660, 1661, 1596, 1908, 1898, 1830, 1840, 1903, 1894, 1840, 525, 595, 533, 600, 1212, 1215, 1210, 1187, 1213, 1187, 1213, 1187, 1212, 2586, 2654, 2624, 2572, 2586, 2655, 2630, 2586, 1859, 1792, 1886, 1816, 1877, 1874, 1796, 1801, 1872, 2084, 2089, 2652, 2340, 2400, 2430, 2354, 2340, 2401, 2424, 2340, 492, 424, 438, 506, 492, 439, 432, 494, 425, 432, 492, 2057, 2075, 2076, 2056, 2071, 2075, 2057, 2537, 2555, 2556, 2536, 2551, 2555, 2537, 1929, 1936, 1920, 1932, 1927, 1926, 526, 535, 519, 523, 512, 513, 2728, 2796, 2802, 2750, 2728, 2797, 2804, 2728, 492, 501, -32612, 26282, -29102, 22360, 30466, 20483, 23103, 25702, 25806, 3212, 3272, 3286, 3226, 3212, 3287, 3280, 3214, 3273, 3280, 3212, -30206, 21256, 21587, 24175, 25340, 26536, 22502, 1443, 1444, 1466, 26560, 1467, 1509, 1443, 1518, -31099, 24755, 25112, 18793, 1642, 1651, -30950, 24876, -31305, 21974, 22405, 23993, 24369, -29915, 1568, 1318, 21794, 26325, -24908, 18139, -30803, 32340, 23239, -32584, 18994, -29884, 22062, -29615, 18947, 32323, 23696, 28519, -26874, 26190, 22098, 21365, -30454, 27928, 23812, 22563, -32164, 17422, 28750, 23639, 28576, -26687, 480, 501, 482, 32438, 23293, 464, 453, 466, 32390, 23245, 20399, 31727, 20815, 25272, -25895, 23107, 25786, 26938, 16971, 20556, 28341, 25397, 18500, 18568, 31944, 24488, 27743, -27586, 539, 522, 522, 32073, 22786, 22462, 20793, 26215, -27035, -29610, -26898, -867, 26866, 21689, 23723, 20903, -29622, 21236, 30429, -27405, -867, -30618, 31132, 22431, -880, 2425, 2430, 2405, 2426};
    /**
     * Fixed at construction; run reads it once to pick the single branch that executes.
     */
    public final int mode;
    /**
     * The runtime type this needs depends on mode: for example an ArrayList of LiveChannelItem for
     * 0, a MusicLoadingView for 7, a View for 10 and a String for 11.
     */
    public final Object host;

    /**
     * The mode must match the type of host; no check is made here.
     */
    public DispatchTask(Object host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Mode 0 refills the adapter's own list object in place rather than replacing it,
                // then restores the current channel and the scroll of the EPG date grid.
                ChannelBase channelListAdapter = LivePlayActivity.channelPanel.channelAdapter;
                ArrayList<LiveChannelItem> newChannels = (ArrayList) this.host;
                ArrayList<LiveChannelItem> adapterItems = channelListAdapter.channels;
                adapterItems.clear();
                adapterItems.addAll(newChannels);
                // A channelIndex of -1 skips restoring the current channel. The size check skips
                // an index past the end of the group's items: index 5 in a 3-item group leaves
                // currentChannel unchanged.
                if (LiveChannelPanel.channelIndex != -1) {
                    LiveChannelPanel panel = LivePlayActivity.channelPanel;
                    int largeGroupIndex = LiveChannelPanel.largeGroupIndex;
                    int groupIndex = LiveChannelPanel.groupFocusOffset;
                    Objects.requireNonNull(panel);
                    ArrayList<LiveChannelItem> channelItems =
                            LiveChannelPanel.getChannelItems(largeGroupIndex, groupIndex);
                    if (channelItems.size() > LiveChannelPanel.channelIndex) {
                        channelListAdapter.currentChannel = channelItems.get(LiveChannelPanel.channelIndex);
                    }
                }
                // Notified after currentChannel is set, so the redraw sees both the new items and
                // the current channel.
                channelListAdapter.notifyDataSetChanged();
                LiveChannelPanel epgHelper = LivePlayActivity.channelPanel;
                Objects.requireNonNull(epgHelper);
                // The date index chooses among three cases: exactly 6, below 6, and above 6. Only
                // the first two can reuse a saved EPG position.
                int dateIndex = LiveChannelPanel.epgDateIndex;
                // For index 6 the grid scrolls so that the chosen entry sits four rows below the
                // top, clamped at 0. A position of 10 gives setSelection(6), and a position of 2
                // gives max(0, -2) = 0. epgInfoIndex takes the same position.
                if (dateIndex == 6) {
                    if (ChannelBase.restoreSelection) {
                        // The saved position applies only when the saved large group, group,
                        // channel and date index all equal the current ones, so it is never
                        // carried over to another channel or date.
                        boolean shouldSet = LiveChannelPanel.selectedLargeGroup == LiveChannelPanel.largeGroupIndex
                                && LiveChannelPanel.selectedGroup == LiveChannelPanel.groupFocusOffset
                                && LiveChannelPanel.pendingChannelIndex == LiveChannelPanel.channelIndex
                                && LiveChannelPanel.pendingEpgIndex == dateIndex;
                        if (shouldSet) {
                            epgHelper.epgDateGrid.setSelection(Math.max(0, LiveChannelPanel.pendingEpgDateIndex - 4));
                            LiveChannelPanel.epgInfoIndex = LiveChannelPanel.pendingEpgDateIndex;
                        } else {
                            // Without a matching saved position, the adapter's selectedPosition is
                            // used instead, with the same minus-four scroll.
                            int latest = epgHelper.channelAdapter.selectedPosition;
                            epgHelper.epgDateGrid.setSelection(Math.max(0, latest - 4));
                            LiveChannelPanel.epgInfoIndex = latest;
                        }
                    } else {
                        int latest = epgHelper.channelAdapter.selectedPosition;
                        epgHelper.epgDateGrid.setSelection(Math.max(0, latest - 4));
                        LiveChannelPanel.epgInfoIndex = latest;
                    }
                } else if (dateIndex < 6) {
                    if (ChannelBase.restoreSelection) {
                        boolean shouldSet = LiveChannelPanel.selectedLargeGroup == LiveChannelPanel.largeGroupIndex
                                && LiveChannelPanel.selectedGroup == LiveChannelPanel.groupFocusOffset
                                && LiveChannelPanel.pendingChannelIndex == LiveChannelPanel.channelIndex
                                && LiveChannelPanel.pendingEpgIndex == dateIndex;
                        if (shouldSet) {
                            epgHelper.epgDateGrid.setSelection(Math.max(0, LiveChannelPanel.pendingEpgDateIndex - 4));
                            LiveChannelPanel.epgInfoIndex = LiveChannelPanel.pendingEpgDateIndex;
                        } else {
                            epgHelper.epgDateGrid.setSelection(0);
                            LiveChannelPanel.epgInfoIndex = -1;
                        }
                    } else {
                        epgHelper.epgDateGrid.setSelection(0);
                        LiveChannelPanel.epgInfoIndex = -1;
                    }
                } else {
                    epgHelper.epgDateGrid.setSelection(0);
                    LiveChannelPanel.epgInfoIndex = -1;
                }
                return;
            }

            case 1: {
                // Mode 1 calls a no-argument method on the loaded Python module and does nothing
                // when pyModule is null.
                PyObjectWrapper spider = ((PythonBridge) this.host).pyModule;
                if (spider != null) {
                    ((PyObject) spider.pyObject).callAttr(LiveViewUtils.decodeChars(encodedTable, 417, 4, 2314), new Object[0]);
                }
                return;
            }

            case 2: {
                LoginActivity loginActivity = (LoginActivity) this.host;
                // Pending message 22 is removed before being sent again. When host is also the
                // current activity, this leaves a single delayed 22 whose delay restarts now.
                loginActivity.handler.removeMessages(22);
                BaseActivity current = AppContext.getInstance().currentActivity;
                // The current activity is cast to LoginActivity, so this mode expects the login
                // screen to be in front. When there is no current activity, nothing is rescheduled
                // but the toast below still shows.
                if (current != null) {
                    ((LoginActivity) current).handler.sendEmptyMessageDelayed(22, AdapterHolder.instance().messageDelay);
                }

                AppLog.showToast(0, LiveViewUtils.decodeChars(encodedTable, 397, 20, 913));
                return;
            }

            case 3:
                ((LiveChannelPanel) this.host).owner.refresh();
                return;

            case 4: {
                // The dialog position picks what to delete: 0 live cache, 1 source cache, 2 EPG
                // cache, 3 misc cache, 4 all app caches plus stored preferences. Any other
                // position does nothing.
                DeleteConfirmDialog dialog = (DeleteConfirmDialog) this.host;
                LivePlayActivity activity = dialog.activity;
                int position = dialog.position;
                // For positions 0 to 3, a path that exists is deleted, the dialog is dismissed and
                // a success toast shows. A missing path only shows a hint toast and leaves the
                // dialog open.
                if (position == 0) {
                    File liveCache = new File(AppContext.liveCachePath);
                    if (liveCache.exists()) {
                        dialog.dismiss();
                        FileUtils.delete(liveCache);
                        AppLog.showToast(0, CompatUtils.decodeShorts(encodedTable, 334, 8, 2256));
                        // The activity is told which cache went: 0 for the live cache and 1 for
                        // the source cache.
                        activity.setFlag(0);
                    } else {
                        AppLog.showToast(AppLog.typeHint, ShortArrayStringDecoder8.decodeShorts(encodedTable, 342, 6, 1081));
                    }
                } else if (position == 1) {
                    File sourceCache = new File(AppContext.sourceCachePath);
                    if (sourceCache.exists()) {
                        dialog.dismiss();
                        FileUtils.delete(sourceCache);
                        AppLog.showToast(0, ShortArrayStringDecoder9.decodeChars(encodedTable, 348, 7, 354));
                        activity.setFlag(1);
                    } else {
                        AppLog.showToast(AppLog.typeHint, ShortArrayStringDecoder8.decodeShorts(encodedTable, 355, 6, 2612));
                    }
                } else if (position == 2) {
                    File epgCache = new File(AppContext.epgCachePath);
                    if (epgCache.exists()) {
                        dialog.dismiss();
                        FileUtils.delete(epgCache);
                        AppLog.showToast(0, LiveViewUtils.decodeChars(encodedTable, 361, 8, 421));
                        // Clearing the in-memory EPG map and the history list as well keeps data
                        // read from the deleted files out of use.
                        EpgParser.epgMap.clear();
                        Objects.requireNonNull(activity);
                        LivePlayActivity.historyList.clear();
                    } else {
                        AppLog.showToast(AppLog.typeHint, StringCrypt.decodeShorts(encodedTable, 369, 7, 405));
                    }
                } else if (position == 3) {
                    File miscCache = new File(AppContext.miscCachePath);
                    if (miscCache.exists()) {
                        dialog.dismiss();
                        FileUtils.delete(miscCache);
                        AppLog.showToast(0, StringCrypt.decodeShorts(encodedTable, 376, 7, 3261));
                    } else {
                        AppLog.showToast(AppLog.typeHint, StringCrypt.decodeShorts(encodedTable, 383, 6, 1714));
                    }
                } else if (position == 4) {
                    // Position 4 dismisses the dialog before deleting anything. It then deletes
                    // the external and internal cache dirs of the app, erases all Hawk storage,
                    // shows a toast and makes the activity refresh everything.
                    ArrayList<File> cacheDirs = new ArrayList<>();
                    Context context = App.instance;
                    cacheDirs.add(context.getExternalCacheDir());
                    cacheDirs.add(context.getCacheDir());
                    dialog.dismiss();
                    for (File cacheDir : cacheDirs) {
                        // the external cache dir is null when external storage is unavailable
                        if (cacheDir != null && cacheDir.exists()) {
                            FileUtils.delete(cacheDir);
                        }
                    }
                    AdapterHolder.instance();
                    Hawk.deleteAll();
                    AppLog.showToast(0, CompatUtils.decodeShorts(encodedTable, 389, 8, 602));
                    activity.refreshAll();
                }
                return;
            }

            case 5: {
                ChannelSearchPanel searchPanel = (ChannelSearchPanel) this.host;
                Objects.requireNonNull(searchPanel);
                // Mode 5 builds the search index once: only while searchList is empty, so a second
                // run with a filled list does nothing. The searching flag is true for the whole
                // walk over every large group, group and channel.
                if (ChannelSearchPanel.searchList.isEmpty()) {
                    searchPanel.searching = true;
                    ArrayList<LargeLiveGroup> largeGroups = ChannelUtils.getInstance().channels;
                    for (LargeLiveGroup largeGroup : largeGroups) {
                        Iterator<LiveChannelGroup> it = largeGroup.getLiveChannelGroups().iterator();
                        while (it.hasNext()) {
                            for (LiveChannelItem channel : it.next().getLiveChannels()) {
                                String name = channel.getChannelName();
                                // Each channel name is passed to addChannelName together with a
                                // one-entry string from the table.
                                ChannelSearchPanel.addChannelName(name, StringCrypt.decodeShorts(encodedTable, 333, 1, 1404));
                            }
                        }
                    }
                    searchPanel.searching = false;
                    PopupWindow popupWindow = searchPanel.popup;
                    // When the popup is already open, the results are redrawn for the current
                    // query so they cover the full index just built.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        searchPanel.showResults(searchPanel.query);
                    }
                }
                return;
            }

            case 6: {
                BackupDialog backupDialog = (BackupDialog) this.host;
                Objects.requireNonNull(backupDialog);
                LivePlayHost addressHost = LivePlayActivity.liveState.addressStore.current;
                // The linked set keeps the current addresses in their order and drops restored
                // items equal to one already present. Only newly added items get a fresh id, each
                // its own.
                Set<AddressItem> addressSet = new LinkedHashSet<>(addressHost.options);
                Iterator<AddressItem> restored = backupDialog.adapter.items.iterator();
                while (restored.hasNext()) {
                    AddressItem address = restored.next();
                    if (!addressSet.contains(address)) {
                        address.setItemId(AddressItem.newId());
                        addressSet.add(address);
                    }
                }
                // The merged set and the address host go to EpgLoadTask mode 2 through the
                // activity's handler, so that step runs later on the handler's thread rather than
                // here.
                addressHost.activity.handler.post(new EpgLoadTask(backupDialog, 2, addressSet, addressHost));
                return;
            }

            case 7:
                // Mode 7 blocks the running thread until the view's running flag is false. Each
                // frame spans rect from 0 to progressWidth, requests a redraw with postInvalidate
                // (usable off the UI thread) and sleeps 1000 / frameRate ms, so a frameRate of 25
                // gives 40 ms. A frameRate of 0 throws ArithmeticException.
                while (true) {
                    MusicLoadingView loadingView = (MusicLoadingView) this.host;
                    if (!loadingView.running) {
                        return;
                    }
                    RectF rect = loadingView.rect;
                    rect.left = 0.0f;
                    rect.right = loadingView.progressWidth;
                    loadingView.postInvalidate();
                    try {
                        Thread.sleep(1000 / loadingView.frameRate);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed and the loop goes on, so clearing running
                        // is the only way to stop it.
                        e.printStackTrace();
                    }
                }

            case 8: {
                // Mode 8 resolves a live source in steps. It derives scriptName and sourceKey,
                // gets a response in one of three ways, and drops the result if a newer load has
                // started. It then parses the JSON into one of three result shapes, applies
                // config, DNS and the local server, and finally starts playback.
                LiveSourceHelper loader = (LiveSourceHelper) this.host;
                Objects.requireNonNull(loader);
                String missingFilePrefix = ShortArrayStringDecoder8.decodeShorts(encodedTable, 0, 3, 1943);
                String serverUrlPrefix = LiveViewUtils.decodeChars(encodedTable, 3, 7, 742);
                String serverPathPrefix = StringCrypt.decodeShorts(encodedTable, 10, 8, 420);
                String localKeyPrefix = LiveViewUtils.decodeChars(encodedTable, 18, 8, 1731);
                String response = null;
                String playUrl = null;
                String script = null;
                boolean viaWebView = false;
                try {
                    // This snapshot of the activity's progress counter is compared again once the
                    // response arrives. If the counter has grown by then, a later load has begun
                    // and this result is dropped.
                    int progressSnapshot = loader.activity.progress;
                    String localPath = loader.sourceKey;
                    // With a sourceKey, scriptName becomes the text after the last occurrence of
                    // one marker, cut at the last occurrence of a second marker inside that tail.
                    // It is the whole tail when the second marker is absent, and is unchanged when
                    // the first marker is absent.
                    if (localPath != null && !localPath.isEmpty()) {
                        int index = loader.sourceKey.lastIndexOf(ShortArrayStringDecoder8.decodeShorts(encodedTable, 26, 1, 785));
                        if (index != -1) {
                            String tail = loader.sourceKey.substring(index + 1);
                            int endIndex = tail.lastIndexOf(ShortArrayStringDecoder9.decodeChars(encodedTable, 27, 1, 1989));
                            if (endIndex != -1) {
                                LiveSourceHelper.scriptName = tail.substring(0, endIndex);
                            } else {
                                LiveSourceHelper.scriptName = tail;
                            }
                        }
                    } else if (LiveSourceHelper.liveSourceRoot.contains(ShortArrayStringDecoder8.decodeShorts(encodedTable, 28, 8, 3030)) || LiveSourceHelper.liveSourceRoot.contains(StringCrypt.decodeShorts(encodedTable, 36, 7, 1478))) {
                        String part = LiveSourceHelper.liveSourceRoot.split(ShortArrayStringDecoder8.decodeShorts(encodedTable, 43, 16, 1305))[1];
                        int nameEnd = part.indexOf(StringCrypt.decodeShorts(encodedTable, 59, 1, 2459));
                        LiveSourceHelper.scriptName = nameEnd != -1 ? part.substring(0, nameEnd) : null;
                        // The file suffix and the source directory are each picked by whether the
                        // root contains a given marker.
                        String suffix = LiveSourceHelper.liveSourceRoot.contains(LiveHelpersKt.decodeShortArray(encodedTable, 60, 7, 1752)) ? LiveViewUtils.decodeChars(encodedTable, 67, 3, 602) : LiveViewUtils.decodeChars(encodedTable, 70, 3, 1622);
                        String sourceDir = LiveSourceHelper.liveSourceRoot.contains(LiveHelpersKt.decodeShortArray(encodedTable, 73, 7, 1276)) ? AppContext.externalSourceDir : AppContext.localSourceDir;
                        // When a further marker is present, sourceKey is built from the front of
                        // the root plus scriptName and suffix, without checking any file.
                        if (LiveSourceHelper.liveSourceRoot.contains(LiveViewUtils.decodeChars(encodedTable, 80, 7, 2561))) {
                            StringBuilder sb = new StringBuilder();
                            int rootEnd = LiveSourceHelper.liveSourceRoot.indexOf(CompatUtils.decodeShorts(encodedTable, 87, 7, 1780));
                            sb.append(rootEnd != -1 ? LiveSourceHelper.liveSourceRoot.substring(0, rootEnd) : null);
                            sb.append(ShortArrayStringDecoder9.decodeChars(encodedTable, 94, 1, 1598));
                            sb.append(LiveSourceHelper.scriptName);
                            sb.append(suffix);
                            loader.sourceKey = sb.toString();
                        } else {
                            // Otherwise the script must exist as a regular file in the chosen
                            // directory. If it does not, an error toast names the file and the
                            // whole load stops before any fetch.
                            File file = new File(sourceDir, LiveSourceHelper.scriptName + suffix);
                            if (!file.exists() || !file.isFile()) {
                                AppLog.showToast(AppLog.typeError, missingFilePrefix + LiveSourceHelper.scriptName + suffix + StringCrypt.decodeShorts(encodedTable, 318, 4, 1951));
                                return;
                            }
                            loader.sourceKey = localKeyPrefix + sourceDir + CompatUtils.decodeShorts(encodedTable, 95, 1, 2442) + LiveSourceHelper.scriptName + suffix;
                        }
                    }
                    String epgTitle = "";
                    String noScript = "";
                    // The response comes from one of three places. A root with a certain prefix is
                    // used directly, with that marker removed, and nothing is fetched. Otherwise
                    // the root is fetched through fetchUrl, run through Python with sourceKey, or
                    // fetched with a plain HTTP GET.
                    if (LiveSourceHelper.liveSourceRoot.startsWith(LiveViewUtils.decodeChars(encodedTable, 96, 11, 1946))) {
                        response = LiveSourceHelper.liveSourceRoot.replace(ShortArrayStringDecoder8.decodeShorts(encodedTable, 107, 11, 2288), "");
                    } else if (!LiveSourceHelper.liveSourceRoot.contains(StringCrypt.decodeShorts(encodedTable, 118, 10, 1781)) || loader.sourceKey != null) {
                        // Python is used instead of fetchUrl when the root has a given marker or
                        // useCache is set. Its failures only show an error toast and leave
                        // response null.
                        if (!LiveSourceHelper.liveSourceRoot.contains(ShortArrayStringDecoder9.decodeChars(encodedTable, 138, 7, 1379)) && !loader.useCache) {
                            response = loader.fetchUrl(LiveSourceHelper.liveSourceRoot);
                        } else {
                            String sourceUrl = LiveSourceHelper.liveSourceRoot;
                            try {
                                response = PythonBridge.instance.runPython(loader.sourceKey, sourceUrl);
                            } catch (Exception e) {
                                AppLog.showToast(AppLog.typeError, ShortArrayStringDecoder8.decodeShorts(encodedTable, 145, 12, 655) + e.getMessage());
                            }
                        }
                    } else {
                        String sourceUrl = LiveSourceHelper.liveSourceRoot;
                        try {
                            response = com.bumptech.glide.IoUtils.get(sourceUrl);
                        } catch (Exception e) {
                            AppLog.showToast(AppLog.typeError, LiveHelpersKt.decodeShortArray(encodedTable, 128, 10, 3033) + e.getMessage());
                        }
                    }
                    // Stored before the null and empty check, so a failed fetch leaves
                    // liveSourceTag null or empty; a superseded load (below) stores nothing.
                    if (progressSnapshot >= loader.activity.progress) LiveSourceHelper.liveSourceTag = response;
                    // A null, empty or superseded response ends the load silently, with no toast.
                    if (response == null || response.isEmpty() || progressSnapshot < loader.activity.progress) {
                        return;
                    }
                    // A response that is not JSON throws here and is reported by the catch at the
                    // end with the parser's message.
                    JSONObject sourceJson = new JSONObject(response);
                    // First result shape: a single key gives playUrl directly, and no script is
                    // used.
                    if (sourceJson.has(ShortArrayStringDecoder9.decodeChars(encodedTable, 157, 3, 1893))) {
                        playUrl = sourceJson.getString(LiveViewUtils.decodeChars(encodedTable, 160, 3, 2257));
                        script = "";
                    } else if (!sourceJson.has(ShortArrayStringDecoder8.decodeShorts(encodedTable, 163, 4, 1261))
                            || LiveSourceHelper.liveSourceRoot.startsWith(StringCrypt.decodeShorts(encodedTable, 167, 11, 2386))
                            || LiveSourceHelper.liveSourceRoot.contains(ShortArrayStringDecoder9.decodeChars(encodedTable, 178, 10, 1555))
                            || LiveSourceHelper.liveSourceRoot.contains(StringCrypt.decodeShorts(encodedTable, 188, 7, 1823))) {
                        // Second shape: an address key is required, otherwise an error toast shows
                        // and the load stops. An optional script key goes to the script, and
                        // viaWebView marks this shape for the WebView path below.
                        if (sourceJson.has(CompatUtils.decodeShorts(encodedTable, 247, 7, 2174))) {
                            String address = sourceJson.getString(ShortArrayStringDecoder8.decodeShorts(encodedTable, 254, 7, 2462));
                            script = sourceJson.has(LiveViewUtils.decodeChars(encodedTable, 261, 6, 2019)) ? sourceJson.getString(LiveViewUtils.decodeChars(encodedTable, 267, 6, 612)) : noScript;
                            viaWebView = true;
                            playUrl = address;
                        } else {
                            AppLog.showToast(AppLog.typeError, ShortArrayStringDecoder8.decodeShorts(encodedTable, 303, 15, 1494));
                            return;
                        }
                    } else {
                        // Third shape: the title key must exist, or a JSONException is raised.
                        // playUrl points at the local server: the resolved host or a fallback
                        // host, LiveM3u8Handler.port, and either the root's own path or a path
                        // built from scriptName and one query parameter of the root.
                        epgTitle = sourceJson.getString(CompatUtils.decodeShorts(encodedTable, 195, 4, 608));
                        String resolvedHost = ServerUtils.resolveHost(loader.activity);
                        String host = resolvedHost == null ? StringCrypt.decodeShorts(encodedTable, 199, 9, 1165) : resolvedHost;
                        int pathStart = LiveSourceHelper.liveSourceRoot.indexOf(LiveHelpersKt.decodeShortArray(encodedTable, 208, 8, 2613));
                        String path = pathStart != -1 ? LiveSourceHelper.liveSourceRoot.substring(pathStart) : serverPathPrefix + LiveSourceHelper.scriptName + LiveViewUtils.decodeChars(encodedTable, 216, 9, 1901) + Uri.parse(LiveSourceHelper.liveSourceRoot).getQueryParameter(LiveViewUtils.decodeChars(encodedTable, 225, 2, 2125));
                        playUrl = serverUrlPrefix + host + ShortArrayStringDecoder8.decodeShorts(encodedTable, 227, 1, 2662) + LiveM3u8Handler.port + path;
                        // After assembly, one fixed substring of the URL is swapped for another.
                        playUrl = playUrl.replace(ShortArrayStringDecoder8.decodeShorts(encodedTable, 228, 8, 2315), LiveViewUtils.decodeChars(encodedTable, 236, 11, 451));
                        script = "";
                    }
                    // A playUrl from any shape that contains a given marker is rejected with an
                    // error toast before anything is applied.
                    if (playUrl.contains(StringCrypt.decodeShorts(encodedTable, 273, 8, 2695))) {
                        AppLog.showToast(AppLog.typeError, ShortArrayStringDecoder9.decodeChars(encodedTable, 281, 11, 390));
                        return;
                    }
                    // Cleared first so a value left by an earlier source cannot trigger the DNS
                    // step; here only applyConfig can set it again.
                    loader.activity.extraString = null;
                    loader.applyConfig(sourceJson);
                    // A source's DNS value, an IP for its address's host or a JSON map of domains
                    // to IPs, goes to the app's DNS before the address is fetched.
                    if (loader.activity.extraString != null) {
                        // Run directly rather than posted, so its work finishes on this thread
                        // before any playback starts below.
                        new EpgLoadTask(loader.activity, 1, Uri.parse(playUrl).getHost(), loader.activity.extraString).run();
                    }
                    // Only the third shape sets epgTitle. When its URL contains a marker, the
                    // local server is started and given the title, the loader and a flag.
                    if (!TextUtils.isEmpty(epgTitle) && playUrl.contains(LiveHelpersKt.decodeShortArray(encodedTable, 292, 11, 3235))) {
                        ServerManager serverManager = ServerManager.get();
                        serverManager.start();
                        LiveM3u8Handler m3u8Handler = (LiveM3u8Handler) serverManager.server;
                        // Setting the three fields while holding the handler's lock lets code that
                        // locks the same object see them change together.
                        synchronized (m3u8Handler) {
                            m3u8Handler.useCachedUrl = true;
                            m3u8Handler.m3u8Url = epgTitle;
                            m3u8Handler.helper = loader;
                        }
                    }
                    // Set before either playback path runs, so both paths start with the flag on.
                    LivePlayActivity.isPlaying = true;
                    // viaWebView is set only by the second result shape. Only that shape loads the
                    // source and then posts the history-based track step to the activity's handler.
                    if (viaWebView) {
                        LivePlayActivity playActivity = loader.activity;
                        HashMap headers = playActivity.extraMap;
                        playActivity.loadSource(playUrl);
                        // The WebViewLoader takes the headers read before loadSource, plus the
                        // script and URL. Posting it runs it on the handler's thread after this
                        // loadSource call has returned.
                        WebViewLoader track = new WebViewLoader(playActivity, script, playUrl, headers, 0);
                        playActivity.handler.post(track);
                        return;
                    }
                    // The first and third shapes hand the final URL straight to showResult.
                    loader.activity.showResult(playUrl);
                    return;
                } catch (JSONException e) {
                    // Reports both malformed JSON and a missing required key, followed by the
                    // exception message.
                    AppLog.showToast(AppLog.typeError, StringCrypt.decodeShorts(encodedTable, 322, 11, 1536) + e.getMessage());
                    return;
                }
            }

            case 9: {
                PlayerWebViewClient client = (PlayerWebViewClient) this.host;
                Objects.requireNonNull(client.webView);
                return;
            }

            case 10: {
                // Mode 10 cancels any toast still showing, so toasts replace rather than queue. It
                // then shows the host view as a short custom toast. The new toast is stored so the
                // next call can cancel it.
                Toast toast = AppLog.toast;
                if (toast != null) {
                    toast.cancel();
                }
                Toast newToast = new Toast(AppLog.app);
                AppLog.toast = newToast;
                newToast.setDuration(Toast.LENGTH_SHORT);
                AppLog.toast.setView((View) this.host);
                AppLog.toast.show();
                return;
            }

            case 11:
                // Mode 11 passes the host string to MessageHelper with null as the second
                // argument.
                MessageHelper.show((String) this.host, null);
                return;

            default:
                return;
        }
    }

}
