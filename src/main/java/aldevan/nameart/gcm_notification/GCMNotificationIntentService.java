/*
 * Handles incoming GCM message intents on an IntentService worker thread and, when a bundle
 * carries play_link, icon and app_name, posts a custom notification showing the downloaded icon,
 * the app name and message, which opens play_link when tapped. The static NOTIFICATION_ID cycles
 * from 1 to 20, so at most twenty such notifications stay visible and the twenty-first replaces
 * the first. The receiver's completion call ends each intent whether or not a notification was
 * posted.
 */
package aldevan.nameart.gcm_notification;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import aldevan.nameart.R;

public class GCMNotificationIntentService extends IntentService {
    public static final String TAG = "GCMIntentService";
    /**
     * Static, so the counter is shared by every instance of this service in the process and
     * survives between intents.
     */
    public static int NOTIFICATION_ID = 1;
    public static int REQUESTCODE = 111222;
    NotificationCompat.Builder builder;
    /**
     * Resolved once per service instance to the device's default notification sound.
     */
    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    private NotificationManager mNotificationManager;
    private NotificationManager notificationManager;


    public GCMNotificationIntentService() {
        // The name passed to super names the IntentService worker thread.
        super("GcmIntentService");
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        gcm.getMessageType(intent);
        if (!extras.isEmpty()) {

            handleMessage(getApplicationContext(), extras);
            Log.i(TAG, "Received: " + extras.toString());
        }
        // Placed after the if so it runs for empty bundles as well as handled ones.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void handleMessage(Context mContext, Bundle data) {
        Log.i("vv", "handleMessage: " + " DEVICE_ID" + data);
        // All three of play_link, icon and app_name must be present; message is optional, and a
        // missing one leaves the text view set to null.
        if (!(data.getString("play_link") == null ||
                data.getString("icon") == null ||
                data.getString("app_name") == null)) {
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);

            try {
                Log.v("TAG_IMAGE", "" + data.getString("message"));
                Log.v("TAG_IMAGE", "" + data.getString("icon"));
                Log.v("TAG_IMAGE", "" + data.getString("play_link"));
                Log.v("TAG_IMAGE", "" + data.getString("app_name"));

                String image_icon = data.getString("icon");
                String app_name = data.getString("app_name");
                String msg = data.getString("message");

                // Blocks on the network, which is allowed here because onHandleIntent runs off the
                // main thread; a failed download gives a null bitmap and the left image is left
                // empty.
                Bitmap bitmap = getBitmapFromURL(image_icon);
                remoteViews.setImageViewBitmap(R.id.imagenotileft, bitmap);
                remoteViews.setImageViewResource(R.id.imagenotiright,
                        R.mipmap.download);

                remoteViews.setTextViewText(R.id.title, app_name);
                remoteViews.setTextViewText(R.id.text, msg);
                String url = data.getString("play_link");

                Intent gotoIntent = new Intent(Intent.ACTION_VIEW);

                gotoIntent.setData(Uri.parse(url));
                // With request code 0 and FLAG_UPDATE_CURRENT, a pending intent equal to an
                // existing one is updated rather than duplicated.
                PendingIntent pIntent = PendingIntent.getActivity(this, 0, gotoIntent, PendingIntent.FLAG_UPDATE_CURRENT);


                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.notification_icon)
                        .setTicker(app_name)
                        .setAutoCancel(true)
                        .setSound(sound)
                        .setVibrate(new long[]{100, 250, 100, 250})
                        .setContentIntent(pIntent)
                        .setContent(remoteViews);

                NotificationManager notificationmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Log.e("random", " " + NOTIFICATION_ID);
                // Posting with an id already in use replaces that notification; for example after
                // id 20 is posted the counter goes back to 1, so the next message replaces the
                // first.
                notificationmanager.notify(NOTIFICATION_ID, builder.build());
                // cycle notification ids from 1 to 20
                if (NOTIFICATION_ID != 20) {
                    NOTIFICATION_ID++;
                } else {
                    NOTIFICATION_ID = 1;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the URL is malformed, the connection fails or the data does not decode.
     * The image is fetched twice: the first stream is decoded and the result dropped, and the
     * returned bitmap comes from a second connection to the same URL.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        Bitmap bitmap = null;
        URL url;
        try {
            url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            BitmapFactory.decodeStream(input);
            input.close();
            InputStream second = url.openConnection().getInputStream();
            bitmap = BitmapFactory.decodeStream(second);
            second.close();
        } catch (IOException e) {
            Log.i("vv", "getBitmapFromURL: " + e);
            e.printStackTrace();
        }
        return bitmap;
    }

}
