/*
 * Compares two EPG entries, which must be Epginfo objects, by start time so that sorting puts
 * earlier programmes first.
 */
package app.epg;

import com.github.tvbox.osc.bean.Epginfo;

import java.util.Comparator;

/**
 * Orders EPG entries; mode 3 (the one EpgParser uses) sorts by start time.
 */
public final class EpgComparators implements Comparator<Object> {
    public final int mode;

    public EpgComparators(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object a, Object b) {
        // The mode field takes no part: every comparison is by startTimeMillis, and equal start
        // times compare as 0.
        return Long.compare(((Epginfo) a).startTimeMillis, ((Epginfo) b).startTimeMillis);
    }
}
