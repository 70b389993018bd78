/*
 * Lets the user pick an image through a content chooser, decodes it, shrinks it to at most the
 * screen width with its aspect ratio kept, and stores it in the static scaled field before
 * starting ImageEditor. The editor takes its photo from that field, not from the intent, so scaled
 * must be set before the editor starts.
 */
package com.cydelix.photoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.io.InputStream;

/**
 * The launcher: picks a photo, scales it down to the screen width and opens the editor with it.
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    private static final int PICK_IMAGE = 1;
    public static Bitmap scaled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnPick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick and a result without data all return early, so
        // scaled keeps its earlier value and nothing starts.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap picked = BitmapFactory.decodeStream(in);
            // The width is capped at the screen width and never enlarged; the height keeps the
            // ratio by integer division, e.g. a 1000 by 500 photo on a 480 pixel screen becomes
            // 480 by 500 * 480 / 1000 = 240.
            int width = Math.min(picked.getWidth(), getResources().getDisplayMetrics().widthPixels);
            scaled = Bitmap.createScaledBitmap(picked, width, picked.getHeight() * width / picked.getWidth(), true);
            startActivity(new Intent(this, ImageEditor.class));
        } catch (Exception e) {
            // Failures in opening or decoding are only logged; the editor is not started then.
            Log.e(TAG, "onActivityResult: " + e);
        }
    }
}
