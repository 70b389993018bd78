/*
 * Runs the photo editing screen. The picture in imgImage lies under a frame overlay in imgFrame
 * and a sticker layer, all inside main_view, and four bottom tabs switch between the frame,
 * sticker, text and filter pickers. Text styling lives in static fields of Constants (text, color,
 * alignment and typeface), which several methods share. Each style button updates those fields and
 * then rebuilds the current text sticker from them through changeTextSticker. onCreate must call
 * findView before any setup method, because every setup method reads the views that findView fills
 * in. Saving draws main_view into a bitmap on a background task, writes it as a PNG and opens
 * ShareActivity with the file path.
 */
package com.cydelix.photoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.photoeditor.adapter.ColorAdapter;
import com.cydelix.photoeditor.adapter.FilterAdapter;
import com.cydelix.photoeditor.adapter.FontAdapter;
import com.cydelix.photoeditor.adapter.FrameAdapter;
import com.cydelix.photoeditor.adapter.StickerAdapter;
import com.cydelix.photoeditor.listener.OnClickCallback;
import com.cydelix.photoeditor.utils.Constants;
import com.cydelix.photoeditor.utils.ImageUtils;
import com.cydelix.photoeditor.view.MultiTouchListener;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The activity is its own click listener, so every button and panel registered in findView is
 * routed to one onClick switch keyed by view id.
 */
