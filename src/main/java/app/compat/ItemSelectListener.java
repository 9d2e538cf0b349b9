/*
 * Its method has the same signature as ItemActionListener's, so one method can serve both.
 */
package app.compat;

/**
 * Receives the position of a row picked in a list (adapters call it when a row is chosen).
 */
public interface ItemSelectListener {
    void onItemAction(int position);
}
