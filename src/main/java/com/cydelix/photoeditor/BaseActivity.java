package com.cydelix.photoeditor;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's activities share its fonts through here.
 */
public class BaseActivity extends Activity {

    /**
     * Sets the normal typeface on every TextView in the group and in its child groups.
     */
    public void setMyFontNormal(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(Typeface.SANS_SERIF);
            } else if (child instanceof ViewGroup) {
                // Buttons and EditTexts are TextViews, so they get the font too; only groups that
                // are not TextViews are searched further.
                setMyFontNormal((ViewGroup) child);
            }
        }
    }

    /**
     * This only returns the bold default typeface; it sets it on nothing.
     */
    public Typeface setBoldFont() {
        return Typeface.DEFAULT_BOLD;
    }
}
