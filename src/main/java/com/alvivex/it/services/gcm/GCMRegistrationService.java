package com.alvivex.it.services.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.services.persist.Preference;
import com.alvivex.it.utils.ErrorHandler;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Gets this device's push registration token and publishes it once through
 * MyApplication.setGcmRegistrationId. The saved token is reused while the app version is the one
 * it was registered under. When registration fails "" is published, so sign-in still goes on.
 */
public class GCMRegistrationService extends IntentService {
    private static final String TAG = "GCMRegistrationService";

    public GCMRegistrationService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = "";
        try {
            final int appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            token = Preference.getGCMRegistationID();
            if (token.isEmpty() || Preference.getGCMRegisterdAppVersion() != appVersion) {
                token = GoogleCloudMessaging.getInstance(this).register(MyApplication.GOOGLE_PROJECT_NUMBER);
                Preference.saveGCMRegistrationID(token, appVersion);
            }
        } catch (Exception e) {
            ErrorHandler.logError(TAG, e);
            token = "";
        }
        MyApplication.setGcmRegistrationId(token);
    }
}
