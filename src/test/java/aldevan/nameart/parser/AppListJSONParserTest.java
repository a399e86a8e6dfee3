/*
 * Tests AppListJSONParser in two ways: the asynchronous list fetch that answers through a listener
 * callback, and the direct conversion of a JSON array. An Activity records the callback so that
 * each test can wait for it and then inspect the result.
 */
package aldevan.nameart.parser;

import android.app.Activity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import aldevan.nameart.Catalog;
import aldevan.nameart.utils.Utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppListJSONParserTest {

    /**
     * received lets the tests wait for the asynchronous callback; the other fields keep its
     * arguments.
     */
    public static class Listener extends Activity implements AppListJSONParser.AppListListener {
        boolean received;
        ArrayList<AppList> appLists;
        boolean isExit;

        @Override
        public void OnAppListReceived(ArrayList<AppList> appLists, boolean isExit) {
            this.received = true;
            this.appLists = appLists;
            this.isExit = isExit;
        }
    }

    private Listener listener;

    @Before
    public void setUp() throws Exception {
        // Points the parser's base URL at the catalog that the tests serve.
        Utils.strURL = Catalog.start();
        listener = Robolectric.buildActivity(Listener.class).setup().get();
    }

    @Test
    public void unknownListOrDeadServiceAnswersNull() throws Exception {
        new AppListJSONParser().SelectAllApps(listener, "app_link/no_such_list/", true);
        Catalog.idleUntil(() -> listener.received);
        assertNull(listener.appLists);
        // The isExit argument is passed back unchanged even when the list is null.
        assertTrue(listener.isExit);

        // Cleared so that the next wait blocks until the second callback arrives.
        listener.received = false;
        // Nothing answers at this address, so the fetch fails.
        Utils.strURL = "http://127.0.0.1:9";
        new AppListJSONParser().SelectAllApps(listener, "app_link/fotoable_exit/", true);
        Catalog.idleUntil(() -> listener.received);
        assertNull(listener.appLists);
    }

    @Test
    public void entryLackingAKeyMakesTheWholeListNull() throws Exception {
        JSONArray apps = new JSONArray("[{\"application_name\": \"A\", \"application_link\": \"l\", \"icon_link\": \"i\"},"
                + " {\"application_name\": \"B\", \"application_link\": \"l\"}]");
        // One entry missing icon_link nulls the whole result instead of dropping just that entry.
        assertNull(new AppListJSONParser().SetAppListPropertiesFromJSONArray(apps));
    }
}
