package com.cydelix.photoeditor.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * A one-finger drag moves the view; a two-finger pinch scales it and, with rotate on, turns it.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private final boolean rotate;
    private final boolean translate;
    private final boolean scale;
    private float lastX, lastY;
    /**
     * Pinch scale and rotation are measured against these values taken at the second finger's
     * down, not step by step.
     */
    private float startSpacing, startAngle, startScale, startRotation;
    /**
     * Set when a finger leaves a pinch, so that the next move of the one left only takes its place.
     */
    private boolean regrip;

    public MultiTouchListener(boolean rotate, boolean translate, boolean scale) {
        this.rotate = rotate;
        this.translate = translate;
        this.scale = scale;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Masking drops the pointer index, so any finger's down or up matches.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture drops a regrip left over from the last one.
                regrip = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(view, event);
                startAngle = angle(view, event);
                // Only X is read, since X and Y are always set together.
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The last raw position may be the lifted finger's, so a drag from it would jump.
                regrip = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // A spacing of 0 comes from two fingers on one point; dividing by it would
                    // give Infinity or NaN.
                    if (scale && startSpacing > 0) {
                        // For example, a start scale of 1 with the spacing going from 100 to 150
                        // gives 1.5.
                        float factor = startScale * spacing(view, event) / startSpacing;
                        view.setScaleX(factor);
                        view.setScaleY(factor);
                    }
                    if (rotate) {
                        view.setRotation(startRotation + angle(view, event) - startAngle);
                    }
                } else if (regrip) {
                    regrip = false;
                } else if (translate) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                break;
        }
        // Updated on every event, down included, so the first move measures from the touch point.
        // Raw coordinates do not shift as the view moves.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Every event is consumed, so the later moves and the up come here.
        return true;
    }

    /**
     * The distance between the first two fingers on the screen: the event's coordinates are the
     * view's own, which its scale shrinks.
     */
    private static float spacing(View view, MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * view.getScaleX();
    }

    private static float angle(View view, MotionEvent event) {
        // The view's rotation is added because its own coordinates turn with it, which gives the
        // angle on the screen.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0))) + view.getRotation();
    }
}
