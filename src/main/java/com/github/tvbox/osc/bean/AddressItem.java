/*
 * A plain bean for one source address. Each new instance draws a fresh itemId from the
 * process-wide counter behind newId, and equality and hashing look only at URL and name.
 */
package com.github.tvbox.osc.bean;

import java.util.Objects;

/**
 * One live source address as stored in the address list: its URL, display name, the id of its
 * cache file and whether it is selected. Two items are equal when URL and name match.
 */
public class AddressItem {
    private String liveUrl;
    private String liveUrlName;
    // A new address gets its own id (the name of its cache file): the time in milliseconds, one
    // more than the last id given when that is not later. A stored address keeps its stored id.
    private static long lastId;
    /**
     * The initializer runs for every new item, even one that later receives its stored id through
     * setItemId, so each construction advances lastId.
     */
    private String itemId = newId();
    private boolean selected;

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLiveUrlName() {
        return liveUrlName;
    }

    public void setLiveUrlName(String liveUrlName) {
        this.liveUrlName = liveUrlName;
    }

    public static synchronized String newId() {
        // Taking the larger of lastId + 1 and the clock keeps ids rising within the process: with
        // lastId 1000 and the clock still at 1000, the next id is 1001, and a second call in that
        // millisecond gives 1002. lastId starts at 0, so the first id is the current time.
        lastId = Math.max(lastId + 1, System.currentTimeMillis());
        return String.valueOf(lastId);
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AddressItem)) {
            return false;
        }
        AddressItem other = (AddressItem) o;
        // itemId and selected are left out, so two items with the same URL and name but different
        // cache ids are equal; either compared field may be null.
        return Objects.equals(liveUrl, other.liveUrl) && Objects.equals(liveUrlName, other.liveUrlName);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal items share a hash code, as
        // hash-based collections require.
        return Objects.hash(liveUrl, liveUrlName);
    }
}
