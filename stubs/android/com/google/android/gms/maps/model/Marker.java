// Stand-in for Google Play services' maps Marker. GoogleMap.addMarker returns the one instance
// that the map's listeners and info-window adapter are later given, so it equals and hashes as
// itself.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final Consumer<Marker> removal;
    private final Consumer<Marker> infoWindowDisplay;

    /** Made by GoogleMap.addMarker, which passes how the map removes it and shows its window. */
    public Marker(MarkerOptions options, Consumer<Marker> removal, Consumer<Marker> infoWindowDisplay) {
        position = options.position;
        title = options.title;
        this.removal = removal;
        this.infoWindowDisplay = infoWindowDisplay;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        removal.accept(this);
    }

    /** Asks the map's info-window adapter for the window again and shows it. */
    public void showInfoWindow() {
        infoWindowDisplay.accept(this);
    }
}
