/*
 * Moves, scales and rotates the view it listens on, and turns a touch that never left the slop
 * circle into a click. The fields carry one gesture's state from event to event. ACTION_DOWN
 * resets the drag anchor and the click flag, and ACTION_POINTER_DOWN fixes the pinch baseline.
 * Each ACTION_MOVE then either applies the pinch against that baseline or shifts the translation
 * by the finger's step in raw screen coordinates.
 */
package com.alvotra.birthdayframe.MyTouch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One finger drags the view, two fingers pinch to scale and turn to rotate it. A touch that ends
 * where it began is a click.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * downX and downY stay at the first touch for the click test; lastX and lastY follow the
     * previous move, and NaN in lastX means there is no previous position to step from.
     */
    private float downX, downY, lastX, lastY;
    /**
     * Every pinch move is computed from this baseline, not from the previous move, so rounding
     * does not pile up.
     */
    private float startSpan, startAngle, startScale, startRotation;
    private boolean moved;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                moved = true;
                startSpan = span(view, event);
                startAngle = angle(view, event);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view starts a new drag from where it is.
                lastX = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Example: a baseline span of 100 px at scale 1 with the fingers now 200 px
                    // apart gives 1 × 200 / 100 = 2.
                    float scale = startScale * span(view, event) / startSpan;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(view, event) - startAngle);
                    break;
                }
                float x = event.getRawX(), y = event.getRawY();
                if (!Float.isNaN(lastX)) {
                    // Raw coordinates are used because the view's own coordinates shift as its
                    // translation changes, which would feed the drag back into itself.
                    view.setTranslationX(view.getTranslationX() + x - lastX);
                    view.setTranslationY(view.getTranslationY() + y - lastY);
                }
                lastX = x;
                lastY = y;
                // The distance is from the first touch, not the last step, so slow creeping adds
                // up: down at (50,50) and now at (80,90) is 50 px away.
                if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    view.performClick();
                }
                break;
        }
        return true;
    }

    // The event's coordinates are the view's own, which turn and scale with it: these give the
    // fingers' distance and angle on the screen.
    private static float span(View view, MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)) * view.getScaleX();
    }

    private static float angle(View view, MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0))) + view.getRotation();
    }
}
