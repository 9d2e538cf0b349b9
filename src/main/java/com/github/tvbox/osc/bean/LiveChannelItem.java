/*
 * Models one channel that has several alternative source URLs, of which one, picked by
 * sourceIndex, is the url the player gets. setChannelUrls loads the sources and resets the pick to
 * the first one, and setSourceIndex moves it. isEnd tells callers when stepping on to the next
 * source would wrap round. Catch-up data arrives in one call that also enables play-back. The
 * seek-bar programme list is filled in place by the EPG code.
 */
package com.github.tvbox.osc.bean;

import java.util.ArrayList;

/** One channel: its name, number, group, play URL, source count, catch-up settings and EPG. */
public class LiveChannelItem {
    private String channelName;
    private int channelNum;
    private String channelGroupName;
    private String url;
    private ArrayList<String> channelUrls = new ArrayList<>();
    private int sourceNum;
    private int sourceIndex;
    private boolean canShiYi;
    private String catchup;
    private String catchup_source;
    /**
     * LivePlayActivity.showEpg fills this list in place with today's programmes. The list object
     * is never replaced, so showEpg can compare a result list against it by identity.
     */
    private ArrayList<Epginfo> seekbarEpgList = new ArrayList<>();

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getChannelGroupName() {
        return channelGroupName;
    }

    public void setChannelGroupName(String channelGroupName) {
        this.channelGroupName = channelGroupName;
    }

    public String getUrl() {
        return url;
    }

    /** The channel's sources, one URL each; the first is played first. */
    public ArrayList<String> getChannelUrls() {
        return channelUrls;
    }

    /**
     * Call this before setSourceIndex, because it fixes sourceNum and resets the pick to source 0.
     * An empty list leaves url null and sourceNum 0.
     */
    public void setChannelUrls(ArrayList<String> channelUrls) {
        this.channelUrls = channelUrls;
        this.sourceNum = channelUrls.size();
        this.sourceIndex = 0;
        this.url = channelUrls.isEmpty() ? null : channelUrls.get(0);
    }

    public int getSourceNum() {
        return sourceNum;
    }

    public int getSourceIndex() {
        return sourceIndex;
    }

    /** Picks the source to play; the URL becomes that source's. */
    public void setSourceIndex(int sourceIndex) {
        // The index must lie in 0..sourceNum-1, which LivePlayActivity.playNextSource keeps with
        // its modulo; otherwise channelUrls.get throws.
        this.sourceIndex = sourceIndex;
        this.url = channelUrls.get(sourceIndex);
    }

    /** Whether the source being played is the channel's last one. */
    public boolean isEnd() {
        // With 3 sources, indexes 0 and 1 give false and index 2 gives true. With no sources,
        // sourceNum - 1 is -1, so index 0 also counts as the end.
        return sourceIndex >= sourceNum - 1;
    }

    public boolean getCanShiYi() {
        return canShiYi;
    }

    public String getCatchup() {
        return catchup;
    }

    /** The channel's catch-up mode and URL template (its m3u catchup attributes); it can then play back. */
    public void setCatchup(String catchup, String catchupSource) {
        this.catchup = catchup;
        this.catchup_source = catchupSource;
        // canShiYi is set only here and only ever to true, so once catch-up data is given, even
        // null strings, the channel counts as able to play back.
        this.canShiYi = true;
    }

    public String getCatchup_source() {
        return catchup_source;
    }

    public ArrayList<Epginfo> getSeekbarEpgList() {
        return seekbarEpgList;
    }
}
