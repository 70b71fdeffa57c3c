/*
 * Custom view that draws a round check box from its public fields. onSizeChanged derives the
 * geometry. setChecked resets the animation flags and starts a CheckBoxStartAnimation. onDraw
 * paints the fill, the ring and the tick from the flags and radii. While animating is false, the
 * box is drawn fully in its final state. Clicks go to a CheckBoxClickListener installed in the
 * constructor.
 */
package com.tortemex.tinypng.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import app.ui.anim.CheckBoxClickListener;
import app.ui.anim.CheckBoxStartAnimation;

/**
 * Round check box. A change of state animates in 20 ms frames on handler: the fill grows (or
 * shrinks), then the tick's short stroke and its long stroke are drawn.
 */
public class CircleCheckBox extends View {
    /**
     * Main-looper handler. setChecked clears every message and callback on it, so it must carry
     * only this view's animation frames.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean checked;
    public boolean animating;
    /**
     * While drawingTick is set, the short stroke ends at the tick's mid point; drawingTickStart
     * set as well means only that short stroke is drawn.
     */
    public boolean drawingTick;
    public boolean drawingTickStart;
    /**
     * Length of one animation phase in ms, and the time spent in the current phase.
     */
    public float duration = 200f;
    public int elapsed;
    public float centerX, centerY, radius;
    /**
     * radiusRange is the largest fill radius and equals radius; fillRadius is the fill's current
     * radius during an animation.
     */
    public float radiusRange, fillRadius;
    /**
     * tickSize is 0.35 of the radius; the mid and end points are used only while drawingTick is
     * set.
     */
    public float tickSize, tickMidX, tickMidY, tickEndX, tickEndY;

    public CircleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths scale with density: on a 3.0 screen the ring stroke is 6 px and the tick
        // stroke 7.5 px.
        float density = context.getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        circlePaint.setColor(Color.WHITE);
        fillPaint.setColor(Color.parseColor("#2196F3"));
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeWidth(2.5f * density);
        tickPaint.setColor(Color.WHITE);
        setOnClickListener(new CheckBoxClickListener(this));
    }

    /**
     * Sets duration. The frame step in setChecked divides by it, so 200 ms gives 10 frames of 20
     * ms.
     */
    public void setTotal_time(float time) {
        duration = time;
    }

    /**
     * Stores the state and, when it changes, animates towards it.
     */
    public void setChecked(boolean checked) {
        boolean changed = this.checked != checked;
        this.checked = checked;
        // Pending frames are cleared first, so an animation still running from an earlier change
        // stops before the new one starts.
        handler.removeCallbacksAndMessages(null);
        animating = false;
        drawingTick = false;
        drawingTickStart = false;
        elapsed = 0;
        // Setting the same state again still cancels any running animation and shows the final
        // state at once.
        if (changed) {
            // One frame's step from the far end, so the last frame lands on the end value.
            float step = radiusRange / (duration / 20);
            // With radiusRange 40 and duration 200 there are 10 frames and a step of 4: checking
            // starts the fill at 4, unchecking at 36.
            fillRadius = checked ? step : radiusRange - step;
            animating = true;
            new CheckBoxStartAnimation(this).run();
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        // Inset by the ring's stroke width: a 100 px square at density 2 has a 4 px stroke, giving
        // radius 46 and tickSize 16.1.
        radius = Math.min(w, h) / 2f - circlePaint.getStrokeWidth();
        radiusRange = radius;
        tickSize = radius * 0.35f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While animating, the fill radius is clamped to 0..radiusRange, so a step that overshoots
        // never draws past the ring.
        float fill = animating ? Math.max(0, Math.min(fillRadius, radiusRange)) : (checked ? radiusRange : 0);
        if (fill > 0) {
            canvas.drawCircle(centerX, centerY, fill, fillPaint);
        }
        // The ring is drawn after the fill so it stays on top.
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        if (drawingTick) {
            canvas.drawLine(centerX - tickSize, centerY, tickMidX, tickMidY, tickPaint);
            if (!drawingTickStart) {
                canvas.drawLine(tickMidX, tickMidY, tickEndX, tickEndY, tickPaint);
            }
        } else if (checked && !animating) {
            // Where a 200 ms animation leaves the tick.
            float midX = centerX + 0.1f * tickSize, midY = centerY + 1.1f * tickSize;
            canvas.drawLine(centerX - tickSize, centerY, midX, midY, tickPaint);
            // The long stroke rises at 45 degrees, 1.7 tickSize along each axis. With tickSize
            // 16.1 that is about 27 px right and 27 px up from the mid point.
            canvas.drawLine(midX, midY, midX + 1.7f * tickSize, midY - 1.7f * tickSize, tickPaint);
        }
    }
}
