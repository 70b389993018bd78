// Stand-in for the sticker library com.xiaopo.flying.sticker, which no registry here serves:
// own code, written from ImageEditor's calls.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Draws its drawable at its intrinsic size.
 */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    void drawContent(Canvas canvas) {
        drawable.draw(canvas);
    }
}
