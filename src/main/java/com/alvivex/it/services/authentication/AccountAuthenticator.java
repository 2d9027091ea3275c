/*
 * Authenticator for accounts of ACCOUNT_TYPE, bound to the system through AuthenticatorService.
 * Adding an account, or asking for a token when none is stored, returns a bundle that holds an
 * intent for LoginActivity, so the account manager shows the sign-in screen instead of a result. A
 * stored token is read with peekAuthToken from the account manager's cache, so getAuthToken never
 * reaches the server itself. Editing properties throws, confirming and updating credentials return
 * null, and hasFeatures answers false.
 */
package com.alvivex.it.services.authentication;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvivex.it.uis.activity.LoginActivity;

/**
 * Authenticator of the app's accounts. An account is added by signing in on LoginActivity, which
 * stores the auth token the server hands out.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Also passed to LoginActivity in the sign-in intent, so the account it creates has this type.
     */
    public static final String ACCOUNT_TYPE = "com.alvivex.it";
    /**
     * Equals @string/content_authority.
     */
    public static final String CONTENT_AUTHORITY = "com.alvivex.it.provider";

    private final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * A bundle keyed by KEY_INTENT makes the account manager start that activity; the response
     * travels with it so LoginActivity can return the account or token to whoever asked.
     */
    private Bundle createLoginIntentBundle(AccountAuthenticatorResponse response) {
        final Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, ACCOUNT_TYPE);

        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        return createLoginIntentBundle(response);
    }

    /**
     * The token LoginActivity stored, or the sign-in screen when there is none.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        final String authToken = AccountManager.get(context).peekAuthToken(account, authTokenType);
        // A null or empty token both lead to the sign-in screen.
        if (TextUtils.isEmpty(authToken))
            return createLoginIntentBundle(response);

        final Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // The label shown for a token type is the type string itself.
        return authTokenType;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        final Bundle result = new Bundle();
        // Reports false for any list of features, even an empty one.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
