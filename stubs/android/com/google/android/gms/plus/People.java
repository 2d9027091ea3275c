// Stand-in for Google Play services' Plus.PeopleApi: the signed-in person, from the settings
// alvivex.plus.account, alvivex.plus.id and alvivex.plus.name.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class People {
    People() {
    }

    /** Null when no account is set. */
    public Person getCurrentPerson(GoogleApiClient client) {
        if (System.getProperty(Plus.ACCOUNT_SETTING) == null) return null;
        return new Person(System.getProperty(Plus.ID_SETTING), System.getProperty(Plus.NAME_SETTING));
    }
}
