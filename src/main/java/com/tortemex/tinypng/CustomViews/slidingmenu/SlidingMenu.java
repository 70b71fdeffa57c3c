/*
 * A view group with two children, menu and content, whose only moving part is offset. setOffset
 * applies offset to the content's translation and derives the menu's visibility and alpha from it.
 * Pager records which side is showing and animates offset with a ValueAnimator kept in animator.
 * onLayout reapplies the resting offset whenever neither a slide nor a drag is in progress.
 * Touches pass through dispatchTouchEvent, which records the down position and feeds the velocity
 * tracker, and then through onInterceptTouchEvent and onTouchEvent, which decide when a horizontal
 * drag starts and where it settles on release. setMenu and setContent must both be called before
 * the first measure.
 */
package com.tortemex.tinypng.CustomViews.slidingmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Side menu: the menu view lies behind the content view, which slides aside by the menu's width
 * (the width less the behind offset) to show it. Mode 0 puts the menu on the left, 1 on the right.
 * The content can be dragged from anywhere (touch mode 1) or from the edge (0); a tap on the
 * content while the menu is open closes it.
 */
public class SlidingMenu extends ViewGroup {
    /**
     * False: the content is laid out inside this view's padding; true: over it.
     */
    public boolean overlayContent;
    public final Pager pager = new Pager();
    public View menu;
    public View content;
    public int mode;
    /**
     * Touch mode 1 drags from anywhere and 0 only from the edge strip; any other value disables
     * dragging while the menu is closed.
     */
    public int touchModeAbove;
    public int shadowWidth;
    public Drawable shadow;
    /**
     * Width in px left uncovered beside the open menu; the menu is measured this much narrower
     * than the view.
     */
    public int behindOffset;
    public boolean fadeEnabled = true;
    /**
     * Current translation of the content.
     */
    public float offset;
    /**
     * The running slide, or null. Its end listener clears it, and callers check for null to tell
     * that a slide has finished.
     */
    public ValueAnimator animator;
    public final int touchSlop;
    /**
     * Width of the edge strip, 48 dp; at density 3 that is 144 px.
     */
    public final int edgeMargin;
    public final VelocityTracker velocityTracker = VelocityTracker.obtain();
    /**
     * Set on ACTION_DOWN: the touch point and the offset at that moment. A drag adds its distance
     * to downOffset.
     */
    public float downX, downY, downOffset;
    /**
     * True from the move that passes startsDrag until release; while it is set, onLayout leaves
     * offset alone.
     */
    public boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Item 0 is the left menu, 1 the content, 2 the right menu; a menu item means the menu of the
     * current mode.
     */
    public class Pager {
        public int currentItem = 1;

        public int getCurrentItem() {
            return currentItem;
        }

