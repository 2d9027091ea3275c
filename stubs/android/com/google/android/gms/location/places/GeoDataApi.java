// Stand-in for Google Play services' Places GeoDataApi. Suggestions come from
// android.location.Geocoder; a place id is the place's "latitude,longitude", so a look-up by id
// reads the place back from it.
package com.google.android.gms.location.places;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GeoDataApi {
    private static final int MAX_PREDICTIONS = 5;

    GeoDataApi() {
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        return new PendingResult<>(() -> {
            List<Place> places = new ArrayList<>();
            for (String placeId : placeIds) {
                // Ids are read as "latitude,longitude" text, unlike the library's opaque place
                // ids; one id that fails to parse returns ERROR with no places for the whole call.
                String[] latitudeAndLongitude = placeId.split(",");
                try {
                    places.add(new Place(new LatLng(Double.parseDouble(latitudeAndLongitude[0]),
                            Double.parseDouble(latitudeAndLongitude[1]))));
                } catch (RuntimeException e) {
                    return new PlaceBuffer(new Status(Status.ERROR, "unknown place id: " + placeId), new ArrayList<>());
                }
            }
            return new PlaceBuffer(new Status(Status.SUCCESS, null), places);
        });
    }

    /** Places whose name matches the query, within the bounds when they are given. */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                LatLngBounds bounds, AutocompleteFilter filter) {
        return new PendingResult<>(() -> {
            Geocoder geocoder = new Geocoder(client.getContext());
            List<Address> addresses;
            try {
                // The bounds go to Geocoder as a search box, where the library only biases
                // predictions toward them; the filter argument is never read.
                addresses = bounds == null
                        ? geocoder.getFromLocationName(query, MAX_PREDICTIONS)
                        : geocoder.getFromLocationName(query, MAX_PREDICTIONS,
                                bounds.southwest.latitude, bounds.southwest.longitude,
                                bounds.northeast.latitude, bounds.northeast.longitude);
            } catch (IOException | IllegalArgumentException e) {
                return new AutocompletePredictionBuffer(new Status(Status.ERROR, e.toString()), new ArrayList<>());
            }
            List<AutocompletePrediction> predictions = new ArrayList<>();
            if (addresses != null) {
                for (Address address : addresses) {
                    if (!address.hasLatitude() || !address.hasLongitude()) continue;
                    String placeId = address.getLatitude() + "," + address.getLongitude();
                    predictions.add(new AutocompletePrediction(placeId, describe(address, query)));
                }
            }
            return new AutocompletePredictionBuffer(new Status(Status.SUCCESS, null), predictions);
        });
    }

    private static String describe(Address address, String query) {
        if (address.getMaxAddressLineIndex() < 0) {
            return address.getFeatureName() != null ? address.getFeatureName() : query;
        }
        StringBuilder description = new StringBuilder(address.getAddressLine(0));
        for (int i = 1; i <= address.getMaxAddressLineIndex(); i++) {
            description.append(", ").append(address.getAddressLine(i));
        }
        return description.toString();
    }
}
