/*
 * Stand-in for com.rizlee.rangeseekbar.RangeSeekBar of the rizlee RangeSeekBar library (not
 * served by the registry). This is not the library: a plain two-thumb range bar written from its
 * caller (MainActivity) with only the members it uses.
 *
 * It draws a track, the chosen segment, two thumbs and their values. The default range is 0..10
 * with step 1 until setRange is called; setRange selects the whole new range. A thumb is dragged
 * by touch, snapping to the step; when it is let go (ACTION_UP) both callbacks of the post
 * listener get the chosen range.
 */
package com.rizlee.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    private float minValue = 0f, maxValue = 10f, step = 1f;
    private float leftValue = 0f, rightValue = 10f;
    private boolean draggingLeft, dragging;
    private OnRangeSeekBarPostListener listenerPost;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(4 * density);
        rangePaint.setColor(Color.parseColor("#E53935"));
        rangePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(Color.parseColor("#E53935"));
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListenerPost(OnRangeSeekBarPostListener listenerPost) {
        this.listenerPost = listenerPost;
    }

    public void setRange(Number min, Number max, Number step) {
        this.minValue = min.floatValue();
        this.maxValue = max.floatValue();
        this.step = step.floatValue();
        this.leftValue = minValue;
        this.rightValue = maxValue;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2 + textPaint.getTextSize() * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float valueToX(float value) {
        if (maxValue <= minValue) {
            return trackStart();
        }
        return trackStart() + (value - minValue) / (maxValue - minValue) * (trackEnd() - trackStart());
    }

    private float xToValue(float x) {
        float fraction = (x - trackStart()) / Math.max(1f, trackEnd() - trackStart());
        fraction = Math.max(0f, Math.min(1f, fraction));
        float value = minValue + fraction * (maxValue - minValue);
        if (step > 0) {
            value = minValue + Math.round((value - minValue) / step) * step;
        }
        return Math.max(minValue, Math.min(maxValue, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + textPaint.getTextSize() * 1.5f + thumbRadius;
        float leftX = valueToX(leftValue);
        float rightX = valueToX(rightValue);
        canvas.drawLine(trackStart(), centerY, trackEnd(), centerY, trackPaint);
        canvas.drawLine(leftX, centerY, rightX, centerY, rangePaint);
        canvas.drawCircle(leftX, centerY, thumbRadius, thumbPaint);
        canvas.drawCircle(rightX, centerY, thumbRadius, thumbPaint);
        float textY = centerY - thumbRadius - textPaint.getTextSize() * 0.5f;
        canvas.drawText(String.valueOf(Math.round(leftValue)), leftX, textY, textPaint);
        canvas.drawText(String.valueOf(Math.round(rightValue)), rightX, textY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - valueToX(leftValue));
                float toRight = Math.abs(x - valueToX(rightValue));
                // Thumbs on one spot: the one that can still move towards the touch is taken.
                draggingLeft = toLeft < toRight || (toLeft == toRight && x < valueToX(leftValue));
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    moveThumb(x);
                    dragging = false;
                    if (listenerPost != null) {
                        listenerPost.onValuesChanged(leftValue, rightValue);
                        listenerPost.onValuesChanged(Math.round(leftValue), Math.round(rightValue));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        float value = xToValue(x);
        if (draggingLeft) {
            leftValue = Math.min(value, rightValue);
        } else {
            rightValue = Math.max(value, leftValue);
        }
        invalidate();
    }

    public interface OnRangeSeekBarPostListener {
        void onValuesChanged(float minValue, float maxValue);

        void onValuesChanged(int minValue, int maxValue);
    }
}
