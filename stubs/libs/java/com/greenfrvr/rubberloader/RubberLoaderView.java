/*
 * Stand-in for com.greenfrvr.rubberloader.RubberLoaderView of the rubber-loader library (not
 * served by the registry). This is not the library: a plain View written from its caller
 * (SplashActivity) with only startLoading, which starts a pulsing pair of circles that runs until
 * the view is detached.
 */
package com.greenfrvr.rubberloader;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RubberLoaderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fraction;

    public RubberLoaderView(Context context) {
        this(context, null);
    }

    public RubberLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#E53935"));
    }

    public void startLoading() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(700);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * 2, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = Math.min(getWidth() / 4f, getHeight() / 2f);
        float centerY = getHeight() / 2f;
        float leftRadius = maxRadius * (0.4f + 0.6f * fraction);
        float rightRadius = maxRadius * (1f - 0.6f * fraction);
        canvas.drawCircle(getWidth() / 2f - maxRadius, centerY, leftRadius, paint);
        canvas.drawCircle(getWidth() / 2f + maxRadius, centerY, rightRadius, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
