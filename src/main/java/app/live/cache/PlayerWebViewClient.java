/*
 * Plain holder of one mutable item list, null until something assigns it.
 */
package app.live.cache;

import java.util.ArrayList;

/**
 * Holds the items a web player page reports.
 */
public class PlayerWebViewClient {
    public ArrayList items;
}
