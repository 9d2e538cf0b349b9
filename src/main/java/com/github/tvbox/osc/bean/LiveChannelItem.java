package com.github.tvbox.osc.bean;

import java.util.ArrayList;

/** One channel: its name, number, group, play URL, source count, catch-up settings and EPG. */
public class LiveChannelItem {
    private String channelName;
    private int channelNum;
    private String channelGroupName;
    private String url;
    private int sourceNum;
    private int sourceIndex;
    private boolean canShiYi;
    private String catchup;
    private String catchup_source;
    private ArrayList<Epginfo> seekbarEpgList = new ArrayList<>();

    public String getChannelName() {
        return channelName;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public String getChannelGroupName() {
        return channelGroupName;
    }

    public String getUrl() {
        return url;
    }

    public int getSourceNum() {
        return sourceNum;
    }

    /** Whether the source being played is the channel's last one. */
    public boolean isEnd() {
        return sourceIndex >= sourceNum - 1;
    }

    public boolean getCanShiYi() {
        return canShiYi;
    }

    public String getCatchup() {
        return catchup;
    }

    public String getCatchup_source() {
        return catchup_source;
    }

    public ArrayList<Epginfo> getSeekbarEpgList() {
        return seekbarEpgList;
    }
}
