/*
 * A single static, shared list of time-zone AddressItems; the private constructor prevents
 * instances.
 */
package app.live.menu;

import com.github.tvbox.osc.bean.AddressItem;

import java.util.ArrayList;

/**
 * Holds the time-zone entries offered as addresses, filled by LivePlayTask.
 */
public final class LiveSourceStore {
    public static final ArrayList<AddressItem> timeZones = new ArrayList<>();

    private LiveSourceStore() {
    }
}
