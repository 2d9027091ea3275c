/*
 * Gives the sync framework the binder of one SyncAdapter shared by the whole process, which is
 * built on the first onCreate.
 */
package com.alvivex.it.services.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the SyncAdapter to the system. One adapter serves the whole process.
 */
public class SyncService extends Service {

    private static final Object syncAdapterLock = new Object();
    private static SyncAdapter syncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // The lock keeps two services created at once from each building an adapter.
        synchronized (syncAdapterLock) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
