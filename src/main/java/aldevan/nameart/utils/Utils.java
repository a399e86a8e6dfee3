/*
 * Process-wide mutable static state shared by the app: the service base URLs and app id used to
 * build request paths, plus lists that cache fetched apps and ads. Two connectivity checks are
 * also provided. None of these fields are synchronized, so writes from callbacks and reads from
 * activities rely on running on the same thread.
 */
package aldevan.nameart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import aldevan.nameart.parser.AppList;
import aldevan.nameart.parser.CustomAdMaster;

public class Utils {

    public static final float HUE_VIOLET = 270.0f;
    public static final float HUE_CYAN = 180.0f;

    public static Bitmap selectedBitmap;

    /**
     * Appended as the last path segment of each SelectAllApps request URL.
     */
    public static int appID = 217;
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    public static ArrayList<String> listUrl = new ArrayList<>();
    public static String ad_banner = "", ads_link = "";
    /**
     * privacyPolicy and accountLink are filled from each successful app-list response.
     */
    public static String privacyPolicy, privacy_policy, accountLink, acc_link, status;
    public static String showbannerads = "http://ads-service.example/catalog/images/banner/";
    /**
     * Base of the request URL. SelectAllApps adds "/" + param + "/" + appID, giving for example
     * ".../catalog/service/<param>/217".
     */
    public static String strURL = "http://ads-service.example/catalog/service";
    public static ArrayList<AppList> exitAppLists = new ArrayList<>();
    public static ArrayList<AppList> splashAppLists = new ArrayList<>();
    public static ArrayList<CustomAdMaster> customAdMasters = new ArrayList<>();

    /**
     * Returns true when the active network is connected or connecting. A null active network, such
     * as in airplane mode, gives false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * Returns true only if an active network is up and either the wifi or the mobile network is
     * connected or connecting. An active network of another type, with wifi and mobile both down,
     * gives false.
     */
    public static Boolean CheckNet(Context context) {
        Boolean wifiDataAvailable = false;
        Boolean mobileDataAvailable = false;

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo net = cm.getActiveNetworkInfo();
        if (net != null && net.isConnectedOrConnecting()) {
            NetworkInfo wifiNetwork = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()) {
                mobileDataAvailable = true;
            }

            if (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()) {
                wifiDataAvailable = true;
            }

            // wifiDataAvailable is reused as the combined result: wifi or mobile.
            if (mobileDataAvailable == true || wifiDataAvailable == true) {
                wifiDataAvailable = true;
            } else {
                wifiDataAvailable = false;
            }

        } else {
            wifiDataAvailable = false;
        }

        return wifiDataAvailable;

    }
}
