/*
 * Shows one colour swatch per entry and, on a tap, stores that colour as the text default and asks
 * the editor to rebuild the text sticker in the given StickerView. The adapter must belong to an
 * ImageEditor, since the activity is cast to it.
 */
package com.cydelix.photoeditor.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.cydelix.photoeditor.ImageEditor;
import com.cydelix.photoeditor.R;
import com.cydelix.photoeditor.utils.Constants;
import com.xiaopo.flying.sticker.StickerView;

/**
 * Shows a swatch of each colour; a tap makes it the text colour and rebuilds the selected text
 * sticker.
 */
public class ColorAdapter extends ItemAdapter {
    private final int[] colors;
    private final StickerView stickerView;

    public ColorAdapter(Activity activity, int[] colors, StickerView stickerView) {
        super(activity, colors.length, R.layout.item_image);
        this.colors = colors;
        this.stickerView = stickerView;
    }

    @Override
    void bind(View view, int position) {
        ((ImageView) view).setImageDrawable(new ColorDrawable(colors[position]));
    }

    @Override
    void onItemClick(int position) {
        // The colour goes into the shared default first, so that the rebuild the editor does next
        // uses it.
        Constants.defaultColor = colors[position];
        ((ImageEditor) activity).changeTextSticker(activity, stickerView);
    }
}
