/*
 * Asks the user to confirm a deletion, showing a caller-supplied message with decoded title and
 * button labels. Confirming posts a task on the event bus that carries this dialog, so the handler
 * can read its public position and activity fields; cancelling only dismisses.
 */
package app.live.menu;

import app.live.bus.EventBusHelper;
import app.live.progress.ObjectAccessors;
import app.live.progress.DispatchTask;

import app.epg.ShortArrayStringDecoder8;

import android.view.View;
import android.widget.TextView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.live.LiveHelpersKt;
import com.ku9mb.py1762.abc.R;

public class DeleteConfirmDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Read in three slices: 0 to 6 for the title, 6 and 2 for the confirm label, 8 and 2 for the
     * cancel label, together using all 10 entries.
     */
    private static final short[] encodedTable = {22966, -25102, 26694, 29356, 2998, 2999, 31447, 22819, 21547, 27253};

    public final int position;
    public final LivePlayActivity activity;

    public DeleteConfirmDialog(int position, LivePlayActivity activity, String message) {
        super(activity, R.style.CustomDialogStyleDim);
        setContentView(R.layout.dialog_delete);
        setCanceledOnTouchOutside(true);
        TextView title = findViewById(androidx.media.R.id.title);
        TextView messageText = findViewById(R.id.mes);
        messageText.setText(message);
        TextView ok = findViewById(R.id.ok);
        TextView cancel = findViewById(R.id.cancel);
        title.setText(LiveHelpersKt.decodeShortArray(encodedTable, 0, 6, 2966));
        ok.setText(ObjectAccessors.decodeChars(encodedTable, 6, 2, 697));
        cancel.setText(ShortArrayStringDecoder8.decodeShorts(encodedTable, 8, 2, 2045));
        this.position = position;
        this.activity = activity;
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * Only ok and cancel get this listener, so every other click is the confirm; the dialog is not
     * dismissed here.
     */
    @Override public final void onClick(View v) {
        if (v.getId() == R.id.cancel) dismiss();
        else EventBusHelper.post(new DispatchTask(this, 4));
    }

}
