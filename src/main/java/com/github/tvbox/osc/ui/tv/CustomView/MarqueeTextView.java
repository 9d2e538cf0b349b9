/*
 * Every constructor ends in setUp, so any instance shows one line with a marquee that repeats
 * forever. It also reports itself as always focused, which keeps the marquee running.
 */
package com.github.tvbox.osc.ui.tv.CustomView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text view that scrolls its text (marquee) without needing focus.
 */
public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
        setUp();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 is the platform's value for repeating the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * TextView animates a marquee only while it is focused or selected; answering true here starts
     * it without real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
