/*
 * Draws a progress ring centred in the view, a moving dot with a glow at the arc's end, a gradient
 * percentage label, and a cross in the top-right corner that acts as an exit button. onSizeChanged
 * builds every size-dependent path and shader, so it must run before the first draw or touch.
 * setPoint animates the arc from the last target to a new one by appending ring segments to
 * progressPath, and onDraw renders that path. The static phase chooses between the progress, pause
 * and done drawings, and it is shared by all instances.
 */
package com.tortemex.tinypng.CustomViews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.ui.anim.RingLoadingUpdateListener;
import app.ui.anim.RingLoadingEndListener;
import app.ui.anim.RingLoadingRotateListener;
import app.ui.anim.RingLoadingPathListener;
import app.ui.anim.RingLoadingContourListener;
import app.ui.anim.RingLoadingSweepListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * <p>Gradient progress ring with a moving dot, a percentage label and an exit button
 * in the top right corner.</p>
 */

public class RingLoadingGradientView
        extends View {

    public final static int PHASE_DOWN = 0;
    public final static int PHASE_PAUSE = 1;
    public final static int PHASE_DONE = 2;

    /**
     * This is static, so all ring views share one phase. Each constructor call resets it to
     * PHASE_DOWN.
     */
    public static int phase;

    /**
     * Turns a fraction into a whole percentage with a sign, for example 0.42 becomes "42%".
     */
    public final DecimalFormat percentFormat = new DecimalFormat("0%");
    /**
     * With innerRadius at 5, this is 20. It sets both the starting glow size and the reach of the
     * glow gradient.
     */
    public final float baseRadius;
    public float glowRadius;
    public Paint ringPaint;
    public Paint arcPaint;
    public Paint dotPaint;
    public Paint glowPaint;
    public Paint textPaint;
    public Paint tickPaint;
    public Paint crossPaint;
    public Path ringPath;
    public Path progressPath;
    public Path tickPath;
    public Path pausePath;
    public Path crossPath;
    public Path crossStrokeA;
    public Path crossStrokeB;
    public Path donePath;
    public Path baselinePath;
    /**
     * These measure the ring, the tick and the cross paths, and they become valid only after
     * onSizeChanged has set their paths.
     */
    public PathMeasure ringMeasure = new PathMeasure();
    public PathMeasure tickMeasure = new PathMeasure();
    public PathMeasure crossMeasure = new PathMeasure();
    /**
     * Receives the x and y coordinates from getPosTan and is reused on every frame to avoid
     * allocating an array.
     */
    public final float[] position = new float[2];
    public ValueAnimator progressAnimator;
    public ValueAnimator pulseAnimator;
    public ValueAnimator finishAnimator;
    public AnimatorSet animatorSet;
    public final ArrayList<Animator> animators = new ArrayList<>();

    public int viewWidth;
    public int viewHeight;

    public int radius;
    public float dotX;
    public float dotY;
    public float trackX;
    public float trackY;
    public float progress;
    public float sweepAngle;
    /**
     * Distances along the ring's length, not angles. segmentStart marks the end of the slice
     * already appended to progressPath.
     */
    public float segmentStart;
    public float segmentEnd;
    public float pendingProgress;
    /**
     * The progress fraction that the next setPoint animation starts from.
     */
    public float lastProgress = 0;
    public String label = "0%";

    /**
     * Only the constructor's progress animator reads this. It runs once, at construction.
     */
    public int duration = 5000;
    public int innerRadius = 5;

    public RectF exitRect;
    public OnExitClickListener exitListener;
    public boolean pressed;

    public RingLoadingGradientView(Context context , @Nullable AttributeSet attrs) {
        super(context, attrs);
        baseRadius = innerRadius * 4;
        glowRadius = baseRadius;

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(10);

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(10);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setColor(0xb3FFFFFF);


        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        // The gradient is centred at the origin. It still follows the dot because onDraw
        // translates the canvas to the dot before drawing the glow.
        RadialGradient radialGradient = new RadialGradient(0, 0, baseRadius - 2,
                0xb3ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
        glowPaint.setShader(radialGradient);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(64);
        textPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                "Cairo-SemiBold.ttf"));

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeWidth(10);
        tickPaint.setStrokeJoin(Paint.Join.ROUND);

        crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeWidth(10);
        crossPaint.setColor(Color.WHITE);

        ringPath = new Path();
        progressPath = new Path();
        tickPath = new Path();
        pausePath = new Path();
        crossPath = new Path();
        crossStrokeA = new Path();
        crossStrokeB = new Path();
        donePath = new Path();
        baselinePath = new Path();


        // Runs from 0 to 1 over duration with even pacing, and starts at the end of the
        // constructor.
        progressAnimator = ValueAnimator.ofFloat(0, 1);
        animators.add(progressAnimator);
        progressAnimator.addUpdateListener(new RingLoadingUpdateListener(this));
        progressAnimator.addListener(new RingLoadingEndListener(this));
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new LinearInterpolator());


        // Repeats forever, swinging between 0.25 and 1 and back every 500 ms.
        pulseAnimator = ValueAnimator.ofFloat(0.25f, 1);
        animators.add(pulseAnimator);
        pulseAnimator.addUpdateListener(new RingLoadingRotateListener(this));
        pulseAnimator.setDuration(500);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setInterpolator(new LinearInterpolator());


        // Built and configured here but not started in this class.
        finishAnimator = ValueAnimator.ofFloat(0, 1);
        animators.add(finishAnimator);
        finishAnimator.addUpdateListener(new RingLoadingPathListener(this));
        finishAnimator.setDuration(1000);
        finishAnimator.setRepeatCount(0);
        finishAnimator.setInterpolator(new LinearInterpolator());


        ValueAnimator tickerAnimator = ValueAnimator.ofFloat(0, 1);
        tickerAnimator.setDuration(500);
        animators.add(tickerAnimator);
        tickerAnimator.addUpdateListener(new RingLoadingContourListener(this));


        ValueAnimator lastAnimator = ValueAnimator.ofFloat(0, 1);
        lastAnimator.setDuration(500);
        animators.add(lastAnimator);
        lastAnimator.addUpdateListener(new RingLoadingSweepListener(this));

        // Plays the contour animator first and the sweep animator after it finishes. This set is
        // never started here.
        animatorSet = new AnimatorSet();
        animatorSet.play(tickerAnimator).before(lastAnimator);

        phase = PHASE_DOWN;
        progressAnimator.start();
        pulseAnimator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the view's centre. All paths are built around the centre, except
        // exitRect, which uses view coordinates.
        canvas.translate(viewWidth / 2, viewHeight / 2);

        // Drawn before the phase switch, so the exit cross appears in every phase.
        canvas.drawPath(baselinePath, crossPaint);
        switch (phase) {
            case PHASE_DOWN:

                canvas.drawCircle(0, 0, radius, ringPaint);

                // With a text size of 64, a baseline at y = 32 centres the label vertically on the
                // origin. The text gradient's span from -32 to 32 matches this.
                canvas.drawText(label, 0, 32, textPaint);

                canvas.drawPath(progressPath, arcPaint);

                // Draw the ball
                canvas.translate(dotX, dotY);

                // The canvas is already translated to the dot, so both circles are centred on the
                // arc's current end.
                canvas.drawCircle(0, 0, innerRadius, dotPaint);

                // Draw the ball outer
                canvas.drawCircle(0, 0, glowRadius, glowPaint);
                break;

            case PHASE_PAUSE:

                // Draw progressbar
                canvas.drawCircle(0, 0, radius, arcPaint);

                canvas.drawPath(pausePath, tickPaint);

                canvas.translate(dotX, dotY);
                break;

            case PHASE_DONE:


                // Draw progressbar
                canvas.drawCircle(0, 0, radius, arcPaint);

                canvas.drawPath(donePath, tickPaint);

                canvas.translate(dotX, dotY);
                break;
        }
    }

    @Override
    public void onSizeChanged(int w , int h , int oldw , int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // For example, a 800 by 1200 view gives a radius of 200.
        radius = Math.min(w, h) / 4;

        // Starts at 12 o'clock and runs clockwise. These paths are built again on each size change.
        ringPath.reset();
        tickPath.reset();
        crossStrokeA.reset();
        crossStrokeB.reset();
        crossPath.reset();
        baselinePath.reset();
        // Starts at -90 degrees, which is the top, and sweeps just short of a full turn.
        // ringMeasure is closed so it can measure the whole loop.
        ringPath.addArc(new RectF(-radius, -radius, radius, radius), -90, 359.99f);
        ringMeasure.setPath(ringPath, true);

        // With a radius of 200, integer division gives the points (-66, -10), (-10, 50) and (66,
        // -50).
        tickPath.moveTo(-radius / 3, -10);
        tickPath.lineTo(-10, radius / 4);
        tickPath.lineTo(radius / 3, -radius / 4);

        tickMeasure.setPath(tickPath, false);

        // 200 * 25 / 80 truncates to 62, so each diagonal spans from -62 to 62 on both axes.
        crossStrokeA.moveTo(-radius * 25 / 80, -radius * 25 / 80);
        crossStrokeA.lineTo(radius * 25 / 80, radius * 25 / 80);

        crossStrokeB.moveTo(radius * 25 / 80, -radius * 25 / 80);
        crossStrokeB.lineTo(-radius * 25 / 80, radius * 25 / 80);

        crossPath.addPath(crossStrokeB);

        crossPath.addPath(crossStrokeA);

        crossMeasure.setPath(crossPath, false);

        int padding = 30;
        // This rect is in view coordinates, not centred ones. For an 800-wide view it runs from x
        // 700 to 770 and from y 30 to 100.
        exitRect = new RectF(w - 2 * padding - 40,
                padding,
                w - padding,
                100);

        // These points are in centred coordinates. For an 800 by 1200 view they draw two 40-pixel
        // diagonals covering view x 730 to 770 and y 30 to 70, inside exitRect.
        baselinePath.moveTo(w / 2 - 40 - 30, -h / 2 + padding);
        baselinePath.lineTo(w / 2 - 30, -h / 2 + padding + 40);

        baselinePath.moveTo(w / 2 - 30, -h / 2 + padding);
        baselinePath.lineTo(w / 2 - 30 - 40, -h / 2 + padding + 40);


        // Both gradients run top to bottom, one across the ring's diameter and one across the
        // label's height. The tick uses the ring's gradient.
        Shader arcShader = new LinearGradient(0, -radius, 0, radius,
                new int[]{0xff04eaf6, 0xff6a65fe}, null, Shader.TileMode.CLAMP);
        Shader textShader = new LinearGradient(0, -32, 0, 32,
                new int[]{0xff04eaf6, 0xff6a65fe}, null, Shader.TileMode.CLAMP);

        arcPaint.setShader(arcShader);
        textPaint.setShader(textShader);
        tickPaint.setShader(arcShader);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // A click counts only when the press starts and ends inside exitRect. At that point
        // exitListener is called without a null check, so a listener must be set first.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = exitRect.contains(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (pressed && exitRect.contains(x, y)) {
                    exitListener.onExitClick();
                }
                break;
        }
        // Consuming every event, including ACTION_DOWN, is what makes ACTION_UP arrive here.
        return true;
    }

    public void setDurationRing(int duration) {
        // Only stores the value. Animators that already exist, and the ones setPoint creates, do
        // not read it.
        this.duration = duration;
    }

    public void setOnExitClickListener(OnExitClickListener listener) {
        this.exitListener = listener;
    }

    public void setPoint(final int point) {
        // Shows the raw number, for example "42", until the first animation frame replaces it with
        // the formatted "42%".
        label = String.valueOf(point);
        float progressFloat = point / 100f;
        // The previous animator no longer moves the arc; the constructor's keeps its end listener.
        progressAnimator.removeAllUpdateListeners();
        // This has no explicit duration, so ValueAnimator's default applies. The animation starts
        // from the previous target, not from where a still-running animation had reached.
        progressAnimator = ValueAnimator.ofFloat(lastProgress, progressFloat);
        animators.clear();
        animators.add(progressAnimator);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                progress = (float) valueAnimator.getAnimatedValue();
                segmentEnd = ringMeasure.getLength() * progress;
                // Appends only the slice between the previous end and the new end, so the arc
                // grows over time. If the new end is at or before segmentStart, nothing is added
                // and the arc does not shrink. For example, with a radius of 200 the length is
                // about 1256.6, and 50% ends the slice near 628.3.
                ringMeasure.getSegment(segmentStart, segmentEnd, progressPath, true);
                ringMeasure.getPosTan(segmentEnd, position, null);
                dotX = position[0];
                dotY = position[1];

                label = percentFormat.format(progress);
                invalidate();

                // Advancing the start point means the next frame appends only the new slice,
                // without drawing the earlier part again.
                segmentStart = segmentEnd;
            }
        });
        progressAnimator.start();
        // Set as soon as the animation starts, so a second call made mid-animation begins from
        // this target.
        lastProgress = progressFloat;
    }

    /**
     * Callback run when a touch is pressed and released inside the exit box.
     */
    public interface OnExitClickListener {
        void onExitClick();
    }
}
