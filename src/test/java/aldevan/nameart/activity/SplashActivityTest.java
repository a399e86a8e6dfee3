/*
 * Robolectric tests of the home screen, SplashActivity, against the local catalog server. setUp
 * clears both static app lists so every launch must fetch or read preferences. The helpers
 * setOnline and firstName are package-visible for BackActivityTest. The tests cover listing and
 * keeping the splash answer, the offline fallback and reload, the add-text round trip, and the
 * exit flow on Back.
 */
package aldevan.nameart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

import aldevan.nameart.Catalog;
import aldevan.nameart.R;
import aldevan.nameart.gcm_notification.PreferencesUtils;
import aldevan.nameart.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        // Both lists are cleared because the two screens cache their catalog answers in separate
        // statics.
        Utils.splashAppLists = new ArrayList<>();
        Utils.exitAppLists = new ArrayList<>();
        Utils.strURL = Catalog.start();
    }

    /**
     * Offline is modelled as no active network, and online as a connected mobile network.
     */
    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(!online ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The catalog answer arrives asynchronously, so the main looper is idled until the first card
     * is laid out before its txtName is read.
     */
    static String firstName(Activity activity) throws InterruptedException {
        final RecyclerView list = activity.findViewById(R.id.rvAppList);
        Catalog.idleUntil(() -> list.getChildCount() > 0);
        return ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString();
    }

    @Test
    public void homeListsSplashAppsFromCatalogAndKeepsTheAnswer() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Photo Frames", firstName(home));
        // The local catalog's splash data has three apps; "Photo Frames" comes first and "Neon
        // Text" is among the rest.
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.rvAppList)).getAdapter().getItemCount());
        assertTrue(PreferencesUtils.getInstance(home).getPrefString("splash1_json").contains("Neon Text"));
    }

    @Test
    public void offlineShowsKeptAnswerAndConnectivityChangeReloads() throws Exception {
        setOnline(false);
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.rvAppList);
        // Offline, with an empty cache and no stored answer, the list stays GONE.
        assertEquals(View.GONE, list.getVisibility());

        setOnline(true);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("Photo Frames", firstName(home));

        // Clearing the cache and going offline forces a new instance to read the "splash1_json"
        // kept by the online load above.
        Utils.splashAppLists = new ArrayList<>();
        setOnline(false);
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Photo Frames", firstName(offline));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addTextShowsTheTextImageOnHome() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        home.findViewById(R.id.btnAddText).performClick();
        // The captured intent is passed back to receiveResult below, which matches it to
        // REQUEST_ADD_TEXT.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AddTextActivity.class.getName(), started.intent.getComponent().getClassName());

        // The editor is launched separately with the same intent, as the system would.
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, started.intent).setup().get();
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.edittext).setText("Ann");
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());

        // The result carries no data, so the home screen must take the bitmap from
        // AddTextActivity's static field.
        shadowOf(home).receiveResult(started.intent, shadowOf(addText).getResultCode(), null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.imgText)).getDrawable()).getBitmap();
        assertNotNull(shown);
        // assertSame proves the home screen shows that very bitmap object.
        assertSame(AddTextActivity.textBitmap, shown);
    }

    @Test
    public void backOpensExitScreenAndYesEndsTheApp() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        home.onBackPressed();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(BackActivity.class.getName(), started.intent.getComponent().getClassName());
        // Pressing Back only opens the exit screen; home keeps running.
        assertTrue(!home.isFinishing());

        BackActivity exit = Robolectric.buildActivity(BackActivity.class, started.intent).setup().get();
        exit.findViewById(R.id.btnYes).performClick();
        // Delivering Yes's RESULT_OK under the exit request code makes home finish.
        shadowOf(home).receiveResult(started.intent, shadowOf(exit).getResultCode(), null);
        assertTrue(home.isFinishing());
    }
}
