/*
 * Extends RecyclerView with a stored item-action listener, an item count that works without an
 * adapter, and a select call that scrolls to a row and then focuses it. When the row has no view
 * yet, the select call tries once more after the next layout. The other public fields are plain
 * state that callers read and set.
 */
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

    public void setOnItemListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    /**
     * Returns 0 instead of failing when no adapter is set.
     */
    public int getItemCount() {
        Adapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Scrolls only; unlike setSelection, it gives no row focus.
     */
    public void moveToPosition(int position) {
        scrollToPosition(position);
    }

    /** Scrolls to the row at position and focuses it once it is laid out. */
    public void setSelection(int position) {
        scrollToPosition(position);
        // Posted so the layout that scrollToPosition requests can run before the row's view is
        // looked up.
        post(() -> {
            if (!focusRow(position)) {
                // Not laid out yet (a list just shown): once its next layout is done.
                getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first, so the listener fires for a single layout; if the row is
                        // still missing then, no row gets focus.
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        focusRow(position);
                    }
                });
            }
        });
    }

    /**
     * Returns false when the position has no bound view holder or when the view refuses focus.
     */
    private boolean focusRow(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        return holder != null && holder.itemView.requestFocus();
    }
}
