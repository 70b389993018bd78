// Stand-in for the sticker library com.xiaopo.flying.sticker, which no registry here serves:
// own code, written from ImageEditor's calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Text laid out in a box of a fixed size with its alignment, typeface and colour, centred
 * vertically.
 */
public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;
    private final float maxTextSize;
    private CharSequence text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        width = Math.round(240 * density);
        height = Math.round(96 * density);
        maxTextSize = 32 * density;
        paint.setTextSize(maxTextSize);
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    /**
     * Takes the largest text size, up to the maximum, at which the text fits the box.
     */
    public void resizeText() {
        float size = maxTextSize;
        paint.setTextSize(size);
        while (size > 1 && layout().getHeight() > height) {
            paint.setTextSize(--size);
        }
    }

    private StaticLayout layout() {
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).setAlignment(alignment).build();
    }

    @Override
    int getWidth() {
        return width;
    }

    @Override
    int getHeight() {
        return height;
    }

    @Override
    void drawContent(Canvas canvas) {
        StaticLayout layout = layout();
        canvas.translate(0, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
    }
}
