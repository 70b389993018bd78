/*
 * Holds mutable static state that the editor screens and adapters share: the text sticker's
 * current text, colour, alignment and font, and the fixed frame, sticker, colour, filter and font
 * lists that the pickers show. Since the fields are static, a change made on one screen stays for
 * the rest of the process, which is why the tests reset them.
 */
package com.cydelix.photoeditor.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.text.Layout;

import com.cydelix.photoeditor.R;

/**
 * State the editor screens share: the text sticker defaults and the lists the editor shows.
 */
public class Constants {
    public static Bitmap bitmap;
    public static Bitmap savebitmap;
    /**
     * The text controls and the edit dialog replace this; underline wraps it in u tags and
     * capitals upper-case the whole string, tags included.
     */
    public static String defaultText = "Double tap to edit";
    public static int defaultColor = Color.WHITE;
    public static Layout.Alignment defaultAlignment = Layout.Alignment.ALIGN_CENTER;
    public static Typeface defaultFont = Typeface.DEFAULT;
    /**
     * The frames and their thumbnails, in the same order and length.
     */
    public static int[] imgFrame = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3};
    /**
     * Same order and length as imgFrame, so one index picks a frame and its thumbnail.
     */
    public static int[] imgFrameDemo = {R.drawable.frame_demo_1, R.drawable.frame_demo_2, R.drawable.frame_demo_3};
    public static int[] imgSticker = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3};
    /**
     * FilterAdapter-style index use: a swatch position indexes this array directly.
     */
    public static int[] colorList = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE};
    /**
     * Three filters: zero saturation; a matrix giving each of red, green and blue as a weighted
     * sum of the input red, green and blue with alpha unchanged; and an inversion, where -1 with
     * an offset of 255 maps a channel c to 255 - c, e.g. 200 to 55, with alpha again unchanged.
     */
    public static ColorFilter[] filterList = {
            new ColorMatrixColorFilter(grey()),
            new ColorMatrixColorFilter(new float[]{
                    0.393f, 0.769f, 0.189f, 0, 0,
                    0.349f, 0.686f, 0.168f, 0, 0,
                    0.272f, 0.534f, 0.131f, 0, 0,
                    0, 0, 0, 1, 0}),
            new ColorMatrixColorFilter(new float[]{
                    -1, 0, 0, 0, 255,
                    0, -1, 0, 0, 255,
                    0, 0, -1, 0, 255,
                    0, 0, 0, 1, 0})};
    /**
     * Family names handed to Typeface.create both for the previews and for the chosen font.
     */
    public static String[] fontName = {"sans-serif", "serif", "monospace", "sans-serif-condensed"};

    /**
     * Saturation 0 leaves only brightness, so the photo turns grey.
     */
    private static ColorMatrix grey() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        return matrix;
    }
}
