/*
 * Keeps a process-wide group list and an instance slot as static fields, shared by every caller.
 */
package app.live.cache;

import java.util.ArrayList;

/**
 * Holds the group list that the channel panel's group adapter shows.
 */
public final class ListAdapterHolder {
    public static final ArrayList groups = new ArrayList();
    public static ListAdapterHolder instance;
}
