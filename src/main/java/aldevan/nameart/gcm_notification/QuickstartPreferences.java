/*
 * Holds three string key constants so registration code can share one spelling.
 */
package aldevan.nameart.gcm_notification;

public class QuickstartPreferences {
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String DEVICE_TOKEN = "device_token";
}
