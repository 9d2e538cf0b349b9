package com.github.tvbox.osc.bean;

import java.util.ArrayList;

/** A top-level group of the channel list; it holds channel groups. */
public class LargeLiveGroup {
    private ArrayList<LiveChannelGroup> liveChannelGroups = new ArrayList<>();

    public ArrayList<LiveChannelGroup> getLiveChannelGroups() {
        return liveChannelGroups;
    }
}
