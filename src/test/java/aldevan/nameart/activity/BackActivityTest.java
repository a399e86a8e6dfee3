/*
 * Robolectric tests of the exit screen, BackActivity, against the local catalog server that
 * Catalog.start runs. setUp empties the static exit list so each test loads afresh. The tests
 * cover loading and keeping the answer under "exit_json", cards opening store links with and
 * without Google Play, the offline fallback, reloading on a connectivity broadcast, and the Yes,
 * No and Back controls. setOnline and firstName are shared from SplashActivityTest.
 */
package aldevan.nameart.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import aldevan.nameart.Catalog;
import aldevan.nameart.R;
import aldevan.nameart.gcm_notification.PreferencesUtils;
import aldevan.nameart.utils.Utils;

import static aldevan.nameart.activity.SplashActivityTest.firstName;
import static aldevan.nameart.activity.SplashActivityTest.setOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackActivityTest {

    @Before
    public void setUp() throws Exception {
        // An empty static list makes BackActivity fetch rather than reuse an earlier answer.
        Utils.exitAppLists = new ArrayList<>();
        Utils.strURL = Catalog.start();
    }

    @Test
    public void listsExitAppsKeepsTheAnswerAndCardOpensItsLink() throws Exception {
        BackActivity exit = Robolectric.buildActivity(BackActivity.class).setup().get();
        assertEquals("Collage Maker", firstName(exit));
        // The raw answer is kept in preferences, so the offline path can show it later.
        assertTrue(PreferencesUtils.getInstance(exit).getPrefString("exit_json").contains("Blur Photo"));

        RecyclerView list = exit.findViewById(R.id.rvAppList);
        list.getChildAt(1).findViewById(R.id.card_view).performClick();
        // Card clicks start activities through the application, so the intent is read from its
        // shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.example.birthdaycards", opened.getDataString());

        // With activity checking on, an intent no installed activity can handle fails to start,
        // and the card falls back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineUsesKeptAnswerOrStaysHiddenAndFailedAnswerKeepsList() throws Exception {
        // Offline with nothing stored, the list never becomes visible.
        setOnline(false);
        BackActivity empty = Robolectric.buildActivity(BackActivity.class).setup().get();
        assertEquals(View.GONE, empty.findViewById(R.id.rvAppList).getVisibility());

        // The stored JSON carries the privacy and account link keys, which the parser requires
        // before "data".
        PreferencesUtils.getInstance(empty).setPrefString("exit_json", "{\"privacy_link\": \"p\", \"ac_link\": \"a\","
                + " \"data\": [{\"application_name\": \"Kept\", \"application_link\": \"l\", \"icon_link\": \"i\"}]}");
        BackActivity exit = Robolectric.buildActivity(BackActivity.class).setup().get();
        assertEquals("Kept", firstName(exit));

        RecyclerView.Adapter shown = ((RecyclerView) exit.findViewById(R.id.rvAppList)).getAdapter();
        // A null answer leaves both the shown adapter and the one-item static list untouched.
        exit.OnAppListReceived(null, true);
        assertSame(shown, ((RecyclerView) exit.findViewById(R.id.rvAppList)).getAdapter());
        assertEquals(1, Utils.exitAppLists.size());
    }

    @Test
    public void connectivityChangeLoadsTheList() throws Exception {
        setOnline(false);
        BackActivity exit = Robolectric.buildActivity(BackActivity.class).setup().get();
        // Going online alone does nothing; the broadcast reaches the receiver registered in
        // onResume, which loads the list.
        setOnline(true);
        exit.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("Collage Maker", firstName(exit));
    }

    @Test
    public void yesReturnsOkNoClosesAndBackIsIgnored() {
        BackActivity exit = Robolectric.buildActivity(BackActivity.class).setup().get();
        // Back is ignored, so the screen only closes through its buttons.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.btnNo).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());

        exit = Robolectric.buildActivity(BackActivity.class).setup().get();
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
    }
}
