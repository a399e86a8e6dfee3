/*
 * Shows a full-screen dialog where the user types text and picks a font from the app's assets, a
 * color from a generated palette and an alignment. Nothing is read until Done: the chosen
 * typeface, color and the edit text's alignment go onto a hidden text view. That view's drawing
 * cache is redrawn into a new bitmap and cropped to its visible pixels. The result goes into the
 * static textBitmap, istextflag is set, and the activity finishes with RESULT_OK. Back or an empty
 * text leaves textBitmap unchanged.
 */
package aldevan.nameart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import aldevan.nameart.R;
import aldevan.nameart.adapter.CardFontStyleAdapter;

public class AddTextActivity extends Activity {

    /**
     * Both are overwritten by every call to loadBitmapFromView and hold the last rendered view and
     * the canvas it was drawn on.
     */
    public static Bitmap viewBitmap;
    public static Canvas viewCanvas;

    /**
     * Cropped image of the entered text, set only by a Done press with non-empty text; static, so
     * it stays reachable after this activity finishes.
     */
    public static Bitmap textBitmap;

    /**
     * Side length in pixels of each color cell; getView applies it to both width and height.
     */
    private static int columnWidth = 80;
    public static int columnHeight = 100;
    /**
     * Becomes true after a successful Done; nothing in this class sets it back to false.
     */
    public static boolean istextflag = false;

    private EditText edittext;
    private Typeface type;
    /**
     * Applied to the edit text when picked and to the rendered text at Done; black when no color
     * is ever picked.
     */
    private int mPickedColor = Color.BLACK;
    private LinearLayout lyfontlist;
    private LinearLayout lycolorlist;
    private ImageView iv_gravity;
    /**
     * Alignment cycle state: 0 means the next tap aligns right, 1 means it aligns left, 2 means it
     * centers.
     */
    private int gravityMode = 0;
    InputMethodManager imm;
    GridView gvfontlist;
    ImageView iv_fontstyle;
    ImageView iv_color;
    GridView gvcolorlist;

    private InterstitialAd mInterstitialAdMob;

    ImageView iv_keyboard;
    ImageView iv_done;

    /**
     * Asset file names; a grid position indexes this array directly, so it must be the same array
     * the font adapter shows, and each name must match its asset file exactly, including case.
     */
    String[] fonts = {"Ardina Script.ttf", "beyondwonderland.ttf",
            "Birds of Paradise c PERSONAL USE ONLY.ttf", "BlocBoy_PERSONAL_USE_ONLY.ttf", "saman.ttf", "bunga melati putih.ttf",
            "Call me maybe.ttf", "Cutie Patootie Hollow.ttf", "DarkLarch_PERSONAL_USE.ttf", "DirtyDarren.ttf", "doridrobot.ttf",
            "fiddumsfamily.ttf", "Finition_PERSONAL_USE_ONLY.ttf", "KGNoRegretsSketch.ttf", "Mf Sippin On Sunshine.ttf",
            "playlistscript.otf", "Roselina Script.ttf", "Shine Personal Use.ttf", "font1.ttf", "font2.ttf", "font3.ttf",
            "font4.ttf", "font5.ttf", "font6.ttf", "font7.TTF", "font8.ttf", "font9.ttf", "font10.otf", "font11.ttf", "font12.ttf",
            "font13.ttf", "font14.TTF", "font15.TTF", "font16.OTF", "font17.ttf", "font18.otf"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The whole editing UI lives in a dialog, not in this activity's own content view.
        selecttext();
    }

    /**
     * Builds and shows the editing dialog and wires every button; all later work happens inside
     * the listeners.
     */
    protected void selecttext() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard up as the dialog opens; the edit text takes focus just below.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        final TextView textView = new TextView(this);

        edittext = (EditText) dialog.findViewById(R.id.edittext);
        edittext.requestFocus();

