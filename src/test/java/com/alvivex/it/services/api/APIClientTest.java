/*
 * Checks how API failures are classed. A guest calling a secured endpoint gets server code 40101
 * and the authentication toast. An unreachable server with no active network maps to code -1 and
 * the no-network toast. failure() blocks on the first item and returns the RuntimeException the
 * blocking call throws; toast() drains the main looper first so the error toast has been posted.
 */
package com.alvivex.it.services.api;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alvivex.it.Host;
import com.alvivex.it.R;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class APIClientTest {

    private static Throwable failure(Observable<?> call) {
        try {
            call.toBlocking().first();
        } catch (RuntimeException e) {
            return e;
        }
        // Reaching here means the call emitted an item, so a test expecting a failure stops.
        throw new AssertionError("the call succeeded");
    }

    private static String toast() {
        Host.idle(0);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void guestRefusedAndNoNetworkAreToldApartFromServerCodes() throws Exception {
        Host.server();
        Throwable refused = failure(new APIClient(Option.None()).callSecure.changeName("Guest"));
        // 40101 is the server's code for the refused guest, read back through ErrorHandler.
        assertEquals(40101, ErrorHandler.getAPIErrorCode(refused));
        assertEquals(Host.app().getString(R.string.apiclient__error__failed_to_authenticate_user), toast());

        String api = System.getProperty("alvivex.api.url");
        // Binding port 0 picks a free port, and the socket closes as the block ends, leaving a
        // port nothing listens on, so connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("alvivex.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/api");
        }
        try {
            // With no active network info, the failure is reported as no network and not as a
            // server error.
            shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            Throwable offline = failure(new APIClient(Option.None()).call.getLatestVersion());
            // -1 marks a failure that never got a server code.
            assertEquals(-1, ErrorHandler.getAPIErrorCode(offline));
            assertEquals(Host.app().getString(R.string.apiclient__error__failed_to_connect_to_network), toast());
        } finally {
            System.setProperty("alvivex.api.url", api);
        }
    }
}
