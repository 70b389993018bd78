// Stand-in for the sticker library com.xiaopo.flying.sticker, which no registry here serves:
// own code, written from ImageEditor's calls.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/**
 * What an icon does with the gesture that starts on it.
 */
public interface StickerIconEvent {
    default void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    default void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    void onActionUp(StickerView stickerView, MotionEvent event);
}
