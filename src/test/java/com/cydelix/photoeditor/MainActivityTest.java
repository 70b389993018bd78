/*
 * Drives MainActivity under Robolectric: a helper clicks the pick button, checks that it asked for
 * an image through GET_CONTENT and feeds back a chosen result. One test returns a registered PNG
 * and checks the scaled static bitmap and that the editor opened from the started intent shows
 * that same bitmap; the other cancels and checks that nothing starts.
 */
package com.cydelix.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * The app's start: MainActivity picks a photo and opens the editor with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Returns the shadow so a caller can see what the activity started after the result arrived.
     */
    private ShadowActivity pick(MainActivity activity, Intent result, int resultCode) {
        activity.findViewById(R.id.btnPick).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        // Delivers the result as if the picker had returned, which calls onActivityResult.
        shadow.receiveResult(request, resultCode, result);
        return shadow;
    }

    @Test
    public void pickedPhotoOpensTheEditorScaledToTheScreenWidth() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/picked");
        // Registering the stream makes openInputStream on this URI return the PNG bytes.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        Intent started = pick(activity, new Intent().setData(uri), Activity.RESULT_OK).getNextStartedActivity();

        // These checks assume a screen narrower than 1000 pixels; the 2:1 photo then scales to the
        // screen width and half of it in height.
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, MainActivity.scaled.getWidth());
        assertEquals(screenWidth / 2, MainActivity.scaled.getHeight());
        ImageEditor editor = Robolectric.buildActivity(ImageEditor.class, started).setup().get();
        // The editor shows the same bitmap object, taken from the static field.
        assertSame(MainActivity.scaled, ((BitmapDrawable) editor.imgImage.getDrawable()).getBitmap());
    }

    @Test
    public void cancelledPickStaysOnMainActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A cancelled pick returns early, so no activity is started.
        assertNull(pick(activity, null, Activity.RESULT_CANCELED).getNextStartedActivity());
    }
}
