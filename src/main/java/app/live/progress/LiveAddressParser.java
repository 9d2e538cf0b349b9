/*
 * Samples the device's total received bytes on each run, turns the change since the last sample
 * into a speed label for the activity's speed text, and then reposts itself on the activity's
 * handler so the label refreshes about every second.
 */
package app.live.progress;

import app.compat.LiveViewUtils;
import app.live.menu.CastHelper;

import android.net.TrafficStats;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.Locale;

/**
 * 每秒根据接收字节数的增量刷新一次网速显示
 */
public final class LiveAddressParser implements Runnable {
    private static final short[] encodedTable = {352, 382, 352, 352, 285, 274, 383, 291, 983, 988, 960, 916, 1724, 1715, 1758, 1666};
    public final LivePlayActivity activity;
    public long lastRxBytes;

    public LiveAddressParser(LivePlayActivity activity) {
        this.activity = activity;
        // Taking the baseline here means the first run measures traffic since construction, not
        // since boot.
        this.lastRxBytes = TrafficStats.getTotalRxBytes();
    }

    @Override
    public final void run() {
        long totalRxBytes = TrafficStats.getTotalRxBytes();
        long delta = totalRxBytes - this.lastRxBytes;
        this.lastRxBytes = totalRxBytes;
        String speedLabel;
        if ((double) delta < 1024.0D) {
            speedLabel = LiveViewUtils.decodeChars(encodedTable, 0, 8, 336);
        } else {
            Locale locale = Locale.CHINESE;
            // Dividing twice by 1024 gives megabytes, e.g. a delta of 3,145,728 bytes yields 3.0.
            Object[] formatArgs = new Object[]{Double.valueOf((double) delta / (double)1024 / (double)1024)};
            speedLabel = String.format(locale, CastHelper.decodeShorts(encodedTable, 8, 4, 1010), formatArgs).concat(HawkKeyStrings.decodeShorts(encodedTable, 12, 4, 1777));
        }
        LivePlayActivity playActivity = this.activity;
        playActivity.speedText.setText(speedLabel);
        playActivity.handler.postDelayed(this, 1000L);
    }
}
