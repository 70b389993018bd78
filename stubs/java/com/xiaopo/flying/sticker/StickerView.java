// Stand-in for the sticker library com.xiaopo.flying.sticker, which no registry here serves:
// own code, written from ImageEditor's calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers over its children, the current one with a border and the icons. A touch on
 * no sticker and no icon is left to the views below.
 */
public class StickerView extends FrameLayout {
    final List<Sticker> stickers = new ArrayList<>();
    Sticker currentSticker;
    OnStickerOperationListener onStickerOperationListener;
    private final Paint borderPaint = new Paint();
    private final Matrix downMatrix = new Matrix();
    /**
     * The list starts empty, so no icons are drawn or hit-tested until setIcons is called. The
     * library's StickerView differs: its constructor already sets up default delete, zoom and flip
     * icons.
     */
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private BitmapStickerIcon currentIcon;
    private boolean locked;
    private boolean constrained;
    private boolean moved;
    private float downX, downY;
    private Sticker lastTapped;
    private long lastTapTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.LTGRAY);
        borderPaint.setStrokeWidth(2);
    }

    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener onStickerOperationListener) {
        this.onStickerOperationListener = onStickerOperationListener;
    }

    public void addSticker(Sticker sticker) {
        center(sticker);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    private void center(Sticker sticker) {
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw == 0) {
            for (Sticker sticker : stickers) {
                center(sticker);
            }
        }
    }

    /**
     * Puts the sticker where the current one is, with its centre, scale, rotation and flip, and
     * makes it current.
     */
    public boolean replace(Sticker sticker) {
        if (currentSticker == null) {
            return false;
        }
        float[] oldCenter = currentSticker.center();
        sticker.matrix.set(currentSticker.matrix);
        sticker.flipped = currentSticker.flipped;
        float[] newCenter = sticker.center();
        sticker.matrix.postTranslate(oldCenter[0] - newCenter[0], oldCenter[1] - newCenter[1]);
        stickers.set(stickers.indexOf(currentSticker), sticker);
        currentSticker = sticker;
        invalidate();
        return true;
    }

    /**
     * Clears the selection and draws the view into a bitmap; it does not invalidate, so it may
     * run off the UI thread.
     */
    public Bitmap createBitmap() {
        currentSticker = null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        Sticker current = currentSticker;
        if (current != null) {
            canvas.save();
            canvas.concat(current.matrix);
            canvas.drawRect(0, 0, current.getWidth(), current.getHeight(), borderPaint);
            canvas.restore();
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas, current);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        // Only single-pointer actions are handled here, so a second finger's pointer-down and
        // pointer-up events fall through the switch and do nothing. In this stub one finger can
        // only drag the current sticker, and scaling or turning it goes through an icon with a
        // zoom event. The library's StickerView differs: it also scales and rotates the current
        // sticker with a two-finger pinch.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentIcon = findIcon(x, y);
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionDown(this, event);
                } else {
                    Sticker touched = findSticker(x, y);
                    if (touched == null) {
                        return false;
                    }
                    currentSticker = touched;
                    downMatrix.set(currentSticker.matrix);
                }
                downX = x;
                downY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionMove(this, event);
                } else if (moved || Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                    drag(x - downX, y - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionUp(this, event);
                } else if (moved) {
                    onStickerOperationListener.onStickerDragFinished(currentSticker);
                } else if (currentSticker == lastTapped && event.getEventTime() - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                    lastTapped = null;
                    onStickerOperationListener.onStickerDoubleTapped(currentSticker);
                } else {
                    lastTapped = currentSticker;
                    lastTapTime = event.getEventTime();
                    onStickerOperationListener.onStickerClicked(currentSticker);
                }
                currentIcon = null;
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Moves the current sticker by (dx, dy) from where the touch began; constrained, its centre
     * stays inside the view.
     */
    private void drag(float dx, float dy) {
        currentSticker.matrix.set(downMatrix);
        currentSticker.matrix.postTranslate(dx, dy);
        if (constrained) {
            float[] center = currentSticker.center();
            currentSticker.matrix.postTranslate(
                    Math.max(0, Math.min(getWidth(), center[0])) - center[0],
                    Math.max(0, Math.min(getHeight(), center[1])) - center[1]);
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (currentSticker != null) {
            for (BitmapStickerIcon icon : icons) {
                if (icon.contains(currentSticker, x, y)) {
                    return icon;
                }
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }
}
