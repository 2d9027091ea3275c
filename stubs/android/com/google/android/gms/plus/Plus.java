// Stand-in for Google Play services' Google+ sign-in (no Play services artifact is served here).
// The signed-in account is given by settings (Java system properties): alvivex.plus.account (the
// e-mail), alvivex.plus.id and alvivex.plus.name. With no account set, the answers are null.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Plus {
    public static final Api API = new Api("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final Account AccountApi = new Account();
    public static final People PeopleApi = new People();

    static final String ACCOUNT_SETTING = "alvivex.plus.account";
    static final String ID_SETTING = "alvivex.plus.id";
    static final String NAME_SETTING = "alvivex.plus.name";

    private Plus() {
    }
}
