/*
 * Runs one of five jobs for a LivePlayActivity, picked by the mode given at construction: it stops
 * or starts a looping horizontal scroll animation on a view, restores the saved group and channel
 * selection in the channel panel, reloads the selected live sources, asks the activity to refresh
 * its channel state, or builds time zone entries and runs a once-a-day EPG cache reset. All jobs
 * work on static or shared state of LivePlayActivity, LiveChannelPanel, ChannelUtils,
 * ListAdapterHolder and Hawk keys. Mode 3 ends by posting a new mode 2 task through the activity's
 * channelViewModel, so the selection restore runs only after the sources have loaded.
 */
package app.live.progress;

import app.live.menu.StringCrypt;
import app.epg.ShortArrayStringDecoder8;
import app.compat.LiveViewUtils;
import app.live.cache.ListAdapterHolder;

import app.live.channel.ChannelUtils;

import app.live.menu.CastHelper;
import app.live.menu.LiveChannelPanel;
import app.live.menu.LiveSourceStore;


import app.epg.AppSettings;
import app.epg.BaseDialog;
import app.epg.CacheFileFilter;
import app.epg.EpgParser;
import app.epg.LiveAddressParser;
import app.epg.AppLog;
import app.epg.XmltvParser;

import app.util.FileUtils;

import android.animation.ObjectAnimator;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.google.gson.JsonArray;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.Objects;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * Runs one of several {@link LivePlayActivity} tasks, chosen by the mode given at construction.
 */
public final class LivePlayTask implements Runnable {
    /**
     * Slices of this table, given as start, length and a third number, are passed to several
     * decode helpers to get the Hawk keys, property names and text that run uses.
     */
    private static final short[] encodedTable = new short[]{2985, 2979, 3002, 1783, 2030, 423, 434, 432, 486, 440, 423, 434, 432, 486, -26587, -29351, 25355, 21959, 21572, 28093, 3229, 3223, 3223, 711, 722, 709, 765, 710, 711, 718, 711, 726, 711, 765, 726, 715, 719, 711, 2701, 2712, 2703, 2743, 2699, 2697, 2699, 2688, 2701, 2743, 2689, 2715, 2743, 2700, 2701, 2692, 2701, 2716, 2701, 1732, 1154, 1175, 1152, 31700, 24479, 22837, 21940, -28374, -1077, -28880, 23495, 20712, 20681, 25139, 24951, 1183, 1194, 1195, 1171, 1201, 1255, 1154, 1175, 1152, 3196, 3177, 3176, 3184, 3186, 3169, 3188, 3171, 3163, 3185, 3188, 3168, 3173, 3184, 3169, 3163, 3184, 3181, 3177, 3169, 726, 707, 706, 730, 728, 715, 734, 713, 753, 711, 733, 753, 731, 734, 714, 719, 730, 715, 1081, 1074, 1074, 1075, 1032, 1075, 1080, 1056, 1081, 1083, 1080, 1078, 1075, 1032, 1071, 1082, 1083, 1059, 1057, 1074, 1063, 1072, 2865, 2868, 2859, 2872, 2818, 2856, 2863, 2865, 2818, 2865, 2868, 2862, 2857, 2526, 674, 760, 756, 760, 1276, 1265, 1251, 1252, 1231, 1276, 1265, 1250, 1271, 1269, 1231, 1276, 1273, 1254, 1269, 1231, 1271, 1250, 1279, 1253, 1248, 1231, 1273, 1278, 1268, 1269, 1256, 1360, 1373, 1359, 1352, 1379, 1360, 1365, 1354, 1369, 1379, 1371, 1358, 1363, 1353, 1356, 1379, 1365, 1362, 1368, 1369, 1348, 1750, 1755, 1737, 1742, 1765, 1750, 1747, 1740, 1759, 1765, 1753, 1746, 1755, 1748, 1748, 1759, 1750, 1765, 1747, 1748, 1758, 1759, 1730, 746, 748, 767, 752, 749, 754, 767, 746, 759, 753, 752, 710};

    /**
     * Activity whose animator, views and helpers the modes read and change.
     */
    public final LivePlayActivity activity;

