/*
 * Gives the system the binder of a new AccountAuthenticator.
 */
package com.alvivex.it.services.authentication;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the AccountAuthenticator to the system.
 */
public class AuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind builds a fresh authenticator on this service's context.
        return new AccountAuthenticator(this).getIBinder();
    }
}
