package aldevan.nameart;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import aldevan.nameart.activity.SplashActivity;
import aldevan.nameart.utils.Utils;

/**
 * The app's start in its host: Robolectric launches SplashActivity, as Android's launcher would,
 * with Utils.strURL set from -Dcatalog.url or else pointed at the catalog stand-in of stubs/,
 * and prints what the home screen lists. Run with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        String catalog = System.getProperty("catalog.url");
        Utils.strURL = catalog != null ? catalog : Catalog.start();
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final RecyclerView list = home.findViewById(R.id.rvAppList);
        Catalog.idleUntil(() -> list.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        System.out.println("Home screen (catalog " + Utils.strURL + "): Add text button; other apps: " + names);
    }
}
