/*
 * Handles clicks for one button of the input dialog by the mode set at construction: mode 0 clears
 * the name and URL fields and ends the adapter's editing state, while any other mode reports
 * action 2 with the current source key to the activity, then dismisses the dialog.
 */
package app.live.menu;

import android.view.View;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public final class InputDialogClickListener implements View.OnClickListener {

    public final InputDialog dialog;
    public final int mode;


    public InputDialogClickListener(InputDialog dialog, int mode) {

        this.mode = mode;

        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        switch (mode) {


            case 0:

                dialog.nameEdit.setText("");

                dialog.urlEdit.setText("");

                dialog.adapter.editing = false;

                break;

            default:
                dialog.activity.onDialogAction(2, LivePlayActivity.sourceKey);

                dialog.dismiss();
                break;

        }

    }



}
