/*
 * Routes clicks from an AddressDialog by action. Action 0 opens a theme picker and action 1 an
 * option picker; action 2 clears the name and URL fields and leaves edit mode; any other value
 * notifies the activity and closes the dialog. Both pickers are built the same way: a dimmed
 * dialog on the dialog_theme layout, a grid with spacing, an adapter with select and item
 * listeners, then show and jump to the index AdapterHolder returns.
 */
package app.live.menu;

import android.view.View;

import app.compat.BaseAdapter;
import app.compat.SpaceItemDecoration;
import app.epg.AdapterHolder;
import app.live.cache.OptionAdapter;
import app.live.cache.ThemeAdapter;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.ku9mb.py1762.abc.R;

import java.util.ArrayList;

public final class ThemeDialogClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Source of the theme and option lists, the activity, the input fields and the address adapter
     * used by every action.
     */
    public final AddressDialog dialog;

    public ThemeDialogClickListener(AddressDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view) {
        AddressDialog addressDialog = this.dialog;
        switch (this.action) {
            case 0: { // 弹出主题列表并定位到当前主题
                ArrayList list = addressDialog.themeList;
                LivePlayActivity activity = addressDialog.activity;
                ThemeDialog themeDialog = new ThemeDialog(activity, R.style.CustomDialogStyleDim);
                themeDialog.setContentView(R.layout.dialog_theme);
                themeDialog.setCanceledOnTouchOutside(true);
                CustomRecyclerView gridView = themeDialog.findViewById(R.id.theme_GridView);
                gridView.addItemDecoration(new SpaceItemDecoration());
                BaseAdapter adapter = new ThemeAdapter(activity, list);
                gridView.setAdapter(adapter);
                // Two separate ThemeSelectListener instances, both in mode 1, handle adapter
                // selection and grid item events.
                adapter.setOnSelectListener(new ThemeSelectListener(1, themeDialog, adapter));
                gridView.setOnItemListener(new ThemeSelectListener(1, themeDialog, adapter));
                themeDialog.show();
                // The grid is scrolled and selected only after the dialog is shown, using the
                // index AdapterHolder gives.
                int position = AdapterHolder.instance().getThemeIndex();
                gridView.moveToPosition(position);
                gridView.setSelection(position);
                return;
            }
            case 1: { // 弹出选项列表并定位到当前选项
                ArrayList list = addressDialog.optionList;
                LivePlayActivity activity = addressDialog.activity;
                OptionDialog optionDialog = new OptionDialog(activity, R.style.CustomDialogStyleDim);
                optionDialog.setContentView(R.layout.dialog_theme);
                optionDialog.setCanceledOnTouchOutside(true);
                CustomRecyclerView gridView = optionDialog.findViewById(R.id.theme_GridView);
                // Only the option dialog keeps a reference to its grid; the theme dialog does not.
                optionDialog.recyclerView = gridView;
                gridView.addItemDecoration(new SpaceItemDecoration());
                OptionAdapter adapter = new OptionAdapter(list, activity, 2);
                gridView.setAdapter(adapter);
                // Mode 0 is the adapter's select listener and mode 1 is the grid's item listener,
                // sharing the same dialog and adapter.
                adapter.setOnSelectListener(new OptionDialogListener(optionDialog, adapter, 0));
                gridView.setOnItemListener(new OptionDialogListener(optionDialog, adapter, 1));
                optionDialog.show();
                int position = AdapterHolder.instance().getOptionIndex();
                gridView.moveToPosition(position);
                gridView.setSelection(position);
                return;
            }
            case 2: // 清空输入
                addressDialog.nameEdit.setText("");
                addressDialog.urlEdit.setText("");
                // Dropping edit mode means the next save through AddressSaveClickListener appends
                // rather than replacing selectedItem.
                addressDialog.listAdapter.editing = false;
                return;
            default: // 关闭
                // The activity is told about the close before the dialog is dismissed.
                addressDialog.activity.onDialogAction(1, LivePlayActivity.ADD_ADDRESS_TAG);
                addressDialog.dismiss();
                return;
        }
    }
}
