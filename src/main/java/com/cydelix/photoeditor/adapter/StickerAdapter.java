package com.cydelix.photoeditor.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cydelix.photoeditor.R;

/**
 * Shows each sticker drawable resource as an image; having no onItemClick of its own, a tap sends
 * the position to the item click callback, through which the editor adds that sticker.
 */
public class StickerAdapter extends ItemAdapter {
    private final int[] stickers;

    public StickerAdapter(Activity activity, int[] stickers) {
        super(activity, stickers.length, R.layout.item_image);
        this.stickers = stickers;
    }

    @Override
    void bind(View view, int position) {
        ((ImageView) view).setImageResource(stickers[position]);
    }
}
