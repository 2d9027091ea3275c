// Stand-in for Facebook SDK 3.x Session (a sign-in service that can't be reached here). A click on
// a LoginButton opens a new active session for the identity given by settings (Java system
// properties): alvivex.facebook.id, alvivex.facebook.name and alvivex.facebook.email, each
// optional. The state goes OPENING, then (posted to the main looper) OPENED, or
// CLOSED_LOGIN_FAILED when no id is set. Each change of the active session's state goes to the
// callbacks of the resumed UiLifecycleHelpers, on the main thread.
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session {
    private static final String ID_SETTING = "alvivex.facebook.id";
    private static final String NAME_SETTING = "alvivex.facebook.name";
    private static final String EMAIL_SETTING = "alvivex.facebook.email";

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    /** Registered by UiLifecycleHelper while its activity is resumed. */
    static final List<StatusCallback> activeSessionCallbacks = new ArrayList<>();

    private static Session activeSession;

    private SessionState state = SessionState.CREATED;
    private GraphUser user;

    private Session() {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    /** The token cache here is the open active session: it is returned, or null. */
    public static Session openActiveSessionFromCache(Context context) {
        return activeSession != null && activeSession.state.isOpened() ? activeSession : null;
    }

    public SessionState getState() {
        return state;
    }

    public void closeAndClearTokenInformation() {
        user = null;
        changeState(SessionState.CLOSED, null);
    }

    /**
     * For LoginButton, on the main thread: makes and opens a new active session. The e-mail is
     * given only when it is among the read permissions.
     */
    public static void openActiveSession(List<String> readPermissions) {
        Session session = new Session();
        activeSession = session;
        session.changeState(SessionState.OPENING, null);
        new Handler(Looper.getMainLooper()).post(() -> {
            String id = System.getProperty(ID_SETTING);
            if (id == null) {
                session.changeState(SessionState.CLOSED_LOGIN_FAILED,
                        new Exception("Facebook login failed: no identity is set (" + ID_SETTING + ")"));
                return;
            }
            Map<String, Object> properties = new HashMap<>();
            properties.put("id", id);
            properties.put("name", System.getProperty(NAME_SETTING));
            if (readPermissions.contains("email")) properties.put("email", System.getProperty(EMAIL_SETTING));
            session.user = new GraphUser(properties);
            session.changeState(SessionState.OPENED, null);
        });
    }

    /** The signed-in user, or null when the session is not open. */
    GraphUser getUser() {
        return user;
    }

    private void changeState(SessionState newState, Exception exception) {
        state = newState;
        if (this != activeSession) return;
        for (StatusCallback callback : new ArrayList<>(activeSessionCallbacks)) {
            callback.call(this, newState, exception);
        }
    }

    @Override
    public String toString() {
        return "{Session state:" + state + "}";
    }
}
