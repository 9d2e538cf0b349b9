package com.github.tvbox.osc.ui.tv.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.compat.ItemActionListener;

/**
 * The grid and list view of the menus and dialogs: a RecyclerView that reports item actions to a
 * listener and can move to and focus a position.
 */
public class CustomRecyclerView extends RecyclerView {
    public ItemActionListener itemActionListener;
    public boolean isScrolling;
    public boolean activity;
    public int loadingAreaHeight;
    public int recyclerValue;

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(Context context, AttributeSet attrs) {
        throw new UnsupportedOperationException("issue 5");
    }

    public void setOnItemListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    public int getItemCount() {
        Adapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public void moveToPosition(int position) {
        scrollToPosition(position);
    }

    /** Focuses the row at position once it is laid out. */
    public void setSelection(int position) {
        post(() -> {
            ViewHolder holder = findViewHolderForAdapterPosition(position);
            if (holder != null) {
                holder.itemView.requestFocus();
            }
        });
    }
}
