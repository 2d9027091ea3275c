// Stand-in for Facebook SDK 3.x SessionState (a sign-in service that can't be reached here).
package com.facebook;

public enum SessionState {
    CREATED, OPENING, OPENED, CLOSED_LOGIN_FAILED, CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }
}
