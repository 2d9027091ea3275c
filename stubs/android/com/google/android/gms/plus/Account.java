// Stand-in for Google Play services' Plus.AccountApi: the account signed in with, given by the
// setting alvivex.plus.account. After clearDefaultAccount the app has no default account, so the
// next connect of a Google+ client fails with SIGN_IN_REQUIRED; its resolution stands for the
// account chooser, which here picks the account of the setting, so the connect after it succeeds.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Account {
    private volatile boolean defaultAccountCleared;

    Account() {
    }

    /** The account's e-mail, or null when no account is set. */
    public String getAccountName(GoogleApiClient client) {
        return System.getProperty(Plus.ACCOUNT_SETTING);
    }

    public void clearDefaultAccount(GoogleApiClient client) {
        defaultAccountCleared = true;
    }

    public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
        return new PendingResult<>(() -> {
            defaultAccountCleared = true;
            client.disconnect();
            return new Status(Status.SUCCESS, null);
        });
    }

    /**
     * For GoogleApiClient.connect: true once after the default account was cleared, when that
     * connect must ask for an account.
     */
    public boolean takeSignInRequired() {
        boolean signInRequired = defaultAccountCleared;
        defaultAccountCleared = false;
        return signInRequired;
    }
}
