/*
 * Logs the web core's download and install callbacks under one tag. Each log line starts with the
 * caller's type number, so lines from different callers can be told apart.
 */
package app.listeners;

import android.util.Log;

import com.tencent.smtt.sdk.TbsListener;

/**
 * Receives the X5 web core's download and install callbacks; type tells the caller apart. They
 * are only logged: an installed core takes effect at the next start of the web view.
 */
public final class TbsCoreListener implements TbsListener {
    private static final String TAG = "TbsCoreListener";

    public final int type;

    public TbsCoreListener(int type) {
        this.type = type;
    }

    @Override
    public void onDownloadFinish(int result) {
        // For example, type 2 with result 0 logs "2 download finished: 0".
        Log.d(TAG, type + " download finished: " + result);
    }

    @Override
    public void onInstallFinish(int result) {
        Log.d(TAG, type + " install finished: " + result);
    }

    @Override
    public void onDownloadProgress(int progress) {
        Log.d(TAG, type + " download progress: " + progress);
    }
}
