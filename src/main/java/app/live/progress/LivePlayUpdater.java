/*
 * Runnable whose mode, fixed at construction, picks one live-player UI job to run against the host
 * activity: sizing and showing the channel list panel, jumping to a typed channel number, ticking
 * time-shift or playback progress, hiding the bottom panel, or trying another source after a
 * playback failure. Modes 2 and 3 repost the same instance on the host's handler each run, so one
 * object drives a repeating clock. The other modes act once per post. It reads and writes static
 * state shared with LivePlayActivity, LiveChannelPanel, PlayerViews and ChannelBase, notably the
 * EPG counters epgProgress, epgSpareMillis, epgStartSeconds and epgEndSeconds. Labels, messages
 * and preference keys are decoded from slices of encodedTable.
 */
package app.live.progress;

import app.live.menu.StringCrypt;
import app.epg.ShortArrayStringDecoder8;
import app.live.cache.ChannelBase;

import app.live.channel.ChannelUtils;

import app.live.menu.LiveChannelPanel;
import app.live.menu.PlayerViews;

import app.compat.LiveViewUtils;

import app.epg.CatchupUrlBuilder;
import app.epg.ScreenMetrics;
import app.epg.AdapterHolder;
import app.epg.AppLog;

import app.task.TaskRunner;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.github.tvbox.osc.bean.Epginfo;
import com.github.tvbox.osc.bean.LargeLiveGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.ku9mb.py1762.abc.R;
import com.orhanobut.hawk.Hawk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * Instances are posted to host.handler. Modes 2 and 3 queue themselves again, so a single posted
 * instance keeps running at its interval.
 */
public final class LivePlayUpdater implements Runnable {

    /**
     * Selects the branch of run. Values 0 through 4 have their own case, and any other value takes
     * the source-retry path in default.
     */
    public final int mode;

    public final LivePlayActivity host;

