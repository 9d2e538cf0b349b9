/*
 * A Runnable bound to one view that, when run in mode 7, makes the view clickable again; other
 * modes do nothing.
 */
package app.view;

import android.view.View;

/**
 * Posted job on a view; mode 7 makes the view clickable again.
 */
public final class ViewRunnable implements Runnable {
    public final View view;
    public final int mode;

    public ViewRunnable(View view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 7) {
            view.setClickable(true);
        }
    }
}
