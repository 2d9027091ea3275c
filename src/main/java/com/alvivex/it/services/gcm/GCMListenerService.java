package com.alvivex.it.services.gcm;

import android.os.Bundle;

import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.NotificationActor;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.Notification;
import com.alvivex.it.models.gcm.GCMMessage;
import com.alvivex.it.services.notification.NotificationBuilder;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;
import com.google.android.gms.gcm.GcmListenerService;

/**
 * Receives push messages. Each one is saved for the signed-in user, where the notification list
 * reads it, and shown as an Android notification. Without a signed-in user it is dropped.
 */
public class GCMListenerService extends GcmListenerService {
    private static final String TAG = "GCMListenerService";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        ErrorHandler.logDebug(TAG, "message from: " + from);
        final Option<GCMMessage> message = GCMMessage.newInstance(data);
        final Option<User> user = MyApplication.getCurrentUser();
        if (message.isEmpty() || user.isEmpty())
            return;

        try {
            new NotificationActor(user.get()).save(Notification.createFromGCMMessage(message.get()));
            NotificationBuilder.notifyGCM(message.get());
        } catch (Exception e) {
            // A message without its action or sender can be neither saved nor shown.
            ErrorHandler.logError(TAG, e);
        }
    }
}
