/*
 * Checks for an app update in two stages chosen by type. Type 0 downloads JSON from AppContext's
 * updateUrl and copies one nested object's fields into the UpdateDialog. It compares the installed
 * versionCode with the advertised one and then queues a type 1 instance with runOnUiThread. Type 1
 * fills in and shows the dialog's views, but only when needUpdate was set. The two stages share
 * state only through the UpdateDialog fields and its static message.
 */
package app.live.menu;

import app.live.progress.HawkKeyStrings;
import app.epg.ShortArrayStringDecoder8;
import app.compat.LiveViewUtils;
import app.epg.AppContext;
import app.live.progress.ObjectAccessors;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.media.R;

import com.github.tvbox.osc.ui.activity.CompatUtils;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateRunnable implements Runnable {
    /**
     * Slices by offset: 0–4 dialog title, 5–6 ok label, 7–8 cancel label, 9–14 the nested object
     * key, 15 a single leading character, then 16–24, 25–35, 36–44, 45–51 and 52–57 for the five
     * field names.
     */
    private static final short[] encodedTable = {23355, 31578, 27994, 31394, 28614, 25998, 26314, 23056, 25678, 2673, 2644,
            2624, 2629, 2640, 2625, -2786, 1324, 1317, 1335, 1297, 1332, 1312, 1317, 1328, 1313, 522, 537, 526, 527,
            533, 531, 530, 575, 531, 536, 537, 793, 796, 776, 781, 792, 777, 800, 771, 779, 3270, 3287, 3276, 3316,
            3278, 3293, 3266, 1829, 1844, 1839, 1809, 1846, 1832};
    public final int type;
    public final UpdateDialog dialog;

    public UpdateRunnable(final UpdateDialog updateDialog, int type) {
        super();
        this.type = type;
        dialog = updateDialog;
    }

    // Type 0 fetches the update info in the background; any other type shows the dialog.
    @Override
    public final void run() {
        switch (type) {
            case 0: {
                final UpdateDialog updateDialog = dialog;
                final LivePlayActivity activity = updateDialog.activity;
                final String infoKey = ShortArrayStringDecoder8.decodeShorts(encodedTable, 9, 6, 2596);
                try {
                    final String url = AppContext.instance().updateUrl;
                    // With an empty URL nothing is fetched and no type 1 task is queued, so the
                    // dialog is never shown.
                    if (!TextUtils.isEmpty(url)) {
                        String body = com.bumptech.glide.IoUtils.get(url);
                        // If the body starts with that one character, only that character is
                        // dropped, leaving the JSON text to parse.
                        if (body != null && body.startsWith(LiveViewUtils.decodeChars(encodedTable, 15, 1, 3041))) {
                            body = body.substring(1);
                        }
                        if (!TextUtils.isEmpty(body)) {
                            final JSONObject jsonObject = new JSONObject(body);
                            // When the key is absent, the dialog fields keep whatever values they
                            // already had, and the version check below still runs.
                            if (jsonObject.has(infoKey)) {
                                final JSONObject info = jsonObject.getJSONObject(infoKey);
                                // Each getter throws JSONException if its field is missing or of
                                // the wrong type. That jumps to the catch below and skips both the
                                // version check and the UI task.
                                updateDialog.forceUpdate = info.getBoolean(ObjectAccessors.decodeChars(encodedTable, 16, 9, 1348));
                                updateDialog.latestVersionCode = info.getInt(HawkKeyStrings.decodeShorts(encodedTable, 25, 11, 636));
                                UpdateDialog.message = info.getString(CompatUtils.decodeShorts(encodedTable, 36, 9, 876));
                                updateDialog.sizeText = info.getString(ShortArrayStringDecoder8.decodeShorts(encodedTable, 45, 7, 3239));
                                updateDialog.downloadUrl = info.getString(ShortArrayStringDecoder8.decodeShorts(encodedTable, 52, 6, 1860));
                            }
                        }
                        final PackageManager packageManager = activity.getPackageManager();
                        // Resetting to 0 first means that if the package lookup fails, any
                        // positive latest version counts as newer.
                        updateDialog.currentVersionCode = 0;
                        try {
                            updateDialog.currentVersionCode = packageManager.getPackageInfo(activity.getPackageName(), 0).versionCode;
                        } catch (PackageManager.NameNotFoundException throwable) {
                            throwable.printStackTrace();
                        }
                        // Both conditions are required. With current 5 and latest 7, a force flag
                        // of true sets needUpdate and false leaves it unchanged. needUpdate is
                        // never cleared here.
                        if ((updateDialog.currentVersionCode < updateDialog.latestVersionCode) && updateDialog.forceUpdate) {
                            updateDialog.needUpdate = true;
                        }
                        // The UI task is queued even when no update is needed, and the type 1
                        // branch then does nothing.
                        activity.runOnUiThread(new UpdateRunnable(updateDialog, 1));
                    }
                } catch (JSONException | java.io.UncheckedIOException exception) {
                    exception.printStackTrace();
                }
                return;
            }
            default: {
                final UpdateDialog updateDialog = dialog;
                // Runs on the UI thread, because view access must happen there.
                if (updateDialog.needUpdate) {
                    ((TextView) updateDialog.findViewById(R.id.title)).setText(LiveHelpersKt.decodeShortArray(encodedTable, 0, 5, 2282));
                    final TextView sizeView = updateDialog.findViewById(com.ku9mb.py1762.abc.R.id.size);
                    sizeView.setText(updateDialog.sizeText);
                    // Setting the text first and then hiding the view keeps the view's contents in
                    // sync even when it is hidden.
                    if (TextUtils.isEmpty(updateDialog.sizeText)) {
                        // An empty size hides the field entirely.
                        sizeView.setVisibility(View.GONE);
                    } else {
                        sizeView.setVisibility(View.VISIBLE);
                    }
                    final TextView messageView = updateDialog.findViewById(com.ku9mb.py1762.abc.R.id.mes);
                    messageView.setText(UpdateDialog.message);
                    // Makes the message view scrollable so long text stays readable inside the
                    // fixed dialog layout.
                    messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    // These view references are stored on the dialog so its own code can reach the
                    // buttons, progress bar, percentage text and frame after this task finishes.
                    updateDialog.okButton = updateDialog.findViewById(com.ku9mb.py1762.abc.R.id.ok);
                    updateDialog.okButton.setText(LiveHelpersKt.decodeShortArray(encodedTable, 5, 2, 890));
                    updateDialog.cancelButton = updateDialog.findViewById(com.ku9mb.py1762.abc.R.id.cancel);
                    updateDialog.cancelButton.setText(ObjectAccessors.decodeChars(encodedTable, 7, 2, 2502));
                    updateDialog.progressBar = updateDialog.findViewById(com.ku9mb.py1762.abc.R.id.update_progressbar);
                    updateDialog.percentageText = updateDialog.findViewById(com.ku9mb.py1762.abc.R.id.percentage);
                    updateDialog.frameLayout = updateDialog.findViewById(com.ku9mb.py1762.abc.R.id.frameLayout);
                    // The progress frame starts hidden each time the dialog is prepared.
                    updateDialog.frameLayout.setVisibility(View.GONE);
                    // The dialog is the click listener for both buttons, so it handles ok and
                    // cancel itself.
                    updateDialog.okButton.setOnClickListener(updateDialog);
                    updateDialog.cancelButton.setOnClickListener(updateDialog);
                    updateDialog.show();
                }
                return;
            }
        }
    }
}
