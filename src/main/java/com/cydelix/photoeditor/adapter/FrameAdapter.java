/*
 * Shows frame thumbnails whose square size is picked at bind time from a forced width, or else a
 * small or large size. Both setters rebind every item.
 */
package com.cydelix.photoeditor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydelix.photoeditor.R;

/**
 * The frame thumbnails: small square items in the strip, large ones in the grid, or items as wide
 * as setLayoutParams says.
 */
public class FrameAdapter extends ItemAdapter {
    private final int[] frames;
    private final int smallSize;
    /**
     * True for the strip layout; false doubles the size for the grid.
     */
    private boolean small = true;
    /**
     * Zero means no forced width.
     */
    private int width;

    public FrameAdapter(Activity activity, int[] frames) {
        super(activity, frames.length, R.layout.item_image);
        this.frames = frames;
        // 64 dp in pixels, rounded, e.g. 128 at density 2.
        smallSize = Math.round(64 * activity.getResources().getDisplayMetrics().density);
    }

    public void smallView(boolean small) {
        this.small = small;
        notifyDataSetChanged();
    }

    /**
     * A positive width wins over both sizes; passing 0 brings back the small and large switch.
     */
    public void setLayoutParams(int width) {
        this.width = width;
        notifyDataSetChanged();
    }

    @Override
    void bind(View view, int position) {
        ((ImageView) view).setImageResource(frames[position]);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Precedence example: width 540 gives 540; width 0 and small false at density 2 gives 2 *
        // 128 = 256.
        params.width = width > 0 ? width : small ? smallSize : 2 * smallSize;
        // Items stay square whichever width was chosen.
        params.height = params.width;
    }
}
