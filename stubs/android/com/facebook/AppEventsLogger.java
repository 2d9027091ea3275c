// Stand-in for Facebook SDK 3.x AppEventsLogger (an analytics service that can't be reached
// here): it counts app activations for the host to read.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {
    private static int activateAppCount;

    public static synchronized void activateApp(Context context) {
        activateAppCount++;
    }

    public static synchronized int getActivateAppCount() {
        return activateAppCount;
    }
}
