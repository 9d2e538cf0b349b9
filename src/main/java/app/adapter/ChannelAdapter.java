/*
 * Single callback interface; implementers receive the adapter position of the clicked row.
 */
package app.adapter;

/**
 * Told about the row clicked in a list.
 */
public interface ChannelAdapter {
    void onItemClick(int position);
}
