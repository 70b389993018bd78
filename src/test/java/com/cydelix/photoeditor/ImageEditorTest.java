/*
 * Runs the editor under Robolectric with native graphics and drives it through taps, list item
 * clicks and synthetic touch gestures, then checks the photo, frame, stickers, shared text
 * defaults and saved file. Each test starts from a fresh editor over a plain blue photo and resets
 * the shared Constants afterwards. Rendering checks draw the sticker view into a bitmap and look
 * for exactly white pixels, which the default white text produces. Saving finishes asynchronously,
 * so those tests poll the main looper until the result appears.
 */
package com.cydelix.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.photoeditor.utils.Constants;
import com.cydelix.photoeditor.utils.ImageUtils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The editor's frames, stickers, text, filters, moves and saving, as a user's taps run them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorTest {
    /**
     * Saved so the reset after each test can put back the starting text, which the tests change in
     * place.
     */
    private static final String TEXT = Constants.defaultText;
    private ActivityController<ImageEditor> controller;
    private ImageEditor editor;

    @Before
    public void openEditor() {
        // The editor takes its photo from this static field, so it is set before the activity is
        // built; a flat blue lets the save test recognise the photo in the saved picture.
        MainActivity.scaled = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        MainActivity.scaled.eraseColor(Color.BLUE);
        // setup runs the activity through create, start and resume.
        controller = Robolectric.buildActivity(ImageEditor.class).setup();
        editor = controller.get();
        // Runs work posted during setup so views have sizes before a test reads them.
        idle();
    }

    @After
    public void resetConstants() {
        // Constants are static, so without this a test's text, colour, alignment or font would
        // carry into the next test.
        Constants.defaultText = TEXT;
        Constants.defaultColor = Color.WHITE;
        Constants.defaultAlignment = Layout.Alignment.ALIGN_CENTER;
        Constants.defaultFont = Typeface.DEFAULT;
    }

    private static void idle() {
        // Robolectric queues main looper tasks; idling runs them so clicks and layout passes take
        // effect before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    private void tapItem(int list, int position) {
        ((RecyclerView) editor.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * A one-finger press, a move by dx and dy and a release, 10 ms apart; the time argument spaces
     * gestures, so two calls 100 ms apart count as a double tap while calls 900 ms later start
     * afresh.
     */
    private static void touch(View view, float x, float y, float dx, float dy, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    private boolean shows(ImageView view, int drawable) {
        // Drawables from the same resource share a cached constant state, so identity here means
        // the view shows that resource.
        return view.getDrawable().getConstantState() == editor.getDrawable(drawable).getConstantState();
    }

    /**
     * The leftmost column of the white text that the sticker view draws.
     */
    private int textLeft() {
        // Scans column by column from the left, so the first exact white pixel found gives the
        // text's left edge; -1 means no white text is drawn at all.
        Bitmap bitmap = ImageUtils.viewToBitmap(editor.stickerView);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == Color.WHITE) {
                    return x;
                }
            }
        }
        return -1;
    }

    /**
     * The longest row of white pixels in the sticker view; an underline spans the whole text.
     */
    private int whiteRun() {
        Bitmap bitmap = ImageUtils.viewToBitmap(editor.stickerView);
        int longest = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            // run is declared in the inner loop, so it restarts at each row as well as at each
            // non-white pixel.
            for (int x = 0, run = 0; x < bitmap.getWidth(); x++) {
                run = bitmap.getPixel(x, y) == Color.WHITE ? run + 1 : 0;
                longest = Math.max(longest, run);
            }
        }
        return longest;
    }

    @Test
    public void frameItemPutsThatFrameOnThePhoto() {
        // The editor starts with the first frame.
        assertTrue(shows(editor.imgFrame, Constants.imgFrame[0]));
        tapItem(R.id.frameRecyclerview, 1);
        assertTrue(shows(editor.imgFrame, Constants.imgFrame[1]));
    }

    @Test
    public void dragMovesPhotoOrFrameUntilLocked() {
        View main = editor.main_view;
        float x = main.getWidth() / 2f, y = main.getHeight() / 2f;
        // The first touch falls through the photo to the frame and arms both.
        touch(main, x, y, 0, 0, 0);
        // A 30 by 20 drag moves the photo by exactly that much.
        touch(main, x, y, 30, 20, 100);
        assertEquals(30, editor.imgImage.getTranslationX(), 0.01);
        assertEquals(20, editor.imgImage.getTranslationY(), 0.01);
        // A drag from near the top left corner moves the frame instead of the photo.
        touch(main, 2, 2, 10, 0, 200);
        assertEquals(10, editor.imgFrame.getTranslationX(), 0.01);

        // Locking the photo: the following drag leaves its translation at 30.
        tap(R.id.imgphotolockunlock);
        // The start point is shifted by the first drag so the touch lands where the photo now
        // sits.
        touch(main, x + 30, y + 20, 30, 20, 300);
        assertEquals(30, editor.imgImage.getTranslationX(), 0.01);
        tap(R.id.imgphotolockunlock);
        // After unlocking, a still touch comes first as at the start of the test; the drag after
        // it adds 30 for 60 in total.
        touch(main, x + 30, y + 20, 0, 0, 400);
        touch(main, x + 30, y + 20, 30, 20, 500);
        assertEquals(60, editor.imgImage.getTranslationX(), 0.01);
    }

    @Test
    public void stickerItemAddsStickerThatItsDeleteIconRemoves() {
        tap(R.id.btnSticker);
        tapItem(R.id.stickerRecyclerview, 0);
        View view = editor.stickerView;
        int width = view.getWidth(), height = view.getHeight();
        // The test expects the sticker's pixel at (48, 48) to land at the view's center, so the
        // sticker is drawn unscaled and centered.
        int color = BitmapFactory.decodeResource(editor.getResources(), Constants.imgSticker[0]).getPixel(48, 48);
        assertEquals(color, ImageUtils.viewToBitmap(view).getPixel(width / 2, height / 2));
        // A touch 48 pixels up and left of the center hits the sticker's corner, where its delete
        // icon sits.
        touch(view, width / 2f - 48, height / 2f - 48, 0, 0, 0);
        // Once the sticker is gone the center no longer shows its colour.
        assertNotEquals(color, ImageUtils.viewToBitmap(view).getPixel(width / 2, height / 2));
    }

    @Test
    public void textTabAddsTextStickerThatTheTextControlsRestyle() {
        tap(R.id.btnText);
        // A fresh text sticker in the default white is drawn somewhere.
        assertTrue(textLeft() >= 0);
        // The edit tab holds the alignment and style buttons used below.
        tap(R.id.btnTextEditTab);
        tap(R.id.btnLeftText);
        int left = textLeft();
        tap(R.id.btnRightText);
        assertSame(Layout.Alignment.ALIGN_OPPOSITE, Constants.defaultAlignment);
        // Right alignment moves the text's left edge further right than left alignment did.
        assertTrue(textLeft() > left);
        tap(R.id.btnBoldText);
        assertSame(Typeface.DEFAULT_BOLD, Constants.defaultFont);
        tap(R.id.btnUnderLineText);
        tap(R.id.btnCapitalText);
        // Underline wraps the text in u tags and capitals then upper-case the whole string, tags
        // included, giving the upper-case of the tagged text.
        assertEquals(("<u>" + TEXT + "</u>").toUpperCase(), Constants.defaultText);
        tapItem(R.id.fontRecyclerview, 1);
        // Picking a font replaces the bold typeface with the named family.
        assertEquals(Typeface.create(Constants.fontName[1], Typeface.NORMAL), Constants.defaultFont);
        tap(R.id.btnColorTab);
        tapItem(R.id.colorRecyclerview, 2);
        assertEquals(Constants.colorList[2], Constants.defaultColor);
        // With the text now red, no exact white pixel is left.
        assertEquals(-1, textLeft());
    }

    @Test
    public void underlineShowsOnTheTextAndGoesOffAfterCapitals() {
        tap(R.id.btnText);
        int plain = whiteRun();
        tap(R.id.btnUnderLineText);
        // The underline spans the whole text, so its row of white is far longer than any run
        // inside the glyphs; twice the plain run leaves margin.
        assertTrue(whiteRun() > 2 * plain);
        int left = textLeft();
        // Another visit to the Text tab adds a sticker with the same text over the first.
        tap(R.id.btnText);
        // The second sticker lies exactly over the first, so the left edge does not change.
        assertEquals(left, textLeft());
        tap(R.id.btnCapitalText);
        tap(R.id.btnUnderLineText);
        // Capitals then underline leave the upper-case text with no tags, so underline is off.
        assertEquals(TEXT.toUpperCase(), Constants.defaultText);
    }

    @Test
    public void doubleTapOnTextOpensEditDialogThatRefusesEmptyText() {
        tap(R.id.btnText);
        View view = editor.stickerView;
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        touch(view, x, y, 0, 0, 0);
        // Two still touches 100 ms apart on the text make a double tap, which opens the edit
        // dialog.
        touch(view, x, y, 0, 0, 100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.etAddText);
        text.setText("");
        dialog.findViewById(R.id.btnAdd).performClick();
        assertEquals("Enter Text Here..", ShadowToast.getTextOfLatestToast());
        // Empty text is refused: a toast appears and the dialog stays open.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());

        // These touches come well after the first pair, so they form a new double tap instead of
        // extending the old one.
        touch(view, x, y, 0, 0, 1000);
        touch(view, x, y, 0, 0, 1100);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etAddText)).setText("Hello");
        dialog.findViewById(R.id.btnAdd).performClick();
        // Add stores the typed text as the shared default and closes the dialog.
        assertEquals("Hello", Constants.defaultText);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void filterItemSetsThatFilterOnThePhoto() {
        tap(R.id.btnFilter);
        tapItem(R.id.filterRecyclerview, 1);
        // The very filter object from the list is set on the photo.
        assertSame(Constants.filterList[1], editor.imgImage.getColorFilter());
    }

    @Test
    public void doneSavesThePictureAndShareSendsIt() throws InterruptedException {
        // Saving finishes asynchronously, so the loop sleeps and idles up to 200 times, about ten
        // seconds, until the share activity's start is recorded.
        tap(R.id.btn_done);
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(50);
            idle();
            started = shadowOf(editor).getNextStartedActivity();
        }
        Bitmap saved = BitmapFactory.decodeFile(started.getStringExtra("inputUrl"));
        assertTrue(started.getStringExtra("inputUrl").endsWith("DCIM/temp1.png"));
        // The center of the saved picture shows the blue photo.
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        // Its top left pixel matches the first frame's top left pixel, so the frame is drawn over
        // the photo.
        assertEquals(BitmapFactory.decodeResource(editor.getResources(), Constants.imgFrame[0]).getPixel(0, 0), saved.getPixel(0, 0));

        // On a device DCIM lies in the external storage that the FileProvider's path names.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        // ShareActivity is built from the same intent, so it reads the saved path from "inputUrl".
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        share.findViewById(R.id.btnShare).performClick();
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a content URI from FileProvider rather than a file path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void failedSaveClosesTheProgressDialogAndSaysSo() throws InterruptedException {
        // A folder in the picture's place makes the write fail.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "temp1.png/x").mkdirs());
        tap(R.id.btn_done);
        // Waits up to about ten seconds for the progress dialog to close.
        for (int i = 0; i < 200 && editor.mProgressDialog.isShowing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(editor.mProgressDialog.isShowing());
        // The failure is reported by a toast.
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backLeavesTheEditor() {
        tap(R.id.btn_back);
        // Back only finishes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void rotationLaysFramesOutInTwoColumnsOfHalfTheScreen() {
        // Switching to landscape qualifiers before the configuration change lets the editor pick
        // its landscape layout.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle();
        RecyclerView frames = editor.findViewById(R.id.frameRecyclerview);
        assertEquals(2, ((GridLayoutManager) frames.getLayoutManager()).getSpanCount());
        // Each frame item is forced to half the screen width, matching two columns.
        assertEquals(editor.getResources().getDisplayMetrics().widthPixels / 2, frames.getChildAt(0).getWidth());
    }

    @Test
    public void trimBitmapCropsWhiteAndTransparentBordersOnly() {
        // A white 10 by 10 bitmap with a transparent right column and two red pixels at (3, 4) and
        // (4, 6).
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < 10; y++) {
            bitmap.setPixel(9, y, Color.TRANSPARENT);
        }
        bitmap.setPixel(3, 4, Color.RED);
        bitmap.setPixel(4, 6, Color.RED);
        Bitmap trimmed = ImageUtils.trimBitmap(bitmap);
        // The red pixels bound x from 3 to 4 and y from 4 to 6, so the crop is 2 by 3.
        assertEquals(2, trimmed.getWidth());
        assertEquals(3, trimmed.getHeight());
        // Trimmed (1, 0) is original (4, 4): white pixels inside the box are kept.
        assertEquals(Color.WHITE, trimmed.getPixel(1, 0));
        Bitmap blank = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap is all transparent, so nothing is found and the same instance
        // comes back.
        assertSame(blank, ImageUtils.trimBitmap(blank));
    }
}