public class ImageEditor extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which ShareActivity receives the path of the saved PNG.
     */
    private static final String INPUT_URL = "inputUrl";
    private static final String TAG = "ImageEditor";
    public ImageView btn_done;
    /**
     * A new dialog is created on each save; it is dismissed in doInBackground on success or in
     * onPostExecute on failure.
     */
    public ProgressDialog mProgressDialog;
    /**
     * Holds the text sticker built most recently. setupStickerView, addTextSticker and
     * changeTextSticker each overwrite it with a new instance.
     */
    public TextSticker sticker;
    public StickerView stickerView;
    public ImageView imgFrame;
    public ImageView imgImage;
    /**
     * A value of 1 makes setFrame build the horizontal frame strip, and any other value selects
     * the two-column grid. Picking a frame while the value is 2 switches it back to 1.
     */
    public int orientation = 1;
    /**
     * Index into Constants.imgFrame of the frame that setFrame shows. It starts at 0, the first
     * frame.
     */
    public int runningPosition = 0;
    public FrameLayout main_view;
    private ImageView btnBack;
    private TextView txtTitle;
    private ImageView btnText;
    private ImageView btnFilter;
    private ImageView btnColorTab;
    private ImageView btnFontTab;
    private ImageView btnTextEditTab;
    private LinearLayout layoutTextFont;
    private LinearLayout layoutTextColor;
    private LinearLayout layoutTextEdit;
    private ImageView btnLeftText;
    private ImageView btnCenterText;
    private ImageView btnRightText;
    private ImageView btnCapitalText;
    private ImageView btnBoldText;
    private ImageView btnItalicText;
    private ImageView btnUnderLineText;
    private RecyclerView fontRecyclerview;
    private FontAdapter fontAdapter;
    private RecyclerView colorRecyclerview;
    private ColorAdapter colorAdapter;
    /**
     * These toggle states mirror the icons of the bold, italic and underline buttons, and onClick
     * flips each one on every press.
     */
    private boolean isBold = false;
    private boolean isItalic = false;
    private boolean isUnderLine = false;
    private LinearLayout layoutFrame;
    private LinearLayout layoutSticker;
    private FrameAdapter frameAdapter;
    private RecyclerView frameRecyclerview;
    private RecyclerView stickerRecyclerview;
    private StickerAdapter stickerAdapter;
    private LinearLayout layoutText;
    private ImageView btnSticker;
    private ImageView btnFrame;
    private RecyclerView filterRecyclerview;
    private LinearLayout layoutFilter;
    private FilterAdapter filterAdapter;
    /**
     * 0 means the text was last lower-cased or never changed, and 1 means it was upper-cased. It
     * relies on the int default of 0.
     */
    private int capitalFlage;
    private ImageView imgframelockunlock;
    private ImageView imgphotolockunlock;
    private LinearLayout linearLayout3;
    /**
     * Lock states for the frame and the photo: 0 lets the view be moved, and 1 swallows its
     * touches. isphotolockunlock relies on the int default of 0, which matches the unlocked start
     * set up in onCreate.
     */
    private int isframelockunlock = 0, isphotolockunlock;
    /**
     * The display size in pixels, captured once in onCreate.
     */
    float screenWidth;
    float screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate and setContentView, so the window
        // already carries it when the content is laid out.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photoeditor);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        setMyFontNormal(findViewById(R.id.main));
        // findView must run first because every setup call below reads the views it assigns. tab1
        // then opens the frame panel as the starting tab.
        findView();
        tab1();
        // The image from MainActivity.scaled is shown first, and a non-null Constants.bitmap then
        // replaces it, so Constants.bitmap wins when both are set.
        imgImage.setImageBitmap(MainActivity.scaled);
        if (Constants.bitmap != null) {
            imgImage.setImageBitmap(Constants.bitmap);
        }
        layoutFrame.setVisibility(View.VISIBLE);
        // orientation is still 1 here, so setFrame builds the horizontal strip and shows the frame
        // at index 0.
        setFrame();
        // The font and color lists receive stickerView, and setupStickerView installs the sticker
        // handles and the listener. All of them need findView to have run.
        setupSticker();
        setupStickerView();
        setupFilterList();
        setupColorList();
        setupFontList();
        layoutFrame.setVisibility(View.VISIBLE);
        // Both views start unlocked, which matches the initial 0 of the two lock fields.
        touchimage();
        touchframe();
    }

    /**
     * Binds every view field and sends clicks from the buttons, the lock icons and the four option
     * panels to onClick. Giving the panels a listener makes them clickable, so taps on a panel are
     * consumed by it; onClick does nothing for them.
     */
    private void findView() {
        btnBack = findViewById(R.id.btn_back);
        btn_done = findViewById(R.id.btn_done);
        txtTitle = findViewById(R.id.txtTitle);
        main_view = findViewById(R.id.main_view);
        btnFrame = findViewById(R.id.btnFrame);
        btnSticker = findViewById(R.id.btnSticker);
        btnText = findViewById(R.id.btnText);
        btnFilter = findViewById(R.id.btnFilter);
        imgImage = findViewById(R.id.imgImage);
        imgFrame = findViewById(R.id.imgFrame);
        btnFontTab = findViewById(R.id.btnFontTab);
        btnColorTab = findViewById(R.id.btnColorTab);
        btnTextEditTab = findViewById(R.id.btnTextEditTab);
        layoutTextFont = findViewById(R.id.layoutTextFont);
        layoutTextColor = findViewById(R.id.layoutTextColor);
        layoutTextEdit = findViewById(R.id.layoutTextEdit);
        btnLeftText = findViewById(R.id.btnLeftText);
        btnCenterText = findViewById(R.id.btnCenterText);
        btnRightText = findViewById(R.id.btnRightText);
        btnCapitalText = findViewById(R.id.btnCapitalText);
        btnBoldText = findViewById(R.id.btnBoldText);
        btnItalicText = findViewById(R.id.btnItalicText);
        btnUnderLineText = findViewById(R.id.btnUnderLineText);
        fontRecyclerview = findViewById(R.id.fontRecyclerview);
        colorRecyclerview = findViewById(R.id.colorRecyclerview);
        imgframelockunlock = findViewById(R.id.imgframelockunlock);
        imgphotolockunlock = findViewById(R.id.imgphotolockunlock);
        stickerView = findViewById(R.id.sticker_view);
        layoutFrame = findViewById(R.id.layoutFrame);
        layoutSticker = findViewById(R.id.layoutSticker);
        layoutText = findViewById(R.id.layoutText);
        layoutFilter = findViewById(R.id.layoutFilter);
        frameRecyclerview = findViewById(R.id.frameRecyclerview);
        stickerRecyclerview = findViewById(R.id.stickerRecyclerview);
        filterRecyclerview = findViewById(R.id.filterRecyclerview);
        btn_done.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnFrame.setOnClickListener(this);
        btnSticker.setOnClickListener(this);
        btnText.setOnClickListener(this);
        btnFilter.setOnClickListener(this);
        btnFontTab.setOnClickListener(this);
        btnColorTab.setOnClickListener(this);
        btnTextEditTab.setOnClickListener(this);
        btnLeftText.setOnClickListener(this);
        btnCenterText.setOnClickListener(this);
        btnRightText.setOnClickListener(this);
        btnCapitalText.setOnClickListener(this);
        btnBoldText.setOnClickListener(this);
        btnItalicText.setOnClickListener(this);
        btnUnderLineText.setOnClickListener(this);
        imgframelockunlock.setOnClickListener(this);
        imgphotolockunlock.setOnClickListener(this);
        layoutFrame.setOnClickListener(this);
        layoutSticker.setOnClickListener(this);
        layoutText.setOnClickListener(this);
        layoutFilter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Style cases change the shared Constants fields, swap the button icon and rebuild the
        // text sticker. Tab cases swap which panel is visible.
        switch (v.getId()) {
            // Setting Typeface.DEFAULT or DEFAULT_BOLD replaces the whole typeface in
            // Constants.defaultFont, including a font picked earlier from the font list or an
            // italic style. isItalic keeps its value.
            case R.id.btnBoldText:
                if (isBold) {
                    isBold = false;
                    btnBoldText.setImageDrawable(getResources().getDrawable(R.drawable.ic_bold_normal));
                    Constants.defaultFont = Typeface.DEFAULT;
                } else {
                    isBold = true;
                    btnBoldText.setImageDrawable(getResources().getDrawable(R.drawable.ic_bold_unselect));
                    Constants.defaultFont = Typeface.DEFAULT_BOLD;
                }
                changeTextSticker(this, stickerView);
                break;
            // Italic creates a throwaway TextView only to derive a style variant of that view's
            // own default typeface. When isBold is set, italic on gives BOLD_ITALIC and italic off
            // gives BOLD. Otherwise italic on gives ITALIC and italic off gives NORMAL.
            case R.id.btnItalicText:
                TextView textView;
                if (isItalic) {
                    isItalic = false;
                    btnItalicText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_italic_normal));
                    textView = new TextView(this);
                    textView.setText(Constants.defaultText);
                    if (isBold)
                        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    else
                        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
                    // The typeface is derived from the TextView's default and not from
                    // Constants.defaultFont, so a font picked from the font list is replaced here
                    // too.
                    Constants.defaultFont = textView.getTypeface();
                } else {
                    isItalic = true;
                    btnItalicText.setImageDrawable(getResources().getDrawable(R.drawable.ic_italic_unselect));
                    textView = new TextView(this);
                    textView.setText(Constants.defaultText);
                    if (isBold)
                        textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                    else
                        textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                    Constants.defaultFont = textView.getTypeface();
                }
                changeTextSticker(this, stickerView);
                break;
            case R.id.btnUnderLineText:
                if (isUnderLine) {
                    isUnderLine = false;
                    btnUnderLineText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_underline_normal));
                    Constants.defaultText = Constants.defaultText.replace("<u>", "").replace("</u>", "").replace("<U>", "").replace("</U>", "");
                } else {
                    isUnderLine = true;
                    btnUnderLineText.setImageDrawable(getResources().getDrawable(R.drawable.ic_underline_unselect));
                    // Underline is stored as HTML tags inside defaultText, which addTextSticker and
                    // changeTextSticker parse through Html.fromHtml. Removal strips every <u> and
                    // </u> pair, not just the outer one, in either case, as capitals upper-case them.
                    Constants.defaultText = "<u>" + Constants.defaultText + "</u>";
                }
                changeTextSticker(this, stickerView);
                break;
            // Locking installs a listener that returns true for every event, so the frame's
            // MultiTouchListener never receives touches and the frame stays where it is. Unlocking
            // reinstalls the one-shot listener from touchframe.
            case R.id.imgframelockunlock:
                if (isframelockunlock == 0) {
                    isframelockunlock = 1;
                    imgframelockunlock.setImageDrawable(getResources().getDrawable(R.drawable.frame_lock));
                    imgFrame.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                } else {
                    isframelockunlock = 0;
                    imgframelockunlock.setImageDrawable(getResources().getDrawable(R.drawable.frame_lock_unlock));
                    touchframe();
                }
                break;
            // This works like the frame lock, but for the photo under the frame. Unlocking goes
            // through touchimage.
            case R.id.imgphotolockunlock:
                if (isphotolockunlock == 0) {
                    isphotolockunlock = 1;
                    imgphotolockunlock.setImageDrawable(getResources().getDrawable(R.drawable.photo_lock));
                    imgImage.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                } else {
                    isphotolockunlock = 0;
                    imgphotolockunlock.setImageDrawable(getResources().getDrawable(R.drawable.photo_unlock));
                    touchimage();
                }
                break;

            // Case toggling rewrites Constants.defaultText itself, so lower-casing does not bring
            // back the original mix of cases. For example, "Hello" becomes "HELLO" and then
            // "hello".
            case R.id.btnCapitalText:
                if (capitalFlage == 0) {
                    btnCapitalText.setImageDrawable(getResources().getDrawable(R.drawable.ic_aa_select));
                    capitalFlage = 1;
                    Constants.defaultText = Constants.defaultText.toUpperCase();
                    changeTextSticker(this, stickerView);
                } else {
                    capitalFlage = 0;
                    btnCapitalText.setImageDrawable(getResources().getDrawable(R.drawable.ic_cap_normal));
                    Constants.defaultText = Constants.defaultText.toLowerCase();
                    changeTextSticker(this, stickerView);
                }
                break;

            // Each alignment button sets its own icon to selected and resets the other two. For
            // left-to-right text, ALIGN_NORMAL means left and ALIGN_OPPOSITE means right.
            case R.id.btnLeftText:
                btnLeftText.setImageDrawable(getResources().getDrawable(R.drawable.ic_left_select));
                btnCenterText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_canter_normal));
                btnRightText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_right_normal));
                Constants.defaultAlignment = Layout.Alignment.ALIGN_NORMAL;
                changeTextSticker(this, stickerView);
                break;
            case R.id.btnCenterText:
                btnLeftText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_left_normal));
                btnCenterText.setImageDrawable(getResources().getDrawable(R.drawable.ic_center_select));
                btnRightText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_right_normal));
                Constants.defaultAlignment = Layout.Alignment.ALIGN_CENTER;
                changeTextSticker(this, stickerView);
                break;
            case R.id.btnRightText:
                btnLeftText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_left_normal));
                btnCenterText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_canter_normal));
                btnRightText.setImageDrawable(getResources().getDrawable(R.drawable.ic_right_select));
                Constants.defaultAlignment = Layout.Alignment.ALIGN_OPPOSITE;
                changeTextSticker(this, stickerView);
                break;
            // The three text sub-tabs only swap panels inside the text layout. They leave the
            // sticker unchanged.
            case R.id.btnFontTab:
                textTab1();
                break;
            case R.id.btnColorTab:
                textTab2();
                break;
            case R.id.btnTextEditTab:
                textTab3();
                break;
            // Of the main tabs, only tab3 does more than swap panels: it also adds a new text
            // sticker.
            case R.id.btnFrame:
                tab1();
                break;
            case R.id.btnSticker:
                tab2();
                break;
            case R.id.btnText:
                tab3();
                break;
            case R.id.btnFilter:
                tab4();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            // The done button starts saving, which shows a blocking progress dialog and runs the
            // render on a background task.
            case R.id.btn_done:
                saveFile(v);
                break;
            // The four panel clicks need no action. They are listed so that the registered clicks
            // end here.
            case R.id.layoutFrame:
                break;
            case R.id.layoutSticker:
                break;
            case R.id.layoutText:
                break;
            case R.id.layoutFilter:
                break;

        }
    }

    // The first touch swaps in the multi-touch listener for subsequent gestures
    private void touchframe() {
        imgFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imgFrame.setOnTouchListener(new MultiTouchListener(false, true, true));
                // Returning false leaves this first event unhandled. The new MultiTouchListener
                // handles the events that come after it.
                return false;
            }
        });
    }

    /**
     * This is the same one-shot setup as touchframe, applied to the photo beneath the frame.
     */
    private void touchimage() {
        imgImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imgImage.setOnTouchListener(new MultiTouchListener(false, true, true));
                return false;
            }
        });
    }

    /**
     * tab1 to tab4 each mark one bottom button as selected, reset the other three icons, hide the
     * other panels and show their own.
     */
    private void tab1() {
        btnFrame.setImageDrawable(getResources().getDrawable(R.drawable.frame_ic_selected));
        btnSticker.setImageDrawable(getResources().getDrawable(R.drawable.stricker_ic_normal));
        btnText.setImageDrawable(getResources().getDrawable(R.drawable.text_ic_normal));
        btnFilter.setImageDrawable(getResources().getDrawable(R.drawable.filter_ic_normal));
        layoutSticker.setVisibility(View.GONE);
        layoutText.setVisibility(View.GONE);
        layoutFilter.setVisibility(View.GONE);
        layoutFrame.setVisibility(View.VISIBLE);
    }

    private void tab2() {
        btnFrame.setImageDrawable(getResources().getDrawable(R.drawable.ic_frame_normal));
        btnSticker.setImageDrawable(getResources().getDrawable(R.drawable.stricker_ic_selected));
        btnText.setImageDrawable(getResources().getDrawable(R.drawable.text_ic_normal));
        btnFilter.setImageDrawable(getResources().getDrawable(R.drawable.filter_ic_normal));
        layoutFrame.setVisibility(View.GONE);
        layoutText.setVisibility(View.GONE);
        layoutFilter.setVisibility(View.GONE);
        layoutSticker.setVisibility(View.VISIBLE);

    }

    private void tab3() {
        btnFrame.setImageDrawable(getResources().getDrawable(R.drawable.ic_frame_normal));
        btnSticker.setImageDrawable(getResources().getDrawable(R.drawable.stricker_ic_normal));
        btnText.setImageDrawable(getResources().getDrawable(R.drawable.text_ic_selected));
        btnFilter.setImageDrawable(getResources().getDrawable(R.drawable.filter_ic_normal));
        layoutFrame.setVisibility(View.GONE);
        layoutSticker.setVisibility(View.GONE);
        layoutFilter.setVisibility(View.GONE);
        layoutText.setVisibility(View.VISIBLE);
        // Each visit to the text tab adds a new text sticker built from the current Constants
        // style, so repeated visits leave several text stickers on the layer.
        addTextSticker(this, stickerView);
    }

    private void tab4() {
        btnFrame.setImageDrawable(getResources().getDrawable(R.drawable.ic_frame_normal));
        btnSticker.setImageDrawable(getResources().getDrawable(R.drawable.stricker_ic_normal));
        btnText.setImageDrawable(getResources().getDrawable(R.drawable.text_ic_normal));
        btnFilter.setImageDrawable(getResources().getDrawable(R.drawable.filter_ic_selected));
        layoutFrame.setVisibility(View.GONE);
        layoutSticker.setVisibility(View.GONE);
        layoutText.setVisibility(View.GONE);
        layoutFilter.setVisibility(View.VISIBLE);
    }

    /**
     * textTab1 to textTab3 follow the tab pattern for the font, color and edit panels inside the
     * text layout.
     */
    private void textTab1() {
        btnFontTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_selected));
        btnColorTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_color_normal));
        btnTextEditTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_normal));
        layoutTextColor.setVisibility(View.GONE);
        layoutTextEdit.setVisibility(View.GONE);
        layoutTextFont.setVisibility(View.VISIBLE);
    }

    private void textTab2() {
        btnFontTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_normal));
        btnColorTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_color_selected));
        btnTextEditTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_normal));
        layoutTextEdit.setVisibility(View.GONE);
        layoutTextFont.setVisibility(View.GONE);
        layoutTextColor.setVisibility(View.VISIBLE);
    }

    private void textTab3() {
        btnFontTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_normal));
        btnColorTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_color_normal));
        btnTextEditTab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_selected));
        layoutTextEdit.setVisibility(View.VISIBLE);
        layoutTextColor.setVisibility(View.GONE);
        layoutTextFont.setVisibility(View.GONE);
    }

    /**
     * The font and color adapters are handed stickerView directly and get no click callback. The
     * frame, sticker and filter lists instead set a callback here in the activity.
     */
    public void setupFontList() {
        fontRecyclerview.setHasFixedSize(true);
        fontAdapter = new FontAdapter(this, Constants.fontName, stickerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        fontRecyclerview.setLayoutManager(linearLayoutManager);
        fontRecyclerview.setAdapter(fontAdapter);
    }

    public void setupColorList() {
        colorRecyclerview.setHasFixedSize(true);
        colorAdapter = new ColorAdapter(this, Constants.colorList, stickerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        colorRecyclerview.setLayoutManager(linearLayoutManager);
        colorRecyclerview.setAdapter(colorAdapter);
    }

    /**
     * Builds a TextSticker from the shared Constants style and adds it to the layer as a new
     * sticker. defaultText is parsed as HTML so that the underline tags render. resizeText runs
     * before the typeface is set. Any exception is logged and not rethrown.
     */
    public void addTextSticker(Activity activity, StickerView stickerView) {
        try {
            sticker = new TextSticker(activity);
            sticker.setText(Html.fromHtml(Constants.defaultText));
            sticker.setTextColor(Constants.defaultColor);
            sticker.setTextAlign(Constants.defaultAlignment);
            sticker.resizeText();
            sticker.setTypeface(Constants.defaultFont);
            stickerView.addSticker(sticker);
        } catch (Exception e) {
            Log.e(TAG, "addTextSticker: " + e);
            e.printStackTrace();
        }

    }

    /**
     * Builds the same sticker as addTextSticker but passes it to stickerView.replace instead of
     * adding it. This way the style buttons and the text dialog update the text sticker the view
     * is currently handling, rather than stacking new ones.
     */
    public void changeTextSticker(Activity activity, StickerView stickerView) {
        try {
            sticker = new TextSticker(activity);
            sticker.setText(Html.fromHtml(Constants.defaultText));
            sticker.setTextColor(Constants.defaultColor);
            sticker.setTextAlign(Constants.defaultAlignment);
            sticker.resizeText();
            sticker.setTypeface(Constants.defaultFont);
            stickerView.replace(sticker);
        } catch (Exception e) {
            Log.e(TAG, "addTextSticker: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Opens a non-cancelable dialog filled with the current text. Add accepts only non-empty
     * input, stores it in defaultText and rebuilds the sticker with changeTextSticker. Cancel only
     * closes the dialog.
     */
    public void addTextDialog() {

        final Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.setContentView(R.layout.add_text_dialog);
        dialog.setCancelable(false);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);

        final EditText etAddText = dialog.findViewById(R.id.etAddText);
        // The raw defaultText is shown, so any <u> tags added by the underline button appear in
        // the edit box and are stored back with the edited text.
        etAddText.setText(Constants.defaultText);
        etAddText.setTextColor(Constants.defaultColor);
        etAddText.setSelection(etAddText.getText().length());
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnAdd = dialog.findViewById(R.id.btnAdd);

        setMyFontNormal(dialog.findViewById(R.id.main));

        // The bold font set on the edit box is replaced at once by Constants.defaultFont, so the
        // box ends up showing the sticker's current typeface.
        txtTitle.setTypeface(setBoldFont());
        etAddText.setTypeface(setBoldFont());
        etAddText.setTypeface(Constants.defaultFont);


        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input keeps the dialog open and shows a toast. Text made only of spaces
                // has a length above zero, so it is accepted.
                if (etAddText.getText().toString().length() > 0) {
                    Constants.defaultText = etAddText.getText().toString();
                    changeTextSticker(ImageEditor.this, stickerView);
                    dialog.dismiss();
                } else {
                    Toast.makeText(ImageEditor.this, "Enter Text Here..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Resets main_view to transparent, which undoes the white background that saveFile sets for
     * rendering once the user returns after saving.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (main_view != null) {
            main_view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Shows a non-cancelable spinner tinted with colorAccent, paints main_view white, then starts
     * saveImage on a background thread.
     */
    private void saveFile(View v) {
        mProgressDialog = new ProgressDialog(this);

        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);

        // The indeterminate drawable is mutated before tinting so that the color filter does not
        // change drawable state shared with other progress bars.
        Drawable drawable = new ProgressBar(this).getIndeterminateDrawable().mutate();
        drawable.setColorFilter(ContextCompat.getColor(this,
                R.color.colorAccent),
                PorterDuff.Mode.SRC_IN);
        mProgressDialog.setIndeterminateDrawable(drawable);
        mProgressDialog.show();

        // The white background must be set before the task starts, because the background render
        // reads main_view. Without it, the transparent areas would stay transparent in the PNG.
        main_view.setBackgroundColor(Color.WHITE);
        new saveImage(v).execute("");
    }

    /**
     * In mode 1 this builds a new FrameAdapter in a horizontal strip with small items. Otherwise
     * it reuses the existing adapter in a two-column grid with items half the display width. In
     * both cases it shows the frame at runningPosition and installs the click callback again.
     */
    public void setFrame() {

        if (orientation == 1) {
            frameRecyclerview.setHasFixedSize(true);
            frameAdapter = new FrameAdapter(this, Constants.imgFrameDemo);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            frameRecyclerview.setLayoutManager(linearLayoutManager);
            frameRecyclerview.setAdapter(frameAdapter);
            frameAdapter.smallView(true);
        } else {
            orientationBasedUI(getResources().getConfiguration().orientation);
            frameRecyclerview.setLayoutManager(new GridLayoutManager(this, 2));
            frameRecyclerview.setHasFixedSize(true);
            frameRecyclerview.setAdapter(frameAdapter);
            frameAdapter.smallView(false);
        }

        // runningPosition must be a valid index into Constants.imgFrame, otherwise this line
        // throws ArrayIndexOutOfBoundsException.
        imgFrame.setImageResource(Constants.imgFrame[runningPosition]);

        frameAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(ArrayList<String> list, Integer position, String tag, Activity act) {
                // In mode 1, a pick only changes the frame image. In mode 2, the pick also stores
                // its index, shows the done button and rebuilds the list as the strip. For
                // example, picking position 3 in the grid sets runningPosition to 3, and setFrame
                // then shows imgFrame[3] above the strip.
                imgFrame.setImageResource(Constants.imgFrame[position]);
                if (orientation == 2) {
                    orientation = 1;
                    runningPosition = position;
                    btn_done.setVisibility(View.VISIBLE);
                    setFrame();
                }
            }
        });

    }

    /**
     * Reads the current display width and gives half of it to the adapter, matching the two-column
     * grid it installs. For example, a width of 1080 pixels gives 540 pixels per column. The grid
     * manager is set in every case.
     */
    public void orientationBasedUI(int orientation) {
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // frameAdapter is null only before setFrame has run for the first time. In that case only
        // the grid manager is set.
        if (frameAdapter != null) {
            frameAdapter.setLayoutParams(metrics.widthPixels / 2);
        }
        frameRecyclerview.setLayoutManager(new GridLayoutManager(this, 2));

    }

    /**
     * Android calls this only if the activity is declared to handle configuration changes itself;
     * otherwise the activity is recreated. Here it moves the frame list to the grid whatever the
     * new orientation is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    public void setupSticker() {
        stickerRecyclerview.setHasFixedSize(true);
        stickerAdapter = new StickerAdapter(this, Constants.imgSticker);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stickerRecyclerview.setLayoutManager(linearLayoutManager);
        stickerRecyclerview.setAdapter(stickerAdapter);
        stickerAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(ArrayList<String> list, Integer position, String tag, Activity act) {
                // Each pick decodes the resource at that index of Constants.imgSticker into a new
                // bitmap and adds it as a separate DrawableSticker, so picking the same sticker
                // twice adds two copies.
                Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), Constants.imgSticker[position]));
                stickerView.addSticker(new DrawableSticker(drawable));
            }
        });
    }

    public void setupFilterList() {
        filterRecyclerview.setHasFixedSize(true);
        filterAdapter = new FilterAdapter(this, Constants.filterList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecyclerview.setLayoutManager(linearLayoutManager);
        filterRecyclerview.setAdapter(filterAdapter);
        filterAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(ArrayList<String> list, Integer position, String tag, Activity act) {
                // A filter pick sets Constants.filterList[position] as the color filter of
                // imgImage. This replaces the previous filter rather than stacking on it, and it
                // leaves the frame and the stickers untouched.
                imgImage.setColorFilter(Constants.filterList[position]);
            }
        });
    }

    /**
     * Installs delete, zoom and flip handles at the left-top, right-bottom and right-top corners
     * of the selected sticker. It keeps the layer transparent so the photo and frame show through,
     * and registers the listener that reacts to taps on text stickers.
     */
    private void setupStickerView() {

        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
                BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());


        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // This TextSticker uses plain text, white and centered, and is not added to stickerView
        // here. It only fills the sticker field until addTextSticker or changeTextSticker replaces
        // it.
        sticker = new TextSticker(this);
        sticker.setText(Constants.defaultText);
        sticker.setTextColor(Color.WHITE);
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.resizeText();
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerAdded");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // A tap on a text sticker repaints it in the current Constants.defaultColor and
                // passes it to replace, so a color picked earlier reaches an existing sticker when
                // it is tapped.
                if (sticker instanceof TextSticker) {
                    ((TextSticker) sticker).setTextColor(Constants.defaultColor);
                    stickerView.replace(sticker);
                    stickerView.invalidate();
                }
                Log.d(TAG, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDragFinished");
            }

            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerTouchedDown");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
                // Only text stickers open the edit dialog on a double tap. Saving the dialog then
                // rebuilds the handled sticker through changeTextSticker.
                if (sticker instanceof TextSticker) {
                    addTextDialog();


                }
            }
        });
    }

    /**
     * A background task that draws the edited main_view into a bitmap, writes it as a PNG and
     * opens the share screen.
     */
    private class saveImage extends AsyncTask<String, Void, Boolean> {
        View v;

        public saveImage(View v) {
            this.v = v;
        }

        @Override
        public Boolean doInBackground(String... strings) {
            try {
                stickerView.createBitmap();
                // The rendered result is kept in Constants.savebitmap and is also written to the
                // file below.
                Constants.savebitmap = ImageUtils.trimBitmap(ImageUtils.viewToBitmap(main_view));
                try {
                    // The PNG always goes to the same file name in the public DCIM folder. Any
                    // file left by an earlier save is deleted first, so each save overwrites the
                    // last one.
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                    File dir = new File(path + "/temp1.png");
                    dir.delete();
                    FileOutputStream fos = new FileOutputStream(dir.getPath());
                    // PNG is lossless, so compress ignores the quality value of 100.
                    Constants.savebitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                    mProgressDialog.dismiss();
                    // On success the task itself starts ShareActivity, passing the file path under
                    // the inputUrl key.
                    Intent intent = new Intent(ImageEditor.this, ShareActivity.class);
                    intent.putExtra(INPUT_URL, dir.getPath());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } catch (Exception e) {
                Log.e(TAG, "doInBackground: " + e);
                return false;
            }
            // The result is false when saving failed; onPostExecute then closes the progress
            // dialog and says so, and ShareActivity is not started.
            return true;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Only a failure needs handling here, because on success doInBackground has already
            // dismissed the dialog and started ShareActivity.
            if (!aBoolean) {
                mProgressDialog.dismiss();
                Toast.makeText(ImageEditor.this, "Image not saved", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
