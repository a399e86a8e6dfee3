/*
 * Robolectric tests of three adapters. ThemeAdapter's grid of effect previews is checked for
 * names, distinct filters and the selection highlight. App_Adapter and MoreAppListAdapter are
 * checked for card names, icons and link opening, including the no-network toast. filtered reads
 * the colour matrix set on a theme cell and applies it to one colour, so effects can be compared
 * as numbers.
 */
package aldevan.nameart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import aldevan.nameart.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * What the effect makes of an opaque colour (r, g, b), as 0..255 channels.
     */
    private static float[] filtered(View item, float r, float g, float b) {
        // The filter's matrix is copied into a fresh 4x5 row-major matrix, so each colour row
        // spans five entries.
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) ((ImageView) item.findViewById(R.id.img_theme)).getColorFilter()).getColorMatrix(matrix);
        float[] m = matrix.getArray();
        float[] out = new float[3];
        for (int i = 0; i < 3; i++) {
            // The alpha column is skipped; it is zero in every matrix that Effects.tone builds.
            // Nothing is clamped, so results can pass 255. Example: greyscale on (200, 40, 40)
            // gives 200 * 0.213 + 40 * 0.715 + 40 * 0.072 = 74.08 on all three channels.
            out[i] = m[i * 5] * r + m[i * 5 + 1] * g + m[i * 5 + 2] * b + m[i * 5 + 4];
        }
        return out;
    }

    @Test
    public void themeGridShowsEachEffectWithItsNameAndHighlightsTheSelection() {
        ArrayList<FrameModel> frames = new ArrayList<>();
        // There are 19 frames, one per name: Original plus 18 effects, all using the same icon.
        for (int i = 0; i < 19; i++) {
            frames.add(new FrameModel(R.mipmap.appicon));
        }
        GridView grid = new GridView(activity);
        ThemeAdapter adapter = new ThemeAdapter(activity, frames);
        grid.setAdapter(adapter);

        View original = adapter.getView(0, null, grid);
        assertEquals("Original", ((TextView) original.findViewById(R.id.txt_name)).getText().toString());
        assertNotNull(((ImageView) original.findViewById(R.id.img_theme)).getDrawable());
        // Position 0 shows the drawable with no filter at all.
        assertNull(((ImageView) original.findViewById(R.id.img_theme)).getColorFilter());

        float[] grey = filtered(adapter.getView(1, null, grid), 200, 40, 40);
        assertTrue(grey[0] == grey[1] && grey[1] == grey[2]);
        float[] sepia = filtered(adapter.getView(2, null, grid), 128, 128, 128);
        assertTrue(sepia[0] > sepia[1] && sepia[1] > sepia[2]);
        // Positions 9 and 14 are expected to be the Blue and Green effects, judged by which
        // channel dominates a mid grey.
        float[] blue = filtered(adapter.getView(9, null, grid), 128, 128, 128);
        assertTrue(blue[2] > blue[0]);
        float[] green = filtered(adapter.getView(14, null, grid), 128, 128, 128);
        assertTrue(green[1] > green[0] && green[1] > green[2]);

        Set<String> effects = new HashSet<>();
        for (int i = 1; i < 19; i++) {
            View item = adapter.getView(i, null, grid);
            assertEquals(adapter.name[i], ((TextView) item.findViewById(R.id.txt_name)).getText().toString());
            // The array's text form serves as a set key; 18 distinct results for one colour mean
            // no two effects map that colour alike.
            effects.add(Arrays.toString(filtered(item, 200, 100, 50)));
        }
        assertEquals(18, effects.size());

        int dark = activity.getResources().getColor(R.color.colorPrimaryDark);
        int white = activity.getResources().getColor(R.color.white);
        // Only the selected cell gets colorPrimaryDark; every other cell gets white.
        adapter.setSelectedItem(3);
        adapter.notifyDataSetChanged();
        assertEquals(dark, ((ColorDrawable) adapter.getView(3, null, grid).findViewById(R.id.layLinear).getBackground()).getColor());
        assertEquals(white, ((ColorDrawable) adapter.getView(0, null, grid).findViewById(R.id.layLinear).getBackground()).getColor());
    }

    private RecyclerView show(RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling the main looper lets the RecyclerView lay out its children, so getChildAt finds
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    @Test
    public void appCardsShowNameAndPlaceholderAndOpenTheirLink() {
        ArrayList<String> links = list("market://details?id=a", "market://details?id=b");
        // The test asserts only that an icon drawable is set, whatever these URLs return.
        ArrayList<String> icons = list("http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png");
        RecyclerView apps = show(new App_Adapter(activity, links, icons, list("App A", "App B")));
        View second = apps.getChildAt(1);
        assertEquals("App B", ((TextView) second.findViewById(R.id.txtName)).getText().toString());
        assertNotNull(((ImageView) second.findViewById(R.id.imgLogo)).getDrawable());
        second.findViewById(R.id.card_view).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=b", opened.getDataString());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a click toasts and starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        second.findViewById(R.id.card_view).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // MoreAppListAdapter takes the same link and icon lists and must behave like App_Adapter
        // for name, icon and link.
        RecyclerView more = show(new MoreAppListAdapter(activity, links, icons, list("More A", "More B")));
        assertEquals("More A", ((TextView) more.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        assertNotNull(((ImageView) more.getChildAt(0).findViewById(R.id.imgLogo)).getDrawable());
        more.getChildAt(0).findViewById(R.id.card_view).performClick();
        assertEquals("market://details?id=a", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
