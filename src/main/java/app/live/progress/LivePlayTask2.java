/*
 * Starts a stream on the activity in one of two ways, chosen by mode. Mode 0 only plays the URL
 * and starts playback. Any other mode also sets the shared progress text and sizes the seek bar,
 * either for time shift or for a one-day catch-up window, and reads and writes static state on the
 * activity and the channel panel.
 */
package app.live.progress;


import app.epg.AppSettings;
import app.live.cache.ChannelBase;
import app.live.menu.LiveChannelPanel;

import android.view.View;

import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.Objects;

/// 播放指定地址并刷新进度条状态
public final class LivePlayTask2 implements Runnable {
    private static final short[] encodedTable = {28772, 25149};
    public final int mode;
    public final LivePlayActivity activity;
    public final String url;

    public LivePlayTask2(int mode, LivePlayActivity activity, String url) {
        this.mode = mode;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        String url = this.url;
        LivePlayActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.playUrl(url);
                activity.startPlayback();
                break;
            default:
                Objects.requireNonNull(activity);
                // The label goes into the shared static field before playback starts, and every
                // branch later writes it into the progress view.
                LivePlayActivity.progressText = HawkKeyStrings.decodeShorts(encodedTable, 0, 2, 1680);
                activity.playUrl(url);
                LiveChannelItem channelItem = LivePlayActivity.channelPanel.currentChannel;
                // nowSeconds is read again, so the span is 86,400 seconds, or 86,401 if a second
                // boundary falls between the two reads.
                long startSeconds = (System.currentTimeMillis() / 1000)-24*60*60;//往前回看一天
                long nowSeconds = System.currentTimeMillis() / 1000;
                int seekMode = AppSettings.instance().buildEpgDates();
                // The cast binds before the division, so a player position of 125,400 ms becomes
                // 125 seconds.
                int currentPosition = (int) activity.videoView.getCurrentPosition() / 1000;
                if (ChannelBase.timeShiftEnabled) {
                    // 时移启用状态
                    if (seekMode == 0) {
                        LivePlayActivity.seekPanel.seekBar.setMin(0.0f);
                        // The bar covers the stored EPG window in seconds, e.g. a start of 3,600
                        // and an end of 10,800 give a maximum of 7,200.
                        long range = LiveChannelPanel.epgEndSeconds - LiveChannelPanel.epgStartSeconds;
                        LivePlayActivity.seekPanel.seekBar.setMax(range);
                    } else {
                        activity.progressView.setVisibility(View.GONE);
                        LivePlayActivity.seekPanel.seekBar.setProgress(currentPosition);
                    }
                    // 这里控制进度条显示
                    activity.progressView.setVisibility(View.VISIBLE);
                } else if (channelItem == null || !channelItem.getCanShiYi() || !AppSettings.instance().isEpgAvailable()) {
                    // 不支持回看：隐藏进度视图，只更新进度
                    activity.progressView.setVisibility(View.GONE);
                    LivePlayActivity.seekPanel.seekBar.setProgress(currentPosition);
                } else {
                    LivePlayActivity.seekPanel.seekBar.setMin(0.0f);
                    IndicatorSeekBar seekBar = LivePlayActivity.seekPanel.seekBar;
                    long span = nowSeconds - startSeconds;
                    seekBar.setMax(span);
                    activity.progressView.setVisibility(View.VISIBLE);
                    // Storing the window in the panel's static fields lets the time-shift branch
                    // later size the bar from the same start and end.
                    LiveChannelPanel.timeShiftDuration = span;
                    LiveChannelPanel.epgEndSeconds = nowSeconds;
                    LiveChannelPanel.epgStartSeconds = startSeconds;
                }
                // Every branch reaches this point after the seek bar and the view's visibility are set.
                activity.progressView.setText(LivePlayActivity.progressText);
                break;
        }
    }
}
