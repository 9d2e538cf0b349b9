/*
 * Starts an UpdateRunnable thread from its constructor and, once the user confirms, downloads the
 * package into the app's cache while showing progress. The fields are public so the runnable can
 * fill them: the view references, version codes, size, URL and flags. onClick handles cancel and
 * OK. download runs on a worker thread and sends every UI change back through runOnUiThread.
 */
package app.live.menu;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
    public String downloadUrl;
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
        // Touches outside the dialog do not close it, so leaving goes through the cancel button.
        setCanceledOnTouchOutside(false);
        // The check fetches over the network, so it runs off the main thread.
        new Thread(new UpdateRunnable(this, 0)).start();
    }

    @Override
    public final void onClick(View v) {
        // Buttons are matched by reference, so okButton and cancelButton must be assigned before
        // clicks arrive; clicks from other views are ignored.
        if (v == cancelButton) {
            dismiss();
            return;
        }
        if (v == okButton) {
            // The new package downloads off the main thread into the cache folder, the progress
            // area showing how far it got.
            okButton.setEnabled(false);
            cancelButton.setEnabled(false);
            frameLayout.setVisibility(View.VISIBLE);
            // The bar runs from 0 to 100 to match the percentages that showProgress receives.
            progressBar.setMax(100);
            new Thread(this::download).start();
        }
    }

    /** The downloaded package. */
    public File packageFile() {
        // The path is always the same, so each download overwrites the previous file.
        return new File(activity.getCacheDir(), "update.apk");
    }

    private void download() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // This is -1 when the server sends no length; the percentage then stays 0 until the
            // final 100.
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(packageFile())) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: 2,500,000 of 10,000,000 bytes gives 25. done*100 is computed as a
                    // long, so large files do not overflow before the division.
                    showProgress(total > 0 ? (int) (done * 100 / total) : 0);
                }
            }
            // 100 is posted once the stream is fully copied, even when the length was unknown.
            showProgress(100);
        } catch (IOException e) {
            // A failed download lets the user try again or cancel.
            activity.runOnUiThread(() -> {
                // Only an IOException reaches here; it hides the progress area and enables both
                // buttons again.
                frameLayout.setVisibility(View.GONE);
                okButton.setEnabled(true);
                cancelButton.setEnabled(true);
            });
        }
    }

    private void showProgress(int percent) {
        // Each chunk posts one UI update, with the percentage captured by value.
        activity.runOnUiThread(() -> {
            progressBar.setProgress(percent);
            percentageText.setText(percent + "%");
        });
    }
}
