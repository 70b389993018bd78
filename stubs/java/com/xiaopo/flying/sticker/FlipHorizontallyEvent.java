// Stand-in for the sticker library com.xiaopo.flying.sticker, which no registry here serves:
// own code, written from ImageEditor's calls.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        Sticker sticker = stickerView.currentSticker;
        sticker.flipped = !sticker.flipped;
        stickerView.onStickerOperationListener.onStickerFlipped(sticker);
        stickerView.invalidate();
    }
}