    /**
     * Values 0 to 4 pick the matching case in run, and every other value runs the default case.
     */
    public final int mode;

    /**
     * Only stores its arguments; nothing happens until run is called, usually after being posted.
     */
    public LivePlayTask(LivePlayActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Starts at 0 and is only set in case 2, where it stays 0 when no saved channel index
        // fits.
        int channelIndex = 0;
        LivePlayActivity livePlayActivity = this.activity;
        switch (this.mode) {
            case 0:
                // The animator is cancelled only while running, and its translation is then reset
                // so the view goes back to its resting place. Setting the field to null makes case
                // 1 build a new animator with the current width.
                if (livePlayActivity.scrollAnimator != null && livePlayActivity.scrollAnimator.isRunning()) {
                    livePlayActivity.scrollAnimator.cancel();
                }
                livePlayActivity.targetView.clearAnimation();
                livePlayActivity.targetView.setTranslationX(0.0f);
                livePlayActivity.scrollAnimator = null;
                return;
            case 1:
                // A width under 200 px, such as 0 before layout, is replaced by 600. The animation
                // then runs from -300 to 600; with a width of 800 it runs from -400 to 800.
                float width = livePlayActivity.channelListView.getWidth();
                if (width < 200.0f) {
                    width = 600.0f;
                }
                // An existing animator is reused, so its start and end values stay those from when
                // it was built until case 0 clears it.
                if (livePlayActivity.scrollAnimator == null) {
                    livePlayActivity.scrollAnimator = ObjectAnimator.ofFloat(livePlayActivity.targetView, CastHelper.decodeShorts(encodedTable, 231, 12, 670), -(width / 2.0f), width);
                }
                livePlayActivity.scrollAnimator.setDuration(1100L);
                // Each pass lasts 1100 ms.
                livePlayActivity.scrollAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                // With infinite repeats, the animation runs until case 0 cancels it.
                livePlayActivity.scrollAnimator.start();
                return;
            case 2:
                Objects.requireNonNull(livePlayActivity);
                // With no channel groups loaded, this returns before any list, map or index is
                // touched.
                ArrayList channels = ChannelUtils.getInstance().channels;
                if (channels.isEmpty()) {
                    return;
                }
                RecyclerView.Adapter adapter = LivePlayActivity.channelPanel.groupAdapter;
                Objects.requireNonNull(adapter);
                ArrayList groups = ListAdapterHolder.groups;
                // The shared group list is replaced with the current channels, and the adapter is
                // told the whole data set changed.
                groups.clear();
                groups.addAll(channels);
                adapter.notifyDataSetChanged();
                // Decides the default for the saved large group: 1 when unlocked, 0 when locked.
                boolean unlocked = !AppSettings.instance().isLocked();
                LivePlayActivity.epgMap.clear();
                AppSettings.instance();
                // Three saved indices are read with defaults and clamped below against the current
                // data, because the stored values can be out of range for the lists loaded now.
                int savedLargeGroup = ((Integer) Hawk.get(LiveHelpersKt.decodeShortArray(encodedTable, 160, 27, 1168), unlocked ? 1 : 0)).intValue();
                AppSettings.instance();
                int savedGroup = ((Integer) Hawk.get(StringCrypt.decodeShorts(encodedTable, 187, 21, 1340), 0)).intValue();
                AppSettings.instance();
                int savedChannel = ((Integer) Hawk.get(ObjectAccessors.decodeChars(encodedTable, 208, 23, 1722), 0)).intValue();
                // Steps down to the last valid index. For example, a saved 5 with three groups
                // becomes 2. Because channels is not empty here, the result is at least 0 unless
                // the stored value was negative.
                while (savedLargeGroup > channels.size() - 1) {
                    savedLargeGroup--;
                }
                int largeGroup = savedLargeGroup < 0 ? 0 : savedLargeGroup;
                // The items of the clamped large group are pushed to the group part before the
                // group index is clamped against them.
                ArrayList channelItems = ChannelUtils.getInstance().getChannelItems(largeGroup);
                LivePlayActivity.channelPanel.groupPart.setChannels(channelItems);
                int group = savedGroup;
                // Clamp against the items of largeGroup. An empty list drives group to -1, which
                // the next check lifts to 0.
                while (group > channelItems.size() - 1) {
                    group--;
                }
                if (group < 0) {
                    group = 0;
                }
                // When unlocked with an empty grid and more than one group, index 0 moves to 1.
                // group has already been clamped against large group 0's items at this point.
                if (largeGroup == 0 && !AppSettings.instance().isLocked() && ChannelUtils.getInstance().channelGrid.isEmpty() && channels.size() > 1) {
                    largeGroup = 1;
                }
                // EPG items are fetched for the final large group and group pair, which can differ
                // from the pair used to clamp group.
                ArrayList epgItems = ChannelUtils.getInstance().getEpgItems(largeGroup, group);
                // An empty EPG list leaves channelIndex at its initial 0.
                while (savedChannel > epgItems.size() - 1) {
                    savedChannel--;
                }
                // A saved channel of 7 with 4 EPG items steps down to 3. A negative stored value
                // leaves channelIndex at 0.
                if (savedChannel >= 0) {
                    channelIndex = savedChannel;
                }
                // Auto-hide is scheduled and earlier selections are cleared before the panel is
                // updated for the new pair.
                livePlayActivity.scheduleAutoHide();
                livePlayActivity.resetSelections();
                Objects.requireNonNull(LivePlayActivity.channelPanel);
                // The lock state is worked out once and passed to both the visibility update and
                // the focus call.
                boolean groupLocked = LiveChannelPanel.isGroupLocked(largeGroup, group);
                LivePlayActivity.channelPanel.updateChannelListVisibility(groupLocked, LiveChannelPanel.getChannelItems(largeGroup, group));
                LivePlayActivity.channelPanel.focusSelectedChannel(largeGroup, group, channelIndex, groupLocked);
                // Both the selected and the mirrored indices end up equal to largeGroup, group and
                // channelIndex.
                LiveChannelPanel.selectedLargeGroup = largeGroup;
                LiveChannelPanel.selectedGroup = group;
                LiveChannelPanel.pendingChannelIndex = channelIndex;
                // The mirrored indices are copied from the selected ones just set, so both sets
                // hold the same three values.
                LiveChannelPanel.largeGroupIndex = LiveChannelPanel.selectedLargeGroup;
                LiveChannelPanel.groupFocusOffset = LiveChannelPanel.selectedGroup;
                LiveChannelPanel.channelIndex = LiveChannelPanel.pendingChannelIndex;
                return;
            case 3:
                Objects.requireNonNull(livePlayActivity);
                // Each selected source adds its parsed data to this array, which then becomes the
                // new source list.
                JsonArray jsonArray = new JsonArray();
                AppSettings.instance();
                ArrayList<AddressItem> addressItems = new ArrayList<>();
                // The EPG address is read again from the headers of the sources loaded now, after
                // the local files' (loaded once at the start).
                app.epg.ChannelListHost.epgUrl = app.epg.ChannelListHost.localEpgUrl;
                // Reads the stored address list, using an empty list when nothing is stored.
                for (AddressItem addressItem : Hawk.get(LiveViewUtils.decodeChars(encodedTable, 142, 13, 2909), addressItems)) {
                    // Entries with an empty URL are skipped entirely: they are neither parsed nor
                    // have their cache removed.
                    if (TextUtils.isEmpty(addressItem.getLiveUrl())) {
                        continue;
                    }
                    if (addressItem.isSelected()) {
                        LiveAddressParser.parseLiveAddress(addressItem, false, livePlayActivity, jsonArray);
                    } else {
                        // Not selected: drop the cached file of this source
                        File file = new File((BaseDialog.groupList + ShortArrayStringDecoder8.decodeShorts(encodedTable, 155, 1, 2545)) + addressItem.getItemId() + StringCrypt.decodeShorts(encodedTable, 156, 4, 652));
                        // Only an existing regular file is deleted, and the result of delete is
                        // ignored.
                        if (file.exists() && !file.isDirectory()) {
                            file.delete();
                        }
                    }
                }
                // The source list is replaced from the collected array before the groups are
                // rebuilt from it.
                ChannelUtils.getInstance().setSourceList(jsonArray, 0);
                ChannelUtils.getInstance().refreshGroups();
                // When no groups result, the name adapter is not refreshed and no selection
                // restore is posted.
                if (ChannelUtils.getInstance().channels.isEmpty()) {
                    return;
                }
                LivePlayActivity.passwordLayout.nameMap.adapter.refresh();
                // The mode 2 task is posted instead of run inline, so the selection restore
                // happens after this task returns.
                livePlayActivity.channelViewModel.post(new LivePlayTask(livePlayActivity, 2));
                return;
            case 4:
                // All the work is done by the activity method.
                livePlayActivity.refreshChannelState();
                return;
            default:
                // The raw offset leaves out daylight saving time.
                TimeZone timeZone = TimeZone.getDefault();
                // For a raw offset of 19800000 ms, the hour part is 5 and the minute part is
                // 19800000 / 60000 % 60 = 30. For -18000000 the absolute value gives 5 and 0, and
                // the other sign piece is used.
                String urlPrefix = ObjectAccessors.decodeChars(encodedTable, 0, 3, 3054);
                String plusSign = CompatUtils.decodeShorts(encodedTable, 3, 1, 1756);
                // Entry for the device's own time zone offset
                String localOffsetUrl = urlPrefix + (timeZone.getRawOffset() >= 0 ? plusSign : StringCrypt.decodeShorts(encodedTable, 4, 1, 1987)) + String.format(ShortArrayStringDecoder8.decodeShorts(encodedTable, 5, 9, 386), Math.abs(timeZone.getRawOffset()) / 3600000, Math.abs(timeZone.getRawOffset()) / 60000 % 60);
                AddressItem localOffset = new AddressItem();
                localOffset.setLiveUrl(localOffsetUrl);
                localOffset.setLiveUrlName(StringCrypt.decodeShorts(encodedTable, 14, 4, 1789));
                // The shared time zone list is added to here and not cleared, so each run appends
                // 26 entries: the local one plus 25 whole-hour offsets.
                LiveSourceStore.timeZones.add(localOffset);
                // One entry per whole-hour offset from -12 to +12
                for (int hours = -12; hours <= 12; hours++) {
                    // Only positive hours get the plus piece. Negative hours take their minus sign
                    // from int-to-string conversion, so -3 gives "-3", 0 gives "0" and 5 gives the
                    // plus piece followed by 5.
                    String sign = hours > 0 ? plusSign : "";
                    AddressItem offsetItem = new AddressItem();
                    offsetItem.setLiveUrlName(sign + hours + CastHelper.decodeShorts(encodedTable, 18, 2, 2123));
                    offsetItem.setLiveUrl(urlPrefix + sign + hours + LiveViewUtils.decodeChars(encodedTable, 20, 3, 3239));
                    LiveSourceStore.timeZones.add(offsetItem);
                }
                // Any day mode except 2 runs the date-based EPG cache reset. Day mode 2 either
                // shows a hint, when the player type is 0, or sets the daily flags.
                if (AppSettings.instance().getDayMode() != 2) {
                    Date now = new Date();
                    AppSettings.instance();
                    // The last-run date defaults to now, so the first run counts as the same day
                    // and leaves the flag as it is.
                    Date storedDate = (Date) Hawk.get(CastHelper.decodeShorts(encodedTable, 23, 15, 674), now);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(storedDate.getTime());
                    // A new day resets the once-a-day flag
                    if (calendar.get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR) || calendar.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)) {
                        AppSettings.instance();
                        Hawk.put(HawkKeyStrings.decodeShorts(encodedTable, 38, 19, 2792), Boolean.FALSE);
                    }
                    // The hour of day runs from 0 to 23.
                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    // The reset runs once the hour reaches this threshold. With a threshold of 6,
                    // a run at 05:xx does nothing and the first run at or after 06:00 does the
                    // reset.
                    int thresholdHour = XmltvParser.getLineIndex();
                    AppSettings.instance();
                    if (!((Boolean) Hawk.get(HawkKeyStrings.decodeShorts(encodedTable, 38, 19, 2792), Boolean.FALSE)).booleanValue() && hour >= thresholdHour) {
                        try {
                            File epgCacheDir = new File(BaseDialog.epgCacheDir);
                            String today = XmltvParser.dateOnlyFormat.format(new Date());
                            // listFiles returns null when the directory is missing or unreadable,
                            // so the loop is guarded. Only cache files named with today's
                            // formatted date are deleted.
                            File[] cacheFiles = epgCacheDir.listFiles(new CacheFileFilter());
                            if (cacheFiles != null) {
                                for (File cacheFile : cacheFiles) {
                                    if (cacheFile.getName().equals(today)) {
                                        FileUtils.delete(cacheFile);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppSettings.instance();
                        // The flag is set even if the deletion above threw, so a failed cleanup is
                        // not tried again the same day.
                        Hawk.put(HawkKeyStrings.decodeShorts(encodedTable, 38, 19, 2792), Boolean.TRUE);
                        try {
                            String today = XmltvParser.dateOnlyFormat.format(new Date());
                            // An iterator's remove is used so keys can be dropped while the key
                            // set is being walked without a ConcurrentModificationException.
                            Iterator<String> it = EpgParser.epgMap.keySet().iterator();
                            while (it.hasNext()) {
                                if (it.next().endsWith(ObjectAccessors.decodeChars(encodedTable, 57, 1, 1691) + today)) {
                                    it.remove();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Objects.requireNonNull(livePlayActivity);
                        // The activity's own EPG map is cleared too, so entries are loaded again
                        // after the reset.
                        LivePlayActivity.epgMap.clear();
                    }
                    AppSettings.instance();
                    // The run date is stored on every pass of this branch, whether or not the
                    // threshold was reached.
                    Hawk.put(CastHelper.decodeShorts(encodedTable, 23, 15, 674), now);
                } else if (AppSettings.instance().getPlayerType() == 0) {
                    // With player type 0, only a hint is shown; no dates or flags change.
                    AppLog.showToast(AppLog.typeHint, StringCrypt.decodeShorts(encodedTable, 58, 24, 1223));
                } else {
                    AppSettings settings = AppSettings.instance();
                    Date now = new Date();
                    Objects.requireNonNull(settings);
                    // This branch uses its own date key and done-today flag, separate from those
                    // of the cache reset branch.
                    Date storedDate = (Date) Hawk.get(CastHelper.decodeShorts(encodedTable, 82, 20, 3076), now);
                    Date runDate = new Date();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(storedDate.getTime());
                    if (calendar.get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR) || calendar.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)) {
                        AppSettings.instance();
                        Hawk.put(ShortArrayStringDecoder8.decodeShorts(encodedTable, 102, 18, 686), Boolean.FALSE);
                    }
                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    AppSettings.instance();
                    boolean doneToday = ((Boolean) Hawk.get(ShortArrayStringDecoder8.decodeShorts(encodedTable, 102, 18, 686), Boolean.FALSE)).booleanValue();
                    int thresholdHour = XmltvParser.getLineIndex();
                    // Once the threshold hour is reached on a new day, one extra key is set true
                    // and the day is marked done, so this happens at most once per day.
                    if (!doneToday && hour >= thresholdHour) {
                        AppSettings.instance();
                        Hawk.put(ObjectAccessors.decodeChars(encodedTable, 120, 22, 1111), Boolean.TRUE);
                        AppSettings.instance();
                        Hawk.put(ShortArrayStringDecoder8.decodeShorts(encodedTable, 102, 18, 686), Boolean.TRUE);
                    }
                    AppSettings.instance();
                    Hawk.put(CastHelper.decodeShorts(encodedTable, 82, 20, 3076), runDate);
                    AppSettings.instance();
                    // The current channel's live URL is cached only when it is not empty and the
                    // day mode is 2.
                    String liveUrl = AppSettings.currentChannel().getLiveUrl();
                    if (!TextUtils.isEmpty(liveUrl) && AppSettings.instance().getDayMode() == 2) {
                        LiveAddressParser.cacheAddress(liveUrl);
                    }
                }
                return;
        }
    }
}
