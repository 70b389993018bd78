package com.cydelix.photoeditor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public class ImageUtils {

    /**
     * Draws the view into a bitmap of its size.
     */
    public static Bitmap viewToBitmap(View view) {
        // The view must be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Crops away the border rows and columns whose pixels are all white or transparent. A bitmap
     * with nothing else is returned as it is.
     */
    public static Bitmap trimBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // These start values mean an empty box; a right still below 0 after the scan means no
        // pixel was kept.
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels[y * width + x];
                // Only fully opaque pure white, or any fully transparent pixel, counts as border.
                // Near-white is kept.
                if (pixel != Color.WHITE && Color.alpha(pixel) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            // The same instance is returned, not a copy.
            return bitmap;
        }
        // Right and bottom are inclusive: columns 3 to 4 give a width of 2.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}
