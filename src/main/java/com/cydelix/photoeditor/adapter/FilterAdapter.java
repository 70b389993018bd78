/*
 * Shows one preview of the current photo per colour filter; with no onItemClick of its own, a tap
 * reaches the item click callback with the position.
 */
package com.cydelix.photoeditor.adapter;

import android.app.Activity;
import android.graphics.ColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.cydelix.photoeditor.ImageEditor;
import com.cydelix.photoeditor.R;

/**
 * Each item previews the photo being edited with its filter.
 */
public class FilterAdapter extends ItemAdapter {
    private final ColorFilter[] filters;

    public FilterAdapter(Activity activity, ColorFilter[] filters) {
        super(activity, filters.length, R.layout.item_image);
        this.filters = filters;
    }

    @Override
    void bind(View view, int position) {
        ImageView imageView = (ImageView) view;
        // The photo's drawable is read at bind time, so imgImage must already hold an image when
        // the list binds.
        imageView.setImageDrawable(((ImageEditor) activity).imgImage.getDrawable().getConstantState().newDrawable());
        imageView.setColorFilter(filters[position]);
    }
}
