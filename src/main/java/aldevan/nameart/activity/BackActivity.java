/*
 * Shows an exit confirmation screen: Yes finishes with RESULT_OK, No finishes without a result,
 * and the back key does nothing. It also shows a four-column grid of apps. The list comes from the
 * shared Utils.exitAppLists, or a network request answered through OnAppListReceived, or JSON
 * saved in preferences when offline. A connectivity receiver is held only between onResume and
 * onPause. setLayoutForAd shows a full-screen ad dialog and steps through the ads in
 * Utils.customAdMasters using SplashActivity.adCount.
 */
package aldevan.nameart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import aldevan.nameart.R;
import aldevan.nameart.gcm_notification.PreferencesUtils;
import aldevan.nameart.parser.AppList;
import aldevan.nameart.parser.AppListAdapter;
import aldevan.nameart.parser.AppListJSONParser;
import aldevan.nameart.parser.NetworkChangeReceiver;
import aldevan.nameart.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackActivity extends Activity implements AppListJSONParser.AppListListener {

    TextView btnRate;
    TextView no, yes;
    RecyclerView rvAppList;

    AppListAdapter objAppListAdapter;
    AppListJSONParser objAppListJSONParser;
    GridLayoutManager gridLayoutManager;

    private PreferencesUtils pref;

    private BroadcastReceiver mNetworkBroadcastReceiver;
    private boolean isAlreadyCall = false;
    private int totalHours;

    ImageView set_banner, ic_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_back);

        // One parser instance serves both the network request and the offline JSON fallback.
        objAppListJSONParser = new AppListJSONParser();

        pref = PreferencesUtils.getInstance(this);

        no = (TextView) findViewById(R.id.btnNo);
        yes = (TextView) findViewById(R.id.btnYes);

        rvAppList = (RecyclerView) findViewById(R.id.rvAppList);
        rvAppList.setHasFixedSize(true);
        // Kept hidden until SetRecyclerView gets a list to show.
        rvAppList.setVisibility(View.GONE);

        gridLayoutManager = new GridLayoutManager(this, 4);
        pref=PreferencesUtils.getInstance(this);

        // Yes reports RESULT_OK to the caller; No below finishes with the default canceled result.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Loads the list in order of cost: what Utils.exitAppLists already holds, then a network
        // request when Utils.CheckNet reports a connection, and otherwise the JSON last saved
        // under exit_json.
        if (Utils.exitAppLists.size() > 0) {
            SetRecyclerView(Utils.exitAppLists);
        } else {
            if (Utils.CheckNet(BackActivity.this)) {
                RequestAppList();
            } else {
                showMoreApps(pref.getPrefString("exit_json"));
            }
        }

    }

    /**
     * Builds a full-screen translucent dialog for the ad at index SplashActivity.adCount; tapping
     * the banner opens its link, and any dismissal moves on to the next ad.
     */
    private void setLayoutForAd() {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = (int) (displaymetrics.heightPixels * 1.0);
        int width = (int) (displaymetrics.widthPixels * 1.0);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_ad);
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(true);

        set_banner = (ImageView) dialog.findViewById(R.id.set_banner);
        // A preloaded bitmap is used when present; otherwise Glide loads the banner address into
        // the view.
        if (Utils.customAdMasters.get(SplashActivity.adCount).getAds_Bitmap() != null) {
            set_banner.setImageBitmap(Utils.customAdMasters.get(SplashActivity.adCount).getAds_Bitmap());
        } else {
            Glide.with(getApplicationContext()).load(Utils.customAdMasters.get(SplashActivity.adCount).getAd_banner()).into(set_banner);
        }
        set_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoStore(Utils.customAdMasters.get(SplashActivity.adCount).getAds_link());
                dialog.dismiss();
            }
        });
        ic_close = (ImageView) dialog.findViewById(R.id.ic_close);
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Advances the shared ad index on every dismissal, wrapping after the last ad. Example:
        // with 3 ads, index 2 goes to 0 and index 0 goes to 1.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                if (SplashActivity.adCount == Utils.customAdMasters.size() - 1) {
                    SplashActivity.adCount = 0;
                } else {
                    if (Utils.customAdMasters.size() > 1) {
                        SplashActivity.adCount++;
                    }
                }
            }
        });

        // The dialog is shown only when Utils.status is exactly "true" and the current ad has a
        // non-empty banner address; matches needs the whole string to match.
        if (Utils.status.matches("true")) {
            if (!Utils.customAdMasters.get(SplashActivity.adCount).getAd_banner().matches("")) {
                dialog.show();
                Log.i("vvbb", "setLayoutForAd: dialog show");
            }

        }

    }

    /**
     * Opens the link through an ACTION_VIEW intent; if no installed app can handle it, a toast is
     * shown instead of the exception escaping.
     */
    public void gotoStore(String storeLink) {
        Uri uri = Uri.parse(storeLink);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Parses saved JSON holding privacy_link, ac_link and a data array; a null or empty string
     * does nothing, and a missing key throws JSONException, which is caught and printed.
     */
    private void showMoreApps(String strResponse) {

        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject objJsonObject = new JSONObject(strResponse);

                Utils.privacyPolicy = objJsonObject.getString("privacy_link");
                Utils.accountLink = objJsonObject.getString("ac_link");

                JSONArray responseArray = objJsonObject
                        .getJSONArray("data");

                if (responseArray != null) {
                    // The shared list is replaced by an empty one as soon as a data array exists,
                    // even if parsing then yields no apps.
                    Utils.exitAppLists = new ArrayList<>();
                    ArrayList<AppList> lstAppLists = objAppListJSONParser.SetAppListPropertiesFromJSONArray(responseArray);

                    if (lstAppLists != null && lstAppLists.size() > 0) {
                        for (int i = 0; i < responseArray.length(); i++) {
                            Utils.exitAppLists.add(lstAppLists.get(i));
                        }
                        SetRecyclerView(Utils.exitAppLists);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the grid with the given list, creating a new adapter and setting the four-column
     * layout manager on each call.
     */
    private void SetRecyclerView(ArrayList<AppList> lstAppLists) {

        rvAppList.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppListAdapter(this, lstAppLists, 1);
        rvAppList.setAdapter(objAppListAdapter);
        rvAppList.setLayoutManager(gridLayoutManager);
    }

    /**
     * This activity implements AppListListener, and the parsed list is taken in OnAppListReceived.
     */
    private void RequestAppList() {
        objAppListJSONParser.SelectAllApps(this, "app_link/fotoable_exit/", true);
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> lstAppLists, boolean isExit) {
        // Null or empty results are ignored and leave the current grid as it is; a non-empty list
        // is stored in Utils.exitAppLists, so the next opening skips the network.
        if (lstAppLists != null && lstAppLists.size() > 0) {
            Utils.exitAppLists = lstAppLists;
            SetRecyclerView(Utils.exitAppLists);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored; the user leaves through the yes/no buttons.
    }

    /**
     * Repeats the load order of onCreate; public, so it can be called from outside this class.
     */
    public void setNetworkdetail() {
        if (Utils.exitAppLists.size() > 0) {
            SetRecyclerView(Utils.exitAppLists);
        } else {
            if (Utils.CheckNet(BackActivity.this)) {
                RequestAppList();
            } else {
                showMoreApps(pref.getPrefString("exit_json"));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver for connectivity changes is registered on each resume and unregistered in
        // onPause, so it listens only while this screen is in the foreground.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
}
