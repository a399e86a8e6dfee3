/*
 * Forwards every broadcast it receives to setNetworkdetail on the context given at construction.
 * This happens only when that context is a SplashActivity or a BackActivity; any other context is
 * ignored.
 */
package aldevan.nameart.parser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import aldevan.nameart.activity.BackActivity;
import aldevan.nameart.activity.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context context;

    /**
     * With this constructor the stored context stays null, and instanceof is false for null, so
     * onReceive does nothing.
     */
    public NetworkChangeReceiver() {

    }

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The stored context is tested, not the onReceive parameter.
        if (this.context instanceof SplashActivity) {
            ((SplashActivity) this.context).setNetworkdetail();
        } else if (this.context instanceof BackActivity) {
            ((BackActivity) this.context).setNetworkdetail();
        }
    }
}
