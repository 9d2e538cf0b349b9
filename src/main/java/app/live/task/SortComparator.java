/*
 * Compares two objects by the rule its mode picks: mode 2 by String natural order, mode 3 by each
 * Epginfo's startTimeMillis, and any other mode throws. Callers must pass objects of the type the
 * mode expects, or the casts throw ClassCastException.
 */
package app.live.task;

import com.github.tvbox.osc.bean.Epginfo;

import java.util.Comparator;

/**
 * The orderings the app sorts by, picked by mode: 2 orders texts (group names), 3 orders guide
 * entries by start time.
 */
public final class SortComparator implements Comparator<Object> {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (mode) {
            case 2:
                return ((String) a).compareTo((String) b);
            case 3:
                // Long.compare avoids the overflow that subtracting two millisecond times could
                // hit; an entry whose time text did not parse holds 0 and so sorts before every
                // parsed one.
                return Long.compare(((Epginfo) a).startTimeMillis, ((Epginfo) b).startTimeMillis);
            default:
                throw new IllegalStateException("mode " + mode);
        }
    }
}
