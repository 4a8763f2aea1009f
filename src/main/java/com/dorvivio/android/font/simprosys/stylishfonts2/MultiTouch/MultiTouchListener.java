/*
 * Drags a view with one finger and scales and turns it with two, by setting its translation, scale
 * and rotation. ACTION_DOWN starts each gesture: it records the start point and clears the moved
 * flag. The second finger fixes the starting distance, angle, scale and rotation that later moves
 * are measured against. A touch that neither passed the slop nor used a second finger counts as a
 * tap on ACTION_UP. onTouch returns true in every case, so the view receives the whole gesture.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2.MultiTouch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Moves the touched view with one finger and scales and rotates it with two. A touch that does
 * not move past the touch slop is a tap, reported as onClick(true).
 */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * System touch slop in pixels: how far one finger must get from the down point before dragging
     * begins.
     */
    private final int touchSlop;
    private OnClickListener onClickListener;
    /**
     * The down point is used for the slop test, and the last point gives the step for each drag
     * move.
     */
    private float downX, downY, lastX, lastY;
    private float startDistance, startAngle, startScale, startRotation;
    private boolean moved;

    public interface OnClickListener {
        void onClick(boolean isClicked);
    }

    public MultiTouchListener(Activity activity) {
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void setonClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // In the parent's coordinates, which the view's own moves, scaling and turns don't shift.
        MotionEvent e = MotionEvent.obtain(event);
        // Only the copy is transformed, so the caller's event stays untouched; the copy is
        // recycled before returning.
        e.transform(view.getMatrix());
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the arrival of the second finger sets the baseline; moves measure pointers
                // 0 and 1 even when more fingers are down.
                if (e.getPointerCount() == 2) {
                    // Setting moved here keeps a two-finger touch from being reported as a tap.
                    moved = true;
                    startDistance = distance(e);
                    startAngle = angle(e);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Picks whichever of the first two pointers stays down, so the next one-finger
                // move continues from its position instead of jumping. For example, if pointer 0
                // lifts, pointer 1's position becomes the last point.
                int remaining = e.getActionIndex() == 0 ? 1 : 0;
                lastX = e.getX(remaining);
                lastY = e.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (e.getPointerCount() >= 2) {
                    // Both values are relative to the gesture's start. Fingers going from 100px to
                    // 150px apart at starting scale 1 give scale 1.5, and the line between them
                    // turning from 0° to 30° adds 30° to the starting rotation.
                    float scale = startScale * distance(e) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(e) - startAngle);
                } else {
                    // Once the slop is passed, the OR keeps moved true for the rest of the
                    // gesture. The last point is updated on every move, so steps made before the
                    // slop was passed are never applied to the view.
                    moved |= Math.hypot(e.getX() - downX, e.getY() - downY) > touchSlop;
                    if (moved) {
                        view.setTranslationX(view.getTranslationX() + e.getX() - lastX);
                        view.setTranslationY(view.getTranslationY() + e.getY() - lastY);
                    }
                    lastX = e.getX();
                    lastY = e.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && onClickListener != null) {
                    onClickListener.onClick(true);
                }
                break;
        }
        e.recycle();
        return true;
    }

    private static float distance(MotionEvent e) {
        // Straight-line distance between pointers 0 and 1.
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    private static float angle(MotionEvent e) {
        // Direction from pointer 0 to pointer 1 in degrees, from -180 to 180.
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
