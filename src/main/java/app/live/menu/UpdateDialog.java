package app.live.menu;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.ku9mb.py1762.abc.R;

/**
 * Update prompt: a background {@link UpdateRunnable} reads the update info, fills this dialog and
 * shows it when a forced newer version exists.
 */
public final class UpdateDialog extends BaseDialog implements View.OnClickListener {
    /** Text of the update notes, read from the update info. */
    public static String message;

    public final LivePlayActivity activity;
    public boolean forceUpdate;
    public int latestVersionCode;
    public String sizeText;
    /** Download URL of the new package. */
    public String channelUrl;
    public int currentVersionCode;
    public boolean needUpdate;
    public TextView okButton;
    public TextView cancelButton;
    public ProgressBar progressBar;
    public TextView percentageText;
    public FrameLayout frameLayout;

    public UpdateDialog(LivePlayActivity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_update);
        setCanceledOnTouchOutside(false);
        // The check fetches over the network, so it runs off the main thread.
        new Thread(new UpdateRunnable(this, 0)).start();
    }

    @Override
    public final void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
            return;
        }
        if (v == okButton) {
            // Downloading and installing the new package.
            throw new UnsupportedOperationException("issue 8");
        }
    }
}
