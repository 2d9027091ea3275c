// Stand-in for Google Play services' AutocompleteFilter. The app always passes null (no filter),
// so the stand-in has no way to make one.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
    private AutocompleteFilter() {
    }
}
