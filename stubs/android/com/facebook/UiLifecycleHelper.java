// Stand-in for Facebook SDK 3.x UiLifecycleHelper: while its activity is resumed, its callback
// hears every state change of the active Session.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.callback = callback;
    }

    /** The stand-in keeps no session state in the activity, so there is nothing to restore. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        if (callback != null && !Session.activeSessionCallbacks.contains(callback)) {
            Session.activeSessionCallbacks.add(callback);
        }
    }

    public void onPause() {
        Session.activeSessionCallbacks.remove(callback);
    }

    public void onDestroy() {
        Session.activeSessionCallbacks.remove(callback);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Logins here open without a Facebook activity, so no result comes back to handle. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
