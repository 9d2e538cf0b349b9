/*
 * Mutable editor state that is shared by reference: the group list, the group being edited (null
 * until one is chosen) and a flag for unsaved text.
 */
package app.live.common;

import com.github.tvbox.osc.bean.LiveChannelGroup;

import java.util.ArrayList;

/**
 * The state of the group-configuration editor: the groups, the one being edited and whether its
 * text changed since the last save.
 */
public class GroupConfig {
    public boolean dirty;
    public ArrayList<LiveChannelGroup> groups = new ArrayList<>();
    public LiveChannelGroup current;
}
