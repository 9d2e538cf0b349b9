/*
 * Holds a local group file's path and its group name; the class has setters only, so nothing in it
 * reads the values back.
 */
package com.github.tvbox.osc.bean;

/** A local group file found on storage: its full path and the group name taken from it. */
public class LiveGroupPath {
    private String groupNamePath;
    private String groupName;

    public void setGroupNamePath(String groupNamePath) {
        this.groupNamePath = groupNamePath;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
