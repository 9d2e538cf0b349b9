/*
 * Mutable holder of one SourceItem, null until a caller assigns it.
 */
package app.live.menu;

import app.live.source.SourceItem;

/**
 * Holds the source item of a list row.
 */
public class SourceItemHolder {
    public SourceItem sourceItem;
}
