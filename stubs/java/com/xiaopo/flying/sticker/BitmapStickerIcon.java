// Stand-in for the sticker library com.xiaopo.flying.sticker, which no registry here serves:
// own code, written from ImageEditor's calls.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * An icon centred on the corner of the current sticker that its gravity names; a gesture that
 * starts on it goes to its event.
 */
public class BitmapStickerIcon {
    /**
     * Indexes into Sticker.corners().
     */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    /**
     * Index 2, left-bottom, has no constant in this stub, though the library names it LEFT_BOTTOM.
     */
    public static final int RIGHT_BOTOM = 3;
    private final Drawable drawable;
    private final int gravity;
    StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    private float[] centerOn(Sticker sticker) {
        float[] corners = sticker.corners();
        return new float[]{corners[2 * gravity], corners[2 * gravity + 1]};
    }

    private int radius() {
        return drawable.getIntrinsicWidth() / 2;
    }

    void draw(Canvas canvas, Sticker sticker) {
        float[] center = centerOn(sticker);
        int x = Math.round(center[0]), y = Math.round(center[1]), r = radius();
        drawable.setBounds(x - r, y - r, x + r, y + r);
        drawable.draw(canvas);
    }

    boolean contains(Sticker sticker, float x, float y) {
        float[] center = centerOn(sticker);
        return Math.hypot(x - center[0], y - center[1]) <= radius();
    }
}
