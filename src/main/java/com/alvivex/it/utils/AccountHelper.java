/*
 * Treats two optional users as equal only when both are present and their user IDs are equal.
 */
package com.alvivex.it.utils;

import com.alvivex.it.actors.User;

public class AccountHelper {

    public static boolean equals(Option<User> userA, Option<User> userB) {
        if (userA.isEmpty() || userB.isEmpty()) return false;
        else return userA.get().getUserId().equals(userB.get().getUserId());
    }

}
