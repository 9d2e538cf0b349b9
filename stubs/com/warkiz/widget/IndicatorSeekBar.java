// A stand-in for com.warkiz.widget.IndicatorSeekBar of the warkiz IndicatorSeekBar library, not the
// real library: a plain seek bar with a min, a max and a progress, drawn as a track and a thumb,
// moved by touch or the left and right keys, telling a listener when the user has moved it.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/** A seek bar with a min, a max and a progress value. */
public class IndicatorSeekBar extends View {
    private float min;
    private float max = 100f;
    private float progress;
    private OnSeekChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Told when the user starts and stops moving the bar; the progress is then read from it. */
    public interface OnSeekChangeListener {
        void onStartTrackingTouch(IndicatorSeekBar seekBar);

        void onStopTrackingTouch(IndicatorSeekBar seekBar);
    }

    public IndicatorSeekBar(Context context) {
        super(context);
        setFocusable(true);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public void setMin(float min) {
        this.min = min;
        setProgress(progress);
    }

    public void setMax(float max) {
        this.max = max;
        setProgress(progress);
    }

    /** Sets the progress, kept within min and max. */
    public void setProgress(float progress) {
        this.progress = Math.max(min, Math.min(max, progress));
        invalidate();
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /** The part of the range done, 0 to 1. */
    private float fraction() {
        return max > min ? (progress - min) / (max - min) : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = getHeight() / 2f;
        float left = getPaddingLeft();
        float thumbX = left + width * fraction();
        paint.setStrokeWidth(Math.max(2f, getHeight() / 8f));
        paint.setColor(0x66FFFFFF);
        canvas.drawLine(left, y, left + width, y, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawLine(left, y, thumbX, y, paint);
        canvas.drawCircle(thumbX, y, Math.max(4f, getHeight() / 3f), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return false;
        }
        float x = Math.max(0f, Math.min(width, event.getX() - getPaddingLeft()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgress(min + (max - min) * x / width);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(min + (max - min) * x / width);
                return true;
            case MotionEvent.ACTION_UP:
                setProgress(min + (max - min) * x / width);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Left and right move the bar by a hundredth of its range. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (listener != null) {
                listener.onStartTrackingTouch(this);
            }
            float step = Math.max(1f, (max - min) / 100f);
            setProgress(progress + (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? step : -step));
            if (listener != null) {
                listener.onStopTrackingTouch(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