        lyfontlist = (LinearLayout) dialog.findViewById(R.id.lyfontlist);
        // Both pickers start hidden; the font and color buttons each show one and hide the other,
        // and the keyboard button hides both.
        lyfontlist.setVisibility(View.GONE);
        gvfontlist = (GridView) dialog.findViewById(R.id.gvfontlist);
        gvfontlist.setAdapter(new CardFontStyleAdapter(AddTextActivity.this, fonts));
        gvfontlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A new typeface is loaded on every tap; whichever was loaded last stays in type
                // and is applied to the rendered text at Done.
                type = Typeface.createFromAsset(getAssets(), fonts[position]);
                edittext.setTypeface(type);
                textView.setTypeface(type);
            }
        });

        lycolorlist = (LinearLayout) dialog.findViewById(R.id.lycolorlist);
        lycolorlist.setVisibility(View.GONE);
        gvcolorlist = (GridView) dialog.findViewById(R.id.gvcolorlist);
        // 125 opaque colors in the order HSVColors builds them; the adapter and the click handler
        // both read this list by position.
        final ArrayList colors = HSVColors();
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(getApplicationContext(), android.R.layout.simple_list_item_1, colors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the adapter's text view but blanks its text, so each cell shows only its
                // color and not the number.
                TextView view = (TextView) super.getView(position, convertView, parent);
                final int currentColor = (int) colors.get(position);
                view.setBackgroundColor(currentColor);
                view.setText("");

                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
                view.setLayoutParams(layoutParams);

                // The cell ends up columnWidth by columnWidth, 80 by 80 pixels, replacing the
                // fill-parent size set just above.
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
                params.width = columnWidth;
                params.height = columnWidth;
                view.setLayoutParams(params);
                view.requestLayout();
                return view;
            }
        };
        gvcolorlist.setAdapter(adapter);
        gvcolorlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item at a position is the color int itself, so it is used directly as the
                // text color.
                mPickedColor = (int) adapterView.getItemAtPosition(i);
                edittext.setTextColor(mPickedColor);
                textView.setTextColor(mPickedColor);
            }
        });

        iv_keyboard = (ImageView) dialog.findViewById(R.id.iv_keyboard);
        iv_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);
                lyfontlist.setVisibility(View.GONE);
                lycolorlist.setVisibility(View.GONE);
            }
        });

        iv_fontstyle = (ImageView) dialog.findViewById(R.id.iv_fontstyle);
        iv_fontstyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lyfontlist.setVisibility(View.VISIBLE);
                lycolorlist.setVisibility(View.GONE);

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
            }
        });

        iv_color = (ImageView) dialog.findViewById(R.id.iv_color);
        iv_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

                lycolorlist.setVisibility(View.VISIBLE);
                lyfontlist.setVisibility(View.GONE);
            }
        });

        iv_gravity = (ImageView) dialog.findViewById(R.id.iv_gravity);
        iv_gravity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: from the start (mode 0) one tap aligns right and sets mode 1, a second
                // aligns left (mode 2), a third centers (mode 0); the icon shows the alignment
                // just applied.
                if (gravityMode == 0) {
                    gravityMode = 1;
                    iv_gravity.setImageDrawable(getResources().getDrawable(R.drawable.alignright));
                    edittext.setGravity(Gravity.RIGHT);
                    textView.setGravity(Gravity.RIGHT);
                } else if (gravityMode == 1) {
                    iv_gravity.setImageDrawable(getResources().getDrawable(R.drawable.alignleft));
                    edittext.setGravity(Gravity.LEFT);
                    textView.setGravity(Gravity.LEFT);
                    gravityMode = 2;

                } else if (gravityMode == 2) {
                    gravityMode = 0;
                    iv_gravity.setImageDrawable(getResources().getDrawable(R.drawable.aligncenter));
                    edittext.setGravity(Gravity.CENTER);
                    textView.setGravity(Gravity.CENTER);
                }
            }
        });

        iv_done = (ImageView) dialog.findViewById(R.id.iv_done);


        final TextView txtEnteredText = (TextView) dialog.findViewById(R.id.txtEnteredText);
        // Caching must be on before Done, so that buildDrawingCache produces a bitmap of this
        // view; it is switched off again after the capture.
        txtEnteredText.setDrawingCacheEnabled(true);

        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                String strEnteredText = edittext.getText().toString();

                // An empty text only shows a toast and keeps the dialog open for more typing.
                if (!strEnteredText.isEmpty()) {
                    txtEnteredText.setText(strEnteredText);

                    txtEnteredText.setTypeface(type);
                    txtEnteredText.setTextColor(mPickedColor);
                    // The gravity button sets the edit text's alignment together with the other
                    // views, so copying it here carries the user's choice.
                    txtEnteredText.setGravity(edittext.getGravity());


                    // A fresh, never-attached ImageView has a measured height of 0, so
                    // loadBitmapFromView measures it, lays it out and draws the cached text into a
                    // new bitmap before the cache is turned off.
                    ImageView tvImg = new ImageView(AddTextActivity.this);
                    txtEnteredText.buildDrawingCache();
                    Bitmap mBitmap = txtEnteredText.getDrawingCache();
                    tvImg.setImageBitmap(mBitmap);

                    textBitmap = loadBitmapFromView(tvImg);
                    // Trims the transparent border so only the text's bounding box remains; this
                    // yields null if no pixel is visible.
                    textBitmap = CropBitmapTransparency(textBitmap);
                    txtEnteredText.setDrawingCacheEnabled(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow( edittext.getWindowToken(), 0);
                    dialog.dismiss();
                    setResult(RESULT_OK);
                    // finish only schedules the close, so the flag below is still set.
                    finish();

                    istextflag = true;
                } else {
                    Toast.makeText(AddTextActivity.this, "text empty", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {

                // Acts only on an uncanceled key release, so one press closes once; it leaves
                // without a result and without touching textBitmap.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    dialog.cancel();
                    finish();
                    return true;
                }

                return false;
            }
        });


        dialog.show();

        // Stretches the shown dialog window to the full screen, copying its current attributes
        // first so only width and height change.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Builds the palette from hues 0 to 360 in steps of 20 (19 hues): 19 full colors, 57 lighter
     * tints at saturation 0.25, 0.5 and 0.75, 38 darker shades at value 0.5 and 0.75, then 11
     * grays, 125 in all and in grid order.
     */
    public static ArrayList HSVColors() {
        ArrayList<Integer> colors = new ArrayList();

        // For the colors attribute
        for (int j = 0; j <= 360; j += 20) {
            colors.add(HSVColor(j, 1.0f, 1.0f));
        }

        // For the "whiteness"
        for (int j = 0; j <= 360; j += 20) {
            colors.add(HSVColor(j, 0.25f, 1.0f));
            colors.add(HSVColor(j, 0.5f, 1.0f));
            colors.add(HSVColor(j, 0.75f, 1.0f));
        }

        // For the blackness
        for (int j = 0; j <= 360; j += 20) {
            colors.add(HSVColor(j, 1.0f, 0.5f));
            colors.add(HSVColor(j, 1.0f, 0.75f));
        }

        // For the grayscale
        for (int j = 0; j <= 10; j++) {
            // Float division gives values 0.0, 0.1 and on up to 1.0, so the 11 grays run from
            // black to white; j / 10 in int would give only 0 or 1.
            colors.add(HSVColor(0.0f, 0.0f, j / 10.0f));
        }
        return colors;
    }

    /**
     * Packs hue, saturation and value into the array Color.HSVToColor expects, with alpha 255 so
     * every color is fully opaque.
     */
    public static int HSVColor(float h, float s, float v) {
        float[] hSV = new float[3];
        hSV[0] = h;
        hSV[1] = s;
        hSV[2] = v;
        return Color.HSVToColor(255, hSV);
    }
    /**
     * Renders a view into a new ARGB_8888 bitmap, also storing it and its canvas in the static
     * fields.
     */
    public static Bitmap loadBitmapFromView(View v) {
        // A view with no measured height is measured and laid out at the origin at its measured
        // size before drawing; otherwise its current size and bounds are used.
        if (v.getMeasuredHeight() <= 0) {
            v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(viewCanvas);
            return viewBitmap;
        }
        viewBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        viewCanvas = new Canvas(viewBitmap);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(viewCanvas);
        return viewBitmap;
    }

    /**
     * Returns the smallest sub-bitmap holding every pixel with nonzero alpha. Example: a 100x40
     * bitmap whose visible pixels span x 10 to 59 and y 5 to 34 gives a 50x30 bitmap taken at (10,
     * 5). Every pixel is read with getPixel, so the cost grows with width times height.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int y;
        int x;
        // Starting past every real pixel (minimums at the size, maximums at -1) makes the first
        // visible pixel set all four bounds.
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxY = -1;
        int maxX = -1;
        for (y = 0; y < sourceBitmap.getHeight(); y++) {
            for (x = 0; x < sourceBitmap.getWidth(); x++) {
                // The top byte of the ARGB int is the alpha channel.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 0xff;
                if (alpha > 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }
        // Bounds that are still crossed mean no visible pixel was found, so null is returned.
        if (maxX < minX || maxY < minY) {
            return null;
        }
        // Plus one because both maximum bounds are inclusive.
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    @Override
    public void onBackPressed() {
        // The default back handling closes the activity without setting a result, so the caller
        // receives RESULT_CANCELED.
        super.onBackPressed();
        finish();
    }
}
