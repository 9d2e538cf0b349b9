/*
 * Draws an animated bar indicator. setLoading shows the view and starts a daemon worker while the
 * volatile running flag is set. Each onDraw draws the next frame from a counter that goes up by
 * one, and the bar heights follow a sine wave shifted for each bar. onSizeChanged sets rect's
 * bottom, which every bar stands on.
 */
package com.github.tvbox.osc.ui.tv.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.live.progress.DispatchTask;

import java.util.ArrayList;

/**
 * The loading indicator: a row of bars that a worker thread redraws while {@link #running} is set,
 * every 1000 / {@link #frameRate} ms.
 */
public class MusicLoadingView extends View {
    /**
     * Volatile because the worker thread reads it while the UI thread changes it.
     */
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

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Shows the indicator and starts its frame loop (DispatchTask mode 7 on a worker thread) when
     * loading is set, stops the loop otherwise; position is the visibility the view gets (VISIBLE
     * or GONE). Returns whether the loading state changed.
     */
    public boolean setLoading(int position, boolean loading) {
        // The visibility is applied even when the loading state stays the same.
        setVisibility(position);
        // The early return keeps a repeated call with loading set from starting a second loop
        // thread.
        if (running == loading) {
            return false;
        }
        running = loading;
        if (loading) {
            Thread loop = new Thread(new DispatchTask(this, 7));
            // A daemon thread does not keep the JVM from exiting.
            loop.setDaemon(true);
            loop.start();
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        progressWidth = w;
        rect.bottom = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The post-increment gives each redraw the next frame number: 0, 1, 2, and so on.
        draw(canvas, loadingCount++);
    }

    /**
     * Draws one frame inside rect: barCount bars (4 when unset), each as high as a sine of the
     * frame, a quarter turn after the bar before it.
     */
    public void draw(Canvas canvas, int frame) {
        int count = barCount > 0 ? barCount : 4;
        float spacing = barSpacing > 0 ? barSpacing : computeSize(4);
        // Without a set width, the bars and their count - 1 gaps share rect's width: 100 px wide,
        // 6 px gaps and 4 bars give (100 - 18) / 4 = 20.5 px per bar.
        float width = barWidth > 0 ? barWidth : (rect.width() - spacing * (count - 1)) / count;
        paint.setColor(Color.WHITE);
        for (int i = 0; i < count; i++) {
            // level runs from 0.1 to 1.0 and repeats every frameRate frames. Bar i lags by i *
            // frameRate / 4 frames, a quarter period, so with 4 bars the last one trails the first
            // by three quarters of a cycle.
            float level = 0.55f + 0.45f * (float) Math.sin((frame + i * frameRate / 4.0) * 2 * Math.PI / frameRate);
            float left = rect.left + i * (width + spacing);
            // The top sits at bottom * (1 - level): a level of 1.0 fills the full height, and 0.1
            // leaves the top 90% empty.
            canvas.drawRect(left, rect.bottom * (1 - level), left + width, rect.bottom, paint);
        }
    }

    /** The size in pixels of a size in dp. */
    public int computeSize(float size) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 4 dp at density 1.33 is 5.32 +
        // 0.5 = 5.82, which gives 5.
        return (int) (size * getResources().getDisplayMetrics().density + 0.5f);
    }
}
