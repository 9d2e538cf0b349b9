/*
 * A mutable holder of a seek bar and two time views; nothing here sets them, so the owner assigns
 * the fields.
 */
package app.live.menu;

import android.widget.TextView;

import com.warkiz.widget.IndicatorSeekBar;

/**
 * Holds the seek bar of a settings panel.
 */
public class SeekBarPanel {
    public IndicatorSeekBar seekBar;
    /** The time views beside the seek bar (the live screen's bottom panel). */
    public TextView currentTimeView;
    public TextView totalTimeView;
}
