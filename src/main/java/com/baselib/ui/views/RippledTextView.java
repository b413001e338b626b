package com.baselib.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button that draws a ripple growing from its centre. {@link #startRipple()} starts it,
 * and it repeats after the delay set by {@link #setDelayTime}, until the view leaves the window.
 */
public class RippledTextView extends TextView {

    private static final long RIPPLE_DURATION = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            startRipple();
        }
    };

    private long delayTime;

    private ValueAnimator animator;

    /** How far the ripple has grown, from 0 to 1; below 0 while none shows. */
    private float progress = -1;

    public RippledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public void startRipple() {
        stopRipple();
        final ValueAnimator ripple = ValueAnimator.ofFloat(0f, 1f).setDuration(RIPPLE_DURATION);
        ripple.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ripple.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progress = -1;
                invalidate();
                // A ripple that was stopped or replaced does not come back.
                if (animator == ripple) {
                    postDelayed(repeat, delayTime);
                }
            }
        });
        animator = ripple;
        ripple.start();
    }

    private void stopRipple() {
        removeCallbacks(repeat);
        ValueAnimator running = animator;
        animator = null;
        if (running != null) {
            running.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRipple();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress >= 0) {
            paint.setAlpha((int) (96 * (1 - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.max(getWidth(), getHeight()) / 2f * progress, paint);
        }
        super.onDraw(canvas);
    }
}
