/*
 * Single-method callback; implementers get the adapter position of the row acted on.
 */
package app.compat;

/**
 * Receives the position of a row a list view acts on (focus or click).
 */
public interface ItemActionListener {
    void onItemAction(int position);
}