    public LivePlayUpdater(LivePlayActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        // Decoded once per run and used two ways: as the placeholder time text in mode 0, and as
        // the default seek title in mode 3 when no EPG entry matches.
        String fallbackText = StringCrypt.decodeShorts(encodedTable, 0, 4, 593);
        // Loop counter for the EPG title search in mode 3, declared here because it is shared
        // across the switch.
        int index = 0;
        LivePlayActivity livePlayActivity = this.host;
        switch (mode) {
            case 0:
                boolean groupListEnabled = AdapterHolder.instance().isGroupListEnabled();
                ViewGroup.LayoutParams layoutParams = livePlayActivity.channelListView.getLayoutParams();
                // The static TextView is only used to measure text and is created lazily, so later
                // runs reuse it.
                if (LivePlayActivity.measureTextView == null) {
                    LivePlayActivity.measureTextView = new TextView(livePlayActivity);
                }
                // A stored size offset is read through Hawk, falling back to AdapterHolder's
                // channelIndex when nothing is stored.
                int textSizeOffset = Hawk.get(
                        ObjectAccessors.decodeChars(encodedTable, 42, 7, 2711),
                        AdapterHolder.instance().channelIndex
                ).intValue();
                // Non-wide screens get 65% of the size, truncated. For example, base 20 plus
                // offset 4 gives 24 on a wide screen and (int) 15.6 = 15 otherwise.
                int textSize = livePlayActivity.isWideScreen()
                        ? ScreenMetrics.baseTextSize + textSizeOffset
                        : (int) ((ScreenMetrics.baseTextSize + textSizeOffset) * 0.65);
                // The size is in raw pixels.
                LivePlayActivity.measureTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSize);
                if (groupListEnabled && livePlayActivity.isWideScreen()) {
                    livePlayActivity.groupListView.setVisibility(View.VISIBLE);
                    // The list width is the measured width of a sample string at that size. The
                    // group list is VISIBLE only when enabled on a wide screen, and GONE
                    // otherwise.
                    layoutParams.width = (int) LivePlayActivity.measureTextView.getPaint().measureText(ShortArrayStringDecoder8.decodeShorts(encodedTable, 49, 48, 1999));
                } else {
                    livePlayActivity.groupListView.setVisibility(View.GONE);
                    layoutParams.width = (int) LivePlayActivity.measureTextView.getPaint().measureText(ObjectAccessors.decodeChars(encodedTable, 97, 42, 2382));
                }
                // The new width only takes effect once the params are set again, and requestLayout
                // makes the list re-measure.
                livePlayActivity.channelListView.setLayoutParams(layoutParams);
                livePlayActivity.channelListView.requestLayout();
                // The slide-in runs only on a GONE-to-VISIBLE change, so a repeat post does not
                // replay the animation.
                if (livePlayActivity.bottomPanel.getVisibility() == View.GONE) {
                    livePlayActivity.bottomPanel.setVisibility(View.VISIBLE);
                    livePlayActivity.bottomPanel.startAnimation(AnimationUtils.loadAnimation(livePlayActivity, R.anim.bottom_group_slide_in_bottom));
                }
                livePlayActivity.handler.post(new LivePlayTask(livePlayActivity, 1));
                // When isEpgEnabled is true, the info rows get fixed placeholder text. Otherwise
                // the current channel's EPG is loaded with argument 2.
                if (AdapterHolder.instance().isEpgEnabled()) {
                    livePlayActivity.infoTitleView.setText(StringCrypt.decodeShorts(encodedTable, 139, 13, 2987));
                    livePlayActivity.infoTimeView.setText(fallbackText);
                    livePlayActivity.infoNextTitleView.setText(StringCrypt.decodeShorts(encodedTable, 139, 13, 2987));
                    livePlayActivity.infoNextTimeView.setText(fallbackText);
                } else {
                    livePlayActivity.loadEpg(LivePlayActivity.liveState.currentChannel, 2);
                }
                return;
            case 1:
                livePlayActivity.numberInputView.setVisibility(View.GONE);
                livePlayActivity.numberInputView.setText("");
                boolean largeGroupSkipped = AdapterHolder.instance().isLargeGroupSkipped();
                // Group 0 is left out of the numbering when large groups are not skipped and
                // channelGrid is non-empty; otherwise numbering starts at group 0.
                int groupIndex = !largeGroupSkipped && !ChannelUtils.getInstance().channelGrid.isEmpty() ? 1 : 0;
                ArrayList<LargeLiveGroup> groups = ChannelUtils.getInstance().channels;
                // Map the typed channel number onto a group, sub-group and position
                boolean found = false;
                int foundGroup = 0;
                int foundSubGroup = 0;
                int totalCount = 0;
                int channelPosition = 0;
                int firstNumber = 1;
                // Example with sub-group sizes 10 and 5 and input 12. The first sub-group covers
                // 1..10, so firstNumber becomes 11. The second covers 11..15, so channelPosition
                // is 2 and channelIndex is 1.
                for (; groupIndex < groups.size(); groupIndex++) {
                    LargeLiveGroup largeLiveGroup = groups.get(groupIndex);
                    for (int i = 0; i < largeLiveGroup.getLiveChannelGroups().size(); i++) {
                        int groupSize = LiveChannelPanel.getChannelItems(groupIndex, i).size();
                        int nextNumber = firstNumber + groupSize;
                        // totalCount stops growing at the matching sub-group. Because numbers are
                        // contiguous from 1, the check below passes exactly when a match was
                        // found.
                        totalCount += groupSize;
                        int inputNumber = livePlayActivity.inputChannelNumber;
                        if (inputNumber >= firstNumber && inputNumber <= nextNumber - 1) {
                            found = true;
                            channelPosition = (inputNumber - firstNumber) + 1;
                            foundGroup = groupIndex;
                            foundSubGroup = i;
                            break;
                        } else {
                            firstNumber = nextNumber;
                        }
                    }
                    if (found) {
                        break;
                    }
                }
                int channelIndex = channelPosition - 1;
                int typedNumber = livePlayActivity.inputChannelNumber;
                // Input of 0 or below, or above the full channel count, shows the error toast
                // instead of playing.
                if (typedNumber > 0 && typedNumber <= totalCount) {
                    // Guards against getEpgItems returning fewer items than getChannelItems
                    // counted.
                    if (ChannelUtils.getInstance().getEpgItems(foundGroup, foundSubGroup).size() > channelIndex) {
                        this.host.playChannel(foundGroup, foundSubGroup, channelIndex, false);
                    }
                } else {
                    AppLog.showToast(AppLog.typeError, LiveViewUtils.decodeChars(encodedTable, 28, 14, 1852));
                }
                // The typed number is cleared on every path, so the next digit entry starts fresh.
                livePlayActivity.inputChannelNumber = 0;
                return;
            case 2:
                // The next tick is queued before any check, so every early return below still
                // keeps the one-second clock running.
                this.host.handler.postDelayed(this, 1000);
                // Counting stops while there is no player, while paused, or while the EPG timeline
                // mode is on.
                if (!(this.host.videoView != null && !PlayerViews.isPaused) || ChannelBase.useEpgTimeline) {
                    return;
                }
                LiveChannelItem playingChannel = LivePlayActivity.liveState.currentChannel;
                // Only a time-shift-capable channel with time shift enabled has its end second
                // advanced by one each tick.
                if (playingChannel != null && playingChannel.getCanShiYi() && AdapterHolder.instance().isTimeShiftEnabled()) {
                    LiveChannelPanel.epgEndSeconds++;
                    return;
                }
                return;
            case 3:
                // The interval scales with playback speed: 1000 / 2.0 gives 500 ms at double
                // speed, and 1000 ms when there is no player.
                this.host.handler.postDelayed(this, (long) (1000.0f / (this.host.videoView == null ? 1.0f : this.host.videoView.getSpeed())));
                int progressMode = AdapterHolder.instance().progressMode();
                if ((this.host.videoView != null) & (!PlayerViews.isPaused)) {
                    // Position in whole seconds, used by the non-EPG displays.
                    int currentPosition = (int) this.host.videoView.getCurrentPosition() / 1000;
                    // The EPG counters advance one step per tick only while actually playing.
                    // Because ticks follow speed, each step stays one media second.
                    if (this.host.videoView.isPlaying()) {
                        LiveChannelPanel.epgSpareMillis++;
                        LiveChannelPanel.epgProgress++;
                    }
                    if (ChannelBase.useEpgTimeline) {
                        // Progress is capped at the programme length. For example, start 3600 and
                        // end 7200 cap it at 3600.
                        if (LiveChannelPanel.epgProgress >= LiveChannelPanel.epgEndSeconds - LiveChannelPanel.epgStartSeconds) {
                            LiveChannelPanel.epgProgress = LiveChannelPanel.epgEndSeconds - LiveChannelPanel.epgStartSeconds;
                        }
                        // progressMode 0 shows wall-clock time from the EPG counters. Other values
                        // show the player's own position.
                        if (progressMode == 0) {
                            LivePlayActivity.progressViews.currentTimeView.setText(CatchupUrlBuilder.formatDate(LiveChannelPanel.epgProgress + LiveChannelPanel.epgStartSeconds));
                            LivePlayActivity.progressViews.seekBar.setProgress(LiveChannelPanel.epgProgress);
                            return;
                        }
                        LivePlayActivity.progressViews.currentTimeView.setText(PlayerUtils.stringForTime(currentPosition * 1000));
                        LivePlayActivity.progressViews.seekBar.setProgress(currentPosition);
                        return;
                    } else if (LivePlayActivity.liveState.currentChannel != null && LivePlayActivity.liveState.currentChannel.getCanShiYi() && AdapterHolder.instance().isTimeShiftEnabled()) {
                        // Time-shift position is the start second plus elapsed ticks, capped at
                        // the end second. For example, start 3600 plus 30 gives 3630, shown as
                        // 3,630,000 ms.
                        long seekSeconds = LiveChannelPanel.epgSpareMillis + LiveChannelPanel.epgStartSeconds;
                        if (seekSeconds > LiveChannelPanel.epgEndSeconds) {
                            seekSeconds = LiveChannelPanel.epgEndSeconds;
                        }
                        LivePlayActivity.progressViews.currentTimeView.setText(CatchupUrlBuilder.formatDate(seekSeconds));
                        LivePlayActivity.progressViews.totalTimeView.setText(CatchupUrlBuilder.formatDate(LiveChannelPanel.epgEndSeconds));
                        LivePlayActivity.progressViews.seekBar.setProgress(LiveChannelPanel.epgSpareMillis);
                        TextView titleView = PlayerViews.titleView;
                        ChannelBase channelBase = LivePlayActivity.liveState.channelBase;
                        long seekMillis = seekSeconds * 1000L;
                        Date date = new Date(seekMillis);
                        LiveChannelItem channelItem = LivePlayActivity.liveState.currentChannel;
                        LivePlayActivity ownerActivity = channelBase.activity;
                        if (channelItem != null) {
                            // An EpgLoadTask for the seek time is queued on each tick while a
                            // channel is set.
                            TaskRunner.execute(new EpgLoadTask(ownerActivity, 0, channelItem, date));
                        }
                        // Show the title of the programme that covers the seek position
                        ArrayList<Epginfo> seekbarEpgList = LivePlayActivity.liveState.currentChannel.getSeekbarEpgList();
                        // The first entry whose inclusive start..end range holds seekMillis
                        // supplies the title. If none matches, fallbackText is shown.
                        if (seekbarEpgList != null) {
                            for (; index < seekbarEpgList.size(); index++) {
                                Epginfo epginfo = seekbarEpgList.get(index);
                                long startTimeMillis = epginfo.startTimeMillis;
                                long endTimeMillis = epginfo.endTimeMillis;
                                if (seekMillis >= startTimeMillis && seekMillis <= endTimeMillis) {
                                    fallbackText = epginfo.title;
                                    break;
                                }
                            }
                        }
                        titleView.setText(fallbackText);
                        // The seek date is formatted with a decoded pattern under Locale.CHINESE.
                        PlayerViews.dateText.setText(new SimpleDateFormat(CompatUtils.decodeShorts(encodedTable, 19, 9, 3103), Locale.CHINESE).format(new Date(seekMillis)));
                        return;
                    } else {
                        // Channels without time shift fall back to plain player position and
                        // duration-free progress.
                        LivePlayActivity.progressViews.currentTimeView.setText(PlayerUtils.stringForTime(currentPosition * 1000));
                        LivePlayActivity.progressViews.seekBar.setProgress(currentPosition);
                        return;
                    }
                }
                return;
            case 4:
                // The slide-out runs only when the panel is currently visible, mirroring the show
                // logic in mode 0.
                if (livePlayActivity.bottomPanel.getVisibility() == View.VISIBLE) {
                    livePlayActivity.bottomPanel.setVisibility(View.GONE);
                    livePlayActivity.bottomPanel.startAnimation(AnimationUtils.loadAnimation(livePlayActivity, R.anim.bottom_group_slide_out_bottom));
                    return;
                }
                return;
            default:
                if (LivePlayActivity.liveState.currentChannel != null) {
                    // Source retries apply only outside timeline mode and when sourceTag differs
                    // from a decoded tag. Otherwise the fallback runnable and an error toast are
                    // used.
                    if (!ChannelBase.useEpgTimeline && !LiveHelpersKt.decodeShortArray(encodedTable, 4, 2, 712).equals(LivePlayActivity.sourceTag)) {
                        livePlayActivity.sourceRetryCount++;
                        // Because && binds tighter than ||, this switches channel either when the
                        // stored flag is off and the channel reports isEnd, or when the retries
                        // reach the source count. With getSourceNum 3, failures one and two play
                        // the next source and the third moves on.
                        if (!Hawk.get(LiveHelpersKt.decodeShortArray(encodedTable, 6, 4, 2996), AdapterHolder.instance().sourceSwitchFlag).booleanValue()
                                && LivePlayActivity.liveState.currentChannel.isEnd()
                                || LivePlayActivity.liveState.currentChannel.getSourceNum() == livePlayActivity.sourceRetryCount) {
                            // getNextChannelPosition(1) returns three indices, passed to
                            // switchChannel in the order 2, 0, 1.
                            Integer[] position = LivePlayActivity.getNextChannelPosition(1);
                            this.host.switchChannel(
                                    position[2],
                                    position[0],
                                    position[1],
                                    false,
                                    false
                            );
                            return;
                        }
                        livePlayActivity.playNextSource();
                        return;
                    }
                    livePlayActivity.handler.post(livePlayActivity.fallbackRunnable);
                    AppLog.showToast(AppLog.typeError, LiveViewUtils.decodeChars(encodedTable, 10, 9, 1818));
                    return;
                }
        }
    }

    /**
     * Decoder calls above read fixed offset and length slices of this table, so inserting or
     * removing values here shifts every slice after it.
     */
    private static final short[] encodedTable = {
            32495, 23864, -32557, 29887, 26430, 31539, -25607, 22578, 21166, 25892, 20932, 25124, 24107, -30145,
            -2026, 26488, 24087, 25527, 25124, 3154, 3154, 27415, 3195, 3195, 27130, 3135, 3162, 3162, 25308,
            25204, 29112, -31298, 29138, 22963, 21707, -2000, -29493, -26895, 25228, -26827, 26069, -1987,
            21506, -25985, 17782, 27384, 25240, 20778, 21553, 25073, 32501, 21567, 28616, 22874, -26841,
            -27984, 22889, 2046, 2046, 2045, 2045, 2044, 2044, 2043, 2043, 2042, 2042, 2041, 2041, 2040,
            2040, 2039, 2039, 2038, 2038, 2047, 2047, -27984, 22889, -27984, 22889, -27984, 22889, -27984,
            22889, -27984, 22889, -27984, 22889, -27984, 22889, -27984, 22889, -27984, 22889, -27984, 22889,
            -24610, -29567, 23230, 24905, 22491, -26202, -25551, 22504, 2431, 2431, 2428, 2428, 2429, 2429,
            2426, 2426, 2427, 2427, 2424, 2424, 2425, 2425, 2422, 2422, 2423, 2423, 2430, 2430, -25551, 22504,
            -25551, 22504, -25551, 22504, -25551, 22504, -25551, 22504, -25551, 22504, -25551, 22504, 2971, 2971,
            2961, 2971, 2971, 2955, 2950, 2955, 2969, 2968, 2961, 2974, 2962
    };

    }
