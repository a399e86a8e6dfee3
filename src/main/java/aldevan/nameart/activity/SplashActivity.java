/*
 * Home screen with an add-text button and a four-column grid of other apps. The grid is filled, in
 * turn, from the static Utils.splashAppLists if it is already loaded, else from an asynchronous
 * AppListJSONParser request that reports back to OnAppListReceived, else from the JSON kept in
 * preferences. Results from child activities come back through onActivityResult, keyed by request
 * code: the text image is read from the static AddTextActivity.textBitmap, and an OK from the exit
 * screen finishes this activity. A NetworkChangeReceiver is registered for connectivity changes
 * from onResume until onPause.
 */
package aldevan.nameart.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import aldevan.nameart.R;
import aldevan.nameart.gcm_notification.PreferencesUtils;
import aldevan.nameart.parser.AppList;
import aldevan.nameart.parser.AppListAdapter;
import aldevan.nameart.parser.AppListJSONParser;
import aldevan.nameart.parser.NetworkChangeReceiver;
import aldevan.nameart.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's start and home screen. It lists other apps, opens AddTextActivity and shows the text
 * image it returns, and on Back asks BackActivity whether to leave.
 */
public class SplashActivity extends Activity implements AppListJSONParser.AppListListener {

    /**
     * Distinct request codes let onActivityResult tell the text editor's result from the exit
     * screen's.
     */
    private static final int REQUEST_ADD_TEXT = 1;
    private static final int REQUEST_EXIT = 2;

    /**
     * Index of the next custom ad that BackActivity shows.
     */
    public static int adCount = 0;

    RecyclerView rvAppList;
    ImageView imgText;

    AppListAdapter objAppListAdapter;
    AppListJSONParser objAppListJSONParser;

    private PreferencesUtils pref;
    private BroadcastReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        objAppListJSONParser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(this);

        imgText = (ImageView) findViewById(R.id.imgText);
        rvAppList = (RecyclerView) findViewById(R.id.rvAppList);
        rvAppList.setHasFixedSize(true);
        // The grid stays hidden until SetRecyclerView runs. If no source yields any apps it stays
        // GONE.
        rvAppList.setVisibility(View.GONE);

        findViewById(R.id.btnAddText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(SplashActivity.this, AddTextActivity.class), REQUEST_ADD_TEXT);
            }
        });

        setNetworkdetail();
    }

    /**
     * The list source is tried in the same order as in BackActivity: the in-memory list, then
     * the network, then the JSON saved under "splash1_json" when offline.
     */
    public void setNetworkdetail() {
        // A non-empty static list lets a new instance of this screen skip both the network and the
        // stored JSON.
        if (Utils.splashAppLists.size() > 0) {
            SetRecyclerView(Utils.splashAppLists);
        } else {
            if (Utils.CheckNet(SplashActivity.this)) {
                // The answer arrives later, through OnAppListReceived, because this activity is
                // passed as the listener.
                objAppListJSONParser.SelectAllApps(this, "app_link/fotoable_splash/", false);
            } else {
                // A key that was never stored yields "", which showMoreApps treats as nothing to
                // show.
                showMoreApps(pref.getPrefString("splash1_json"));
            }
        }
    }

    private void showMoreApps(String strResponse) {
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject objJsonObject = new JSONObject(strResponse);
                // Both link keys are required: if either is missing a JSONException is thrown and
                // caught, and nothing is listed. Links already assigned stay changed even if
                // "data" then fails to parse.
                Utils.privacyPolicy = objJsonObject.getString("privacy_link");
                Utils.accountLink = objJsonObject.getString("ac_link");
                // The false flag has no effect here, because OnAppListReceived ignores isExit.
                OnAppListReceived(objAppListJSONParser.SetAppListPropertiesFromJSONArray(objJsonObject.getJSONArray("data")), false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void SetRecyclerView(ArrayList<AppList> lstAppLists) {
        rvAppList.setVisibility(View.VISIBLE);
        // Each call builds a fresh adapter over the given list; the 0 is passed through to
        // AppListAdapter as it stands.
        objAppListAdapter = new AppListAdapter(this, lstAppLists, 0);
        rvAppList.setAdapter(objAppListAdapter);
        rvAppList.setLayoutManager(new GridLayoutManager(this, 4));
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> lstAppLists, boolean isExit) {
        // A null or empty response keeps the current list.
        if (lstAppLists != null && lstAppLists.size() > 0) {
            // Caching in the static field lets later instances show the list at once.
            Utils.splashAppLists = lstAppLists;
            SetRecyclerView(Utils.splashAppLists);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, such as Back in the editor or No on the exit screen, change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ADD_TEXT) {
            // The bitmap travels through a static field rather than the result Intent, so data is
            // never read.
            imgText.setImageBitmap(AddTextActivity.textBitmap);
        } else if (requestCode == REQUEST_EXIT) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly; only an OK result for REQUEST_EXIT does.
        startActivityForResult(new Intent(this, BackActivity.class), REQUEST_EXIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on each resume and unregistered in onPause, so each
        // registration has its matching unregistration.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
}
