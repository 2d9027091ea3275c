package com.alvivex.it.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alvivex.it.actors.MyApplication;

/**
 * Checks the device's connectivity through the ConnectivityManager.
 */
public class NetworkHelper {

    /**
     * True when there is an active network and it is connected. Never throws; any failure reads
     * as not connected.
     */
    public boolean isNetworkConnected() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
