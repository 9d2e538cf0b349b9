/*
 * Holder of one settings row; the text view field is set separately by whoever builds the holder,
 * such as BaseSettingAdapter.createRow.
 */
package app.compat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a settings list: one text view.
 */
public class SettingViewHolder extends RecyclerView.ViewHolder {
    public TextView textView;

    public SettingViewHolder(View itemView) {
        super(itemView);
    }
}
