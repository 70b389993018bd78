// Stand-in for the sticker library com.xiaopo.flying.sticker, which no registry here serves:
// own code, written from ImageEditor's calls.
package com.xiaopo.flying.sticker;

import android.graphics.Matrix;
import android.view.MotionEvent;

/**
 * Scales and turns the current sticker about its centre as the finger moves away from or around
 * it.
 */
public class ZoomIconEvent implements StickerIconEvent {
    private final Matrix startMatrix = new Matrix();
    private float startDistance;
    private float startAngle;

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        float[] center = stickerView.currentSticker.center();
        startMatrix.set(stickerView.currentSticker.matrix);
        startDistance = distance(center, event);
        startAngle = angle(center, event);
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        float[] center = stickerView.currentSticker.center();
        float factor = distance(center, event) / startDistance;
        Matrix matrix = stickerView.currentSticker.matrix;
        matrix.set(startMatrix);
        matrix.postScale(factor, factor, center[0], center[1]);
        matrix.postRotate(angle(center, event) - startAngle, center[0], center[1]);
        stickerView.invalidate();
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.onStickerOperationListener.onStickerZoomFinished(stickerView.currentSticker);
    }

    private static float distance(float[] center, MotionEvent event) {
        return (float) Math.hypot(event.getX() - center[0], event.getY() - center[1]);
    }

    private static float angle(float[] center, MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY() - center[1], event.getX() - center[0]));
    }
}
