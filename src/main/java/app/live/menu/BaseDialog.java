/*
 * Thin subclass of the platform Dialog that the live menu dialogs extend, passing the context and
 * optional theme straight through.
 */
package app.live.menu;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the live menu dialogs: a plain platform dialog.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
