/*
 * Lists each font family name drawn in its own typeface; a tap stores that typeface as the text
 * default and has the ImageEditor rebuild the selected text sticker.
 */
package com.cydelix.photoeditor.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.cydelix.photoeditor.ImageEditor;
import com.cydelix.photoeditor.R;
import com.cydelix.photoeditor.utils.Constants;
import com.xiaopo.flying.sticker.StickerView;

/**
 * Shows each font name in its typeface; a tap makes it the text font and rebuilds the selected
 * text sticker.
 */
public class FontAdapter extends ItemAdapter {
    private final String[] fonts;
    private final StickerView stickerView;

    public FontAdapter(Activity activity, String[] fonts, StickerView stickerView) {
        super(activity, fonts.length, R.layout.item_font);
        this.fonts = fonts;
        this.stickerView = stickerView;
    }

    @Override
    void bind(View view, int position) {
        ((TextView) view).setText(fonts[position]);
        ((TextView) view).setTypeface(Typeface.create(fonts[position], Typeface.NORMAL));
    }

    @Override
    void onItemClick(int position) {
        // The typeface is made the same way as in the preview, so the sticker's font matches the
        // item that was tapped.
        Constants.defaultFont = Typeface.create(fonts[position], Typeface.NORMAL);
        ((ImageEditor) activity).changeTextSticker(activity, stickerView);
    }
}
