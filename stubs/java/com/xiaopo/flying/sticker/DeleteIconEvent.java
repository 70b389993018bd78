// Stand-in for the sticker library com.xiaopo.flying.sticker, which no registry here serves:
// own code, written from ImageEditor's calls.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        Sticker sticker = stickerView.currentSticker;
        stickerView.stickers.remove(sticker);
        stickerView.currentSticker = null;
        stickerView.onStickerOperationListener.onStickerDeleted(sticker);
        stickerView.invalidate();
    }
}
