// Stand-in for the sticker library com.xiaopo.flying.sticker, which no registry here serves:
// own code, written from ImageEditor's calls.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Content of getWidth() by getHeight(), put on the view by its matrix (position, scale, rotation)
 * and mirrored about its centre line when flipped.
 */
public abstract class Sticker {
    final Matrix matrix = new Matrix();
    boolean flipped;

    abstract int getWidth();

    abstract int getHeight();

    abstract void drawContent(Canvas canvas);

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            canvas.scale(-1, 1, getWidth() / 2f, 0);
        }
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * The given points of the sticker, on the view.
     */
    float[] map(float... points) {
        matrix.mapPoints(points);
        return points;
    }

    /**
     * Left-top, right-top, left-bottom and right-bottom, on the view.
     */
    float[] corners() {
        return map(0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight());
    }

    float[] center() {
        return map(getWidth() / 2f, getHeight() / 2f);
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
