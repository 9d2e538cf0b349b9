/*
 * Holds one top-level group of the channel list: a name, plus channel groups that callers add
 * straight into the list the getter returns, since the list has no setter.
 */
package com.github.tvbox.osc.bean;

import java.util.ArrayList;

/** A top-level group of the channel list (one source's list); it holds channel groups. */
public class LargeLiveGroup {
    private String largeGroupName;
    /**
     * The list is made empty here and never replaced, so getLiveChannelGroups never returns null.
     */
    private ArrayList<LiveChannelGroup> liveChannelGroups = new ArrayList<>();

    public String getLargeGroupName() {
        return largeGroupName;
    }

    public void setLargeGroupName(String largeGroupName) {
        this.largeGroupName = largeGroupName;
    }

    public ArrayList<LiveChannelGroup> getLiveChannelGroups() {
        return liveChannelGroups;
    }
}