        public void switchToItem(int item, boolean smooth, boolean always, int velocity) {
            // Items 0 and 2 both map to the current mode's menu, so in mode 1 a request for item 0
            // opens the right menu as item 2.
            int target = item == 1 ? 1 : (mode == 1 ? 2 : 0);
            // A repeated request is skipped only when nothing is sliding. With always set, it runs
            // anyway and restarts from the current offset.
            if (!always && target == currentItem && animator == null) {
                return;
            }
            currentItem = target;
            float to = target == 1 ? 0 : openOffset();
            if (animator != null) {
                // Cancelling fires the old slide's end listener, which clears animator before the
                // new slide is stored.
                animator.cancel();
            }
            if (!smooth) {
                setOffset(to);
                return;
            }
            // A fling's velocity (px/s) shortens the slide.
            long duration = velocity == 0 ? 250 : Math.max(80, Math.min(250, (long) (1000 * Math.abs(to - offset) / Math.abs(velocity))));
            final ValueAnimator slide = ValueAnimator.ofFloat(offset, to).setDuration(duration);
            slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((float) animation.getAnimatedValue());
                }
            });
            slide.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only the slide still stored in animator clears it, so an ended slide never
                    // wipes out a newer one.
                    if (animator == slide) {
                        animator = null;
                    }
                }
            });
            animator = slide;
            slide.start();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadow = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setMenu(View view) {
        removeView(menu);
        menu = view;
        addView(menu, 0);
    }

    public void setContent(View view) {
        removeView(content);
        content = view;
        addView(content);
    }

    /**
     * The content's translation with the menu fully open.
     */
    public int openOffset() {
        // Zero before the menu is measured. Positive in mode 0, so the content moves right;
        // negative in mode 1, so it moves left.
        return mode == 1 ? -menu.getMeasuredWidth() : menu.getMeasuredWidth();
    }

    public void setOffset(float x) {
        offset = x;
        content.setTranslationX(x);
        // fraction runs from 0 when closed to 1 when open; the check avoids dividing by a zero
        // open offset before measuring.
        float fraction = openOffset() == 0 ? 0 : x / openOffset();
        // Fully closed, the menu is invisible, so it neither draws nor receives touches behind the
        // content.
        menu.setVisibility(fraction > 0 ? VISIBLE : INVISIBLE);
        // With fading on, alpha goes from 0.3 to 1; halfway open it is 0.3 + 0.35 = 0.65.
        menu.setAlpha(fadeEnabled ? 0.3f + 0.7f * fraction : 1f);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Padding shrinks only the content; the menu always gets the full height and ignores
        // padding.
        int inset = overlayContent ? 0 : getPaddingLeft() + getPaddingRight();
        int insetV = overlayContent ? 0 : getPaddingTop() + getPaddingBottom();
        content.measure(exactly(width - inset), exactly(height - insetV));
        // Menu width is the view width less behindOffset, never below 0: 1080 px less 300 gives
        // 780 px, which is also the open offset.
        menu.measure(exactly(Math.max(0, width - behindOffset)), exactly(height));
    }

    public static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = overlayContent ? 0 : getPaddingLeft(), top = overlayContent ? 0 : getPaddingTop();
        content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        // In mode 1 the menu is right-aligned: in a 1080 px view, a 780 px menu spans 300..1080.
        int menuLeft = mode == 1 ? r - l - menu.getMeasuredWidth() : 0;
        menu.layout(menuLeft, 0, menuLeft + menu.getMeasuredWidth(), b - t);
        // Reapplying the resting offset keeps an open menu fully open after a size change, for
        // example a new menu width. During a slide or a drag the offset is left to them.
        if (animator == null && !dragging) {
            setOffset(pager.currentItem == 1 ? 0 : openOffset());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so it lies over them, and only while the content is moved.
        if (shadow != null && shadowWidth > 0 && offset != 0) {
            // The edge is where the moved content meets the menu: its left side in mode 0, with
            // the shadow just left of it, or its right side in mode 1, with the shadow to its
            // right.
            int edge = (int) (mode == 1 ? content.getRight() + offset : content.getLeft() + offset);
            int left = mode == 1 ? edge : edge - shadowWidth;
            shadow.setBounds(left, content.getTop(), left + shadowWidth, content.getBottom());
            shadow.draw(canvas);
        }
    }

    public boolean isOnContent(float x) {
        // Compares against the translated content: in mode 0 with a 780 px open offset and content
        // at 0..1080, x from 780 up counts as on the content.
        return x >= content.getLeft() + offset && x < content.getRight() + offset;
    }

    /**
     * Open, the content can be dragged back from anywhere on it; closed, as touch mode says.
     */
    public boolean canDrag(float x) {
        if (pager.currentItem != 1) {
            return isOnContent(x);
        }
        if (touchModeAbove == 1) {
            return true;
        }
        // When closed, edge mode takes only touches within edgeMargin of the side the menu opens
        // from.
        return touchModeAbove == 0 && (mode == 1 ? x > getWidth() - edgeMargin : x < edgeMargin);
    }

    public boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // With a slop of 16, a move of dx 20, dy 5 from a draggable point starts a drag; dx 20, dy
        // 25 does not, which leaves vertical scrolling to the children.
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY) && canDrag(downX);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded here, before interception or the children see the down event, so both touch
        // handlers can use downX even when a child takes the down.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            velocityTracker.clear();
            downX = ev.getX();
            downY = ev.getY();
            downOffset = offset;
            dragging = false;
        }
        // Every event is added, including those that go on to children, so the velocity covers the
        // whole gesture.
        velocityTracker.addMovement(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With the menu open, touches on the content close or drag it.
                return pager.currentItem != 1 && isOnContent(downX);
            case MotionEvent.ACTION_MOVE:
                // Once this returns true, this view takes the rest of the gesture and the child
                // receives a cancel.
                dragging = startsDrag(ev);
                return dragging;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps the rest of the gesture here, even for a tap; false leaves
                // it to others.
                return canDrag(downX);
            case MotionEvent.ACTION_MOVE:
                // A drag can also start here, when a down that no child took was kept by this
                // view.
                if (!dragging && !(dragging = startsDrag(ev))) {
                    break;
                }
                if (animator != null) {
                    animator.cancel();
                }
                int open = openOffset();
                float x = downOffset + ev.getX() - downX;
                // The offset is clamped between 0 and the open offset, whatever its sign. In mode
                // 0 with open 780, a pull to 900 stops at 780; in mode 1 the range is -780..0.
                setOffset(Math.max(Math.min(0, open), Math.min(Math.max(0, open), x)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    // A fast fling decides by direction, opening when it moves toward the open
                    // side. Otherwise the menu opens when dragged past half, for example offset
                    // 400 against an open offset of 780.
                    boolean opens = Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()
                            ? velocity * openOffset() > 0 : Math.abs(offset) > Math.abs(openOffset()) / 2f;
                    // always is true, so the slide runs from the dragged offset even when the item
                    // has not changed.
                    pager.switchToItem(opens ? 0 : 1, true, true, (int) velocity);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && pager.currentItem != 1 && isOnContent(ev.getX())) {
                    pager.switchToItem(1, true, false, 0);
                }
                break;
        }
        // Consumes every event it receives.
        return true;
    }
}
