/*
 * Robolectric tests of AddTextActivity's editing dialog. setUp resets the two static fields the
 * activity shares with SplashActivity, launches the activity, and takes the dialog it shows along
 * with that dialog's edit box. The tests drive the font and colour grids, the alignment button's
 * cycle, Done with and without text, and Back.
 */
package aldevan.nameart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import aldevan.nameart.Catalog;
import aldevan.nameart.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddTextActivityTest {
    private AddTextActivity activity;
    private Dialog dialog;
    private EditText edittext;

    @Before
    public void setUp() {
        // The statics are reset so that a result left by one test cannot satisfy another test's
        // checks.
        AddTextActivity.istextflag = false;
        AddTextActivity.textBitmap = null;
        activity = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        // The activity opens its dialog during setup, so the latest dialog is the editor.
        dialog = ShadowDialog.getLatestDialog();
        edittext = dialog.findViewById(R.id.edittext);
    }

    private void click(GridView grid, int position) {
        // The click is given a view built by the grid's own adapter, and the position doubles as
        // the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void fontColourAndAlignmentChangeTheEditBox() {
        GridView fonts = dialog.findViewById(R.id.gvfontlist);
        // There are 36 font assets, so position 35 is the last cell.
        assertEquals(36, fonts.getAdapter().getCount());
        dialog.findViewById(R.id.iv_fontstyle).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lyfontlist).getVisibility());
        Typeface before = edittext.getTypeface();
        click(fonts, 35);
        // The check only proves that a different Typeface object was set.
        assertNotSame(before, edittext.getTypeface());

        dialog.findViewById(R.id.iv_color).performClick();
        // Opening the colour panel hides the font list, so the two panels show one at a time.
        assertEquals(View.GONE, dialog.findViewById(R.id.lyfontlist).getVisibility());
        click((GridView) dialog.findViewById(R.id.gvcolorlist), 0);
        assertEquals(Color.RED, edittext.getCurrentTextColor());

        ImageView gravity = dialog.findViewById(R.id.iv_gravity);
        // Starting from the default alignment, three presses cycle right, left, centre, and the
        // button image changes in step. The mask drops the vertical gravity bits.
        int[] expected = {Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL};
        int[] images = {R.drawable.alignright, R.drawable.alignleft, R.drawable.aligncenter};
        for (int i = 0; i < 3; i++) {
            gravity.performClick();
            assertEquals(expected[i], edittext.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
            assertEquals(images[i], shadowOf(gravity.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doneReturnsTheTextCroppedInThePickedColour() throws Exception {
        edittext.setText("Hi");
        click((GridView) dialog.findViewById(R.id.gvcolorlist), 6);
        // Colour cell 6 is expected to be pure green, HSV(120, 1, 1).
        int green = AddTextActivity.HSVColor(120f, 1f, 1f);
        // Waits until layout has given the preview text a width before pressing Done.
        Catalog.idleUntil(() -> dialog.findViewById(R.id.txtEnteredText).getWidth() > 0);
        dialog.findViewById(R.id.iv_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertTrue(AddTextActivity.istextflag);
        android.graphics.Bitmap text = AddTextActivity.textBitmap;
        assertNotNull(text);
        // The bounds start inverted, so if the bitmap has no visible pixel maxX stays -1 and the
        // edge checks fail.
        int minX = text.getWidth(), maxX = -1, minY = text.getHeight(), maxY = -1;
        boolean picked = false;
        for (int y = 0; y < text.getHeight(); y++) {
            for (int x = 0; x < text.getWidth(); x++) {
                int pixel = text.getPixel(x, y);
                if (Color.alpha(pixel) > 0) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
                picked |= pixel == green;
            }
        }
        // Visible pixels touching all four edges show that the bitmap is cropped to the text with
        // no transparent margin.
        assertEquals(0, minX);
        assertEquals(0, minY);
        assertEquals(text.getWidth() - 1, maxX);
        assertEquals(text.getHeight() - 1, maxY);
        // At least one pixel must be exactly the picked green.
        assertTrue(picked);
    }

    @Test
    public void emptyTextShowsToastAndKeepsTheDialog() {
        dialog.findViewById(R.id.iv_done).performClick();
        // Done with empty text only toasts; it sets no flag and does not finish.
        assertEquals("text empty", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(AddTextActivity.istextflag);
    }

    @Test
    public void backFinishesWithResultCanceled() {
        // The dialog reacts to key up, not key down, so finishing waits for ACTION_UP.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
