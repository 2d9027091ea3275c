/*
 * Pulls the hash names and item names updated since the stored last-sync timestamp for the current
 * user, writes them into that user's local database, and then stores the time taken at the start
 * of the sync as the new timestamp. It does nothing when no user is signed in. Any exception is
 * logged and the timestamp is left unchanged, so the next sync asks for the same range again.
 */
package com.alvivex.it.services.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.HashName;
import com.alvivex.it.models.domain.ItemName;
import com.alvivex.it.services.api.APIClient;
import com.alvivex.it.services.persist.DatabaseAdapter;
import com.alvivex.it.services.persist.Preference;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import java.util.Date;
import java.util.List;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

    private final String TAG;

    public SyncAdapter(Context context, boolean autoInitialized) {
        super(context, autoInitialized);
        TAG = getClass().getSimpleName();
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        ErrorHandler.logDebug(TAG, "onPerformSync for account: " + account.name);

        Option<User> user = MyApplication.getCurrentUser();
        if (user.isEmpty())
            return;

        try {
            APIClient apiClient = new APIClient(user);
            DatabaseAdapter db = new DatabaseAdapter(user.get());
            Preference pref = new Preference(user.get());
            // Taken before the requests, so the next sync's range begins at the moment this one
            // started.
            long now = new Date().getTime();
            long last = pref.loadLastSyncTimestamp();

            ErrorHandler.logDebug(TAG, "current time: " + now);
            ErrorHandler.logDebug(TAG, "last synced: " + last);

            // Blocks this sync thread until the first emitted list arrives; if nothing is emitted,
            // first() throws, and the catch below handles it.
            List<HashName> hashNames = apiClient.call.getHashNamesUpdated(last)
                    .toBlocking().first();

            db.downSyncHashNames(hashNames);
            ErrorHandler.logDebug(TAG, "down-syncing hash names is success");

            List<ItemName> itemNames = apiClient.call.getItemNamesUpdated(last)
                    .toBlocking().first();

            db.downSyncItemNames(itemNames);
            ErrorHandler.logDebug(TAG, "down-syncing item names is success");

            // Reached only after both down-syncs succeed; if the item names fail after the hash
            // names were stored, both are fetched again next time.
            pref.saveLastSyncTimestamp(now);
            ErrorHandler.logDebug(TAG, "set last synced time as current");
        } catch (Exception e) {
            ErrorHandler.logError(TAG, e);
        }
    }
}
