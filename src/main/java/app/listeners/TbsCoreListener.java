package app.listeners;

import com.tencent.smtt.sdk.TbsListener;

/**
 * Receives the X5 web core's download and install callbacks; type tells the caller apart.
 */
public final class TbsCoreListener implements TbsListener {
    public final int type;

    public TbsCoreListener(int type) {
        this.type = type;
    }

    @Override
    public void onDownloadFinish(int result) {
        throw new UnsupportedOperationException("issue 7");
    }

    @Override
    public void onInstallFinish(int result) {
        throw new UnsupportedOperationException("issue 7");
    }

    @Override
    public void onDownloadProgress(int progress) {
        throw new UnsupportedOperationException("issue 7");
    }
}
