package com.github.tvbox.osc.ui.tv.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * The loading indicator: a row of bars that a worker thread redraws while {@link #running} is set,
 * every 1000 / {@link #frameRate} ms.
 */
public class MusicLoadingView extends View {
    public volatile boolean running;
    public final RectF rect = new RectF();
    public float progressWidth;
    public int frameRate = 25;
    public int barCount;
    public final ArrayList bars = new ArrayList();
    public RectF barRect;
    public int barWidth;
    public int barSpacing;
    public int loadingProgress;
    public int loadingCount;
    public float alpha;
    public boolean isBusy;
    public boolean loadingFlag;
    public boolean passwordLayoutFlag;
    public int leftLayoutValue;
    public int rightPanelFlag;
    public int gridCountValue;
    public int heightValue;
    public final ArrayList loadingItems = new ArrayList();

    public MusicLoadingView(Context context) {
        super(context);
    }

    public MusicLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setLoading(int position, boolean loading) {
        throw new UnsupportedOperationException("issue 5");
    }

    public void draw(Canvas canvas, int frame) {
        throw new UnsupportedOperationException("issue 5");
    }

    public int computeSize(float size) {
        throw new UnsupportedOperationException("issue 5");
    }
}
