package app.live.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler whose messages act on owner; mode tells what owner is (1: LiveInfoDialog).
 */
public final class InfoHandler extends Handler {
    public final Object owner;
    public final int mode;

    public InfoHandler(Object owner, int mode) {
        super(Looper.getMainLooper());
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void handleMessage(Message msg) {
        throw new UnsupportedOperationException("issue 8");
    }
}
