/*
 * Holds one channel group: where it sits (large group index and group index), its name, free-form
 * configuration strings, playback offset and time-shift amounts, per-group decoder and scale
 * choices, and its channels. No field is derived from another; whoever builds the group sets each
 * one through its setter. When a channel of the group plays, LivePlayActivity.playUrl hands the
 * whole group to BaseDialog.applyPlayerSettings, which is where the per-group player values are
 * read.
 */
package com.github.tvbox.osc.bean;

import java.util.ArrayList;

/**
 * A channel group inside a large group, with its per-group settings. The player settings are -1
 * when the group does not set them.
 */
public class LiveChannelGroup {
    /**
     * The position of the owning large group. Together with groupIndex it locates this group
     * without a search through the store.
     */
    private int largeGroupIndex;
    private int groupIndex;
    private String groupName;
    private String groupConfiguration;
    private String groupPlayBackConfiguration;
    private long groupPlayBackOffset;
    private long groupAddShiYiTime;
    private int groupPlayerDecode = -1;
    private int groupPlayerScale = -1;
    /**
     * Starts as an empty list, so getLiveChannels is not null until setLiveChannels is given null.
     */
    private ArrayList<LiveChannelItem> liveChannels = new ArrayList<>();

    public int getLargeGroupIndex() {
        return largeGroupIndex;
    }

    public void setLargeGroupIndex(int largeGroupIndex) {
        this.largeGroupIndex = largeGroupIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupConfiguration() {
        return groupConfiguration;
    }

    public void setGroupConfiguration(String groupConfiguration) {
        this.groupConfiguration = groupConfiguration;
    }

    public String getGroupPlayBackConfiguration() {
        return groupPlayBackConfiguration;
    }

    public long getGroupPlayBackOffset() {
        return groupPlayBackOffset;
    }

    public long getGroupAddShiYiTime() {
        return groupAddShiYiTime;
    }

    public int getGroupPlayerDecode() {
        return groupPlayerDecode;
    }

    public int getGroupPlayerScale() {
        return groupPlayerScale;
    }

    public void setGroupPlayBackConfiguration(String groupPlayBackConfiguration) {
        this.groupPlayBackConfiguration = groupPlayBackConfiguration;
    }

    public void setGroupPlayBackOffset(long groupPlayBackOffset) {
        this.groupPlayBackOffset = groupPlayBackOffset;
    }

    public void setGroupAddShiYiTime(long groupAddShiYiTime) {
        this.groupAddShiYiTime = groupAddShiYiTime;
    }

    public void setGroupPlayerDecode(int groupPlayerDecode) {
        this.groupPlayerDecode = groupPlayerDecode;
    }

    public void setGroupPlayerScale(int groupPlayerScale) {
        this.groupPlayerScale = groupPlayerScale;
    }

    public ArrayList<LiveChannelItem> getLiveChannels() {
        return liveChannels;
    }

    /**
     * The caller's list object itself is stored, not a copy, so later changes made through either
     * reference show in both.
     */
    public void setLiveChannels(ArrayList<LiveChannelItem> liveChannels) {
        this.liveChannels = liveChannels;
    }
}
