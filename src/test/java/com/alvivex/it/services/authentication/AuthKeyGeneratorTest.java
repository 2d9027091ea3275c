/*
 * Checks the auth key, a Base64 string without line wraps that decodes to four colon-separated
 * fields: user id, current millis, device id and token. With no user, the id is guest and the
 * token is a fixed guest value. A signed-in User takes the id from the account's user data and the
 * token from AccountManager. Once that token is invalidated, getkey fails with an
 * AuthenticationException wrapped in the RuntimeException the blocking call throws.
 */
package com.alvivex.it.services.authentication;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.util.Base64;

import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.User;
import com.alvivex.it.utils.Option;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AuthKeyGeneratorTest {

    private static String[] decode(Option<User> user) {
        // Splitting on ":" assumes no field holds a colon; a token containing one would give more
        // than four parts.
        return new String(Base64.decode(AuthKeyGenerator.getkey(user).toBlocking().first(), Base64.NO_WRAP)).split(":");
    }

    private static void assertTimeAndDevice(String[] parts, long before) {
        long millis = Long.parseLong(parts[1]);
        // The timestamp must lie between the start of the test and now, so it is taken when the
        // key is built.
        assertTrue(before <= millis && millis <= System.currentTimeMillis());
        assertEquals(MyApplication.getDeviceId_2(), parts[2]);
    }

    @Test
    public void keyIsIdTimeDeviceAndTokenOrTheGuestToken() {
        // Read before any key is built, so it bounds every key's time field from below.
        long before = System.currentTimeMillis();
        String[] guest = decode(Option.None());
        assertEquals(4, guest.length);
        assertEquals("guest", guest[0]);
        assertEquals("GUEST_TOKEN_PLACEHOLDER", guest[3]);
        assertTimeAndDevice(guest, before);

        AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account("key@example.com", AccountAuthenticator.ACCOUNT_TYPE);
        UUID id = UUID.randomUUID();
        accountManager.addAccountExplicitly(account, null, null);
        // The id stored here is expected back as the key's first field, and the token set below as
        // its fourth.
        accountManager.setUserData(account, "key_user_id", id.toString());
        accountManager.setUserData(account, "key_user_password_changed_at", "0");
        accountManager.setAuthToken(account, "weplace_authtoken", "token-1");
        User user = new User(account);
        String[] key = decode(Option.Some(user));
        assertArrayEquals(new String[]{id.toString(), "token-1"}, new String[]{key[0], key[3]});
        assertTimeAndDevice(key, before);

        // Invalidating the token leaves this account without one, so the next key build has no
        // token to use.
        accountManager.invalidateAuthToken(AccountAuthenticator.ACCOUNT_TYPE, "token-1");
        try {
            decode(Option.Some(user));
            fail("a user without a token has no key");
        } catch (RuntimeException e) {
            // The blocking call wraps the generator's error, so the cause is checked instead of
            // the thrown type.
            assertTrue(e.getCause() instanceof AuthKeyGenerator.AuthenticationException);
        }
    }
}
