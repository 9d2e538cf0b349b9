/*
 * A dialog whose long-click handler copies the crash view's text to the clipboard and shows a
 * toast, and whose click handler ends the app's process. The service name and all shown strings
 * come from slices of one short table, each decoded with its own key.
 */
package app.live.menu;

import app.compat.LiveViewUtils;

import app.epg.ShortArrayStringDecoder8;
import app.epg.AppLog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ku9mb.py1762.abc.R;

public final class AppSettings extends BaseDialog implements View.OnClickListener, View.OnLongClickListener {

    public AppSettings(Context context) {
        super(context);
    }

    /**
     * Returns true for every view, so a long click is consumed even when it is not on the crash
     * text.
     */
    @Override public final boolean onLongClick(View v) {
        if (v.getId() == R.id.Crash_text) {
            final String text = ((TextView) v).getText().toString();
            Context context = v.getContext();
            ClipboardManager clipboard =
                    (ClipboardManager) context.getSystemService(StringCrypt.decodeShorts(encodedTable, 0, 9, 1444));
            clipboard.setPrimaryClip(ClipData.newPlainText(ShortArrayStringDecoder8.decodeShorts(encodedTable, 9, 4, 2979), text));
            AppLog.showToast(0, LiveViewUtils.decodeChars(encodedTable, 13, 14, 2158));
        }
        return true;
    }
    @Override public final void onClick(View v) {
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    /**
     * Read in consecutive slices (offset 0 length 9, then 9 and 4, then 13 and 14), which use all
     * 27 entries; changing one length shifts the offsets after it.
     */
    private static final short[] encodedTable = {1479,1480,1485,1492,1478,1483,1477,1494,1472,3031,3014,3035,3031,2093,2076,2063,2077,2054,28043,22457,21916,20835,23128,23134,23044,-31398,28433};
}
