/*
 * Lets other code move a screen's search location to a map position.
 */
package com.alvivex.it.uis.activity;

import com.google.android.gms.maps.model.LatLng;

public interface PlaceSearchActivity {
    public void changeLocation(LatLng newPosition);
}
