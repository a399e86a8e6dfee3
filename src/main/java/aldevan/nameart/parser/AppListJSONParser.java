/*
 * Fetches an app list over HTTP with a Volley GET to Utils.strURL + "/" + param + "/" +
 * Utils.appID. The raw response is cached in preferences under a key chosen by isExit. Two link
 * fields are copied into Utils statics, and each element of the "data" array becomes an AppList.
 * Every outcome, success or failure, ends with OnAppListReceived on the passed context, which must
 * implement AppListListener because each path casts it. A failure is always reported as a null
 * list.
 */
package aldevan.nameart.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import aldevan.nameart.gcm_notification.PreferencesUtils;
import aldevan.nameart.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {
    AppListListener objAppListListener;
    private PreferencesUtils pref;

    public AppListJSONParser() {
    }

    /**
     * This method is all-or-nothing. Each element must be an object with string keys
     * application_name, application_link and icon_link. If any element fails, for example the
     * second of three lacks icon_link, the whole result is null instead of a partial list. An
     * empty array gives an empty list.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray arrAppList) {
        ArrayList<AppList> lstAppLists = new ArrayList<>();
        try {
            for (int i = 0; i < arrAppList.length(); i++) {
                AppList objAppList = new AppList();
                objAppList.setAppName(arrAppList.getJSONObject(i).getString("application_name"));
                objAppList.setAppUrl(arrAppList.getJSONObject(i).getString("application_link"));
                objAppList.setAppImage(arrAppList.getJSONObject(i).getString("icon_link"));
                lstAppLists.add(objAppList);
            }
        } catch (Exception ex) {
            lstAppLists = null;
        }
        return lstAppLists;
    }

    public static void JsonParsing() {
    }

    /**
     * isExit picks the preferences cache key and is echoed back to the listener, so one listener
     * can tell the exit and splash requests apart.
     */
    public void SelectAllApps(final Context context, String strURLPARAM, final boolean isExit) {
        pref = PreferencesUtils.getInstance(context);
        try {
            // Each call builds its own request queue. Both callbacks stop it after their single
            // response.
            final RequestQueue queue = Volley.newRequestQueue(context);
            String strURL = Utils.strURL + "/" + strURLPARAM + "/" + Utils.appID;

            Log.e("dev url", " " + strURL);
            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.GET, strURL, new JSONObject(), new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            queue.stop();
                            try {
                                Log.e("response", response.toString());
                                if (response != null) {
                                    if (isExit) {
                                        // The response is cached before its fields are read. A
                                        // body that is missing privacy_link or data is still
                                        // stored, even though the listener then receives null.
                                        pref.setPrefString("exit_json", response.toString());
                                    } else {
                                        pref.setPrefString("splash1_json", response.toString());
                                    }
                                    // getString throws when the key is absent. The throw jumps to
                                    // the catch below, which reports null to the listener.
                                    Utils.privacyPolicy = response.getString("privacy_link");
                                    Utils.accountLink = response.getString("ac_link");
                                    JSONArray ad = response.getJSONArray("data");
                                    if (ad != null) {
                                        objAppListListener = (AppListListener) context;
                                        // If any entry fails to parse,
                                        // SetAppListPropertiesFromJSONArray returns null, so the
                                        // listener also gets null here.
                                        objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(ad), isExit);
                                    }
                                } else {
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(null, isExit);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null, isExit);
                            }
                        }
                    },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    queue.stop();
                                    // Network errors, timeouts and non-success HTTP statuses
                                    // arrive here and are reported the same way as a parse
                                    // failure.
                                    Log.e("Error", "Error: " + error.getMessage());
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(null, isExit);
                                }
                            });
            queue.add(jsObjRequest);

        } catch (Exception ex) {
            // A failure while building or queueing the request is reported synchronously, before
            // SelectAllApps returns.
            ex.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isExit);
        }
    }

    /**
     * Receives the parsed list, or null on any failure. isExit is the flag given to SelectAllApps.
     */
    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> appLists, boolean isExit);
    }
}
