// Stand-in for Google Play services' GoogleApiClient (no Play services artifact is served here).
// A client connects to nothing remote: connect() posts its outcome to the main looper, never
// calling back before it returns. The outcome is onConnected, except for a Google+ client after
// Plus.AccountApi.clearDefaultAccount: that one connect fails with SIGN_IN_REQUIRED, whose
// resolution stands for the account chooser (see plus.Account).
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.Plus;

import java.util.ArrayList;
import java.util.List;

public final class GoogleApiClient {
    private static final String ACTION_CHOOSE_ACCOUNT = "com.google.android.gms.common.account.CHOOSE_ACCOUNT";

    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final List<Api> apis;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> connectionFailedListeners;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        apis = builder.apis;
        connectionCallbacks = builder.connectionCallbacks;
        connectionFailedListeners = builder.connectionFailedListeners;
    }

    /** The context the client was built with; the location and places stand-ins use it. */
    public Context getContext() {
        return context;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void connect() {
        if (connected || connecting) return;
        connecting = true;
        mainHandler.post(() -> {
            // A disconnect() made meanwhile cancels the attempt.
            if (!connecting) return;
            connecting = false;
            if (apis.contains(Plus.API) && Plus.AccountApi.takeSignInRequired()) {
                Intent chooser = new Intent(ACTION_CHOOSE_ACCOUNT).setPackage(context.getPackageName());
                ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                        PendingIntent.getActivity(context, 0, chooser, PendingIntent.FLAG_IMMUTABLE));
                for (OnConnectionFailedListener listener : new ArrayList<>(connectionFailedListeners)) {
                    listener.onConnectionFailed(result);
                }
                return;
            }
            connected = true;
            for (ConnectionCallbacks callbacks : new ArrayList<>(connectionCallbacks)) {
                callbacks.onConnected(null);
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> connectionFailedListeners = new ArrayList<>();
        private boolean autoManaged;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        /** Nothing here asks the user to consent, so scopes change nothing. */
        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            connectionFailedListeners.add(listener);
            return this;
        }

        /** An auto-managed client connects as soon as it is built, for the activity's lifetime. */
        public Builder enableAutoManage(FragmentActivity activity, int clientId, OnConnectionFailedListener listener) {
            autoManaged = true;
            return addOnConnectionFailedListener(listener);
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(this);
            if (autoManaged) client.connect();
            return client;
        }
    }
}
