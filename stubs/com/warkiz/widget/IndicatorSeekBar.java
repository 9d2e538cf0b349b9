// A stand-in for com.warkiz.widget.IndicatorSeekBar of the warkiz IndicatorSeekBar library, not the
// real library: a plain view that keeps its range and progress and draws nothing.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A seek bar with a min, a max and a progress value. */
public class IndicatorSeekBar extends View {
    private float min;
    private float max = 100f;
    private float progress;

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMin(float min) {
        this.min = min;
    }

    public void setMax(float max) {
        this.max = max;
    }

    /** Sets the progress, kept within min and max. */
    public void setProgress(float progress) {
        this.progress = Math.max(min, Math.min(max, progress));
    }
}
