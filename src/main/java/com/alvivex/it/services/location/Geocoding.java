/*
 * Turns place text into coordinates and coordinates into Android Address objects, and formats an
 * Address into strings. Each lookup is an RxJava Observable that makes the blocking Geocoder call
 * on the thread that subscribes. Forward lookups emit one LatLng or an error. Reverse lookups call
 * the private helper up to five times and emit an optional Address. The formatting helpers join
 * chosen Address fields, skipping any that are null or hold the text "null", and reverse lookups
 * share the Geocoder that getGeocoder creates on first use.
 */
package com.alvivex.it.services.location;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.utils.Option;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscriber;

public class Geocoding {
    private static final String TAG = "Geocoding";
    /**
     * Built on first use by getGeocoder and kept in this static field for the life of the process.
     */
    private static Geocoder geocoder;

    public static Geocoder getGeocoder() {
        if (geocoder == null)
            geocoder = new Geocoder(MyApplication.getAppContext());
        return geocoder;
    }

    /**
     * Subscribing runs the lookup synchronously and asks for at most one candidate. It emits that
     * candidate's position and then completes, or emits an error when no candidate is found or the
     * Geocoder throws.
     */
    public static Observable<LatLng> geocoding(final String address) {
        return Observable.create(new Observable.OnSubscribe<LatLng>() {
            @Override
            public void call(Subscriber<? super LatLng> subscriber) {
                // If the subscriber has already left, the lookup is skipped and nothing is
                // emitted.
                if (!subscriber.isUnsubscribed()) {
                    // Builds its own Geocoder here instead of using the shared one from
                    // getGeocoder.
                    Geocoder geocoder = new Geocoder(MyApplication.getAppContext());
                    try {
                        List<Address> addressCandidates = geocoder.getFromLocationName(address, 1);
                        if (addressCandidates.size() > 0) {
                            Address realAddress = addressCandidates.get(0);
                            Double lat = realAddress.getLatitude();
                            Double lon = realAddress.getLongitude();
                            LatLng latlng = new LatLng(lat, lon);

                            subscriber.onNext(latlng);
                            subscriber.onCompleted();
                        } else {
                            // An empty candidate list becomes a NoSuchElementException instead of
                            // the stream completing without a value.
                            subscriber.onError(new NoSuchElementException("해당 주소의 위치를 찾을 수 없습니다."));
                        }
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        });
    }

    /**
     * A negative accuracy emits Option.None at once with no lookup. Otherwise the address is
     * looked up up to five times and emitted wrapped in an Option, or an error is emitted if no
     * address was found.
     */
    public static Observable<Option<Address>> reverseGeocoding(final double latitude, final double longitude, final float locationAccuracy) {
        return Observable.create(new Observable.OnSubscribe<Option<Address>>() {
            @Override
            public void call(Subscriber<? super Option<Address>> subscriber) {
                try {
                    if (locationAccuracy < 0) {
                        subscriber.onNext(Option.<Address>None());
                        subscriber.onCompleted();
                    } else {
                        Option<Address> address = null;
                        // getAddressFrom returns null only when the Geocoder threw, so only
                        // failures are retried; an empty result (None) ends the loop at once.
                        // Example: two exceptions followed by a hit take three calls.
                        for (int i=0; i<5; i++) {
                            // Checked before each attempt, so once the caller unsubscribes no
                            // further lookups run and nothing is emitted.
                            if (subscriber.isUnsubscribed())
                                return;

                            address = getAddressFrom(latitude, longitude);
                            if (address != null)
                                break;
                        }

                        // Both null (all five attempts threw) and None (no candidates) end in the
                        // same RuntimeException.
                        if (address != null && !address.isEmpty()) {
                            subscriber.onNext(Option.fromNullable(address.get()));
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new RuntimeException("geocoding failed"));
                        }
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Returns one of three states: Some with the first candidate, None when the Geocoder finds no
     * candidates, and null when it throws. reverseGeocoding uses the null case to decide whether
     * to retry.
     */
    private static Option<Address> getAddressFrom(double latitude, double longitude) {
        Option<Address> option = null;
        try {
            Geocoder geocoder = getGeocoder();
            List<Address> addressCandidates = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressCandidates.size() > 0) {
                Address realAddress = addressCandidates.get(0);
                option = Option.fromNullable(realAddress);
            } else {
                option = Option.None();
            }
        } catch (Exception e) {
        }
        return option;
    }

    /**
     * Concatenates every address line from index 0 through getMaxAddressLineIndex with no
     * separator. An Address with no lines reports -1, so the loop never runs and the result is an
     * empty string.
     */
    public static String getAddressText(Address address) {
        int maxAddressLineIndex = address.getMaxAddressLineIndex();
        String addressText = "";
        for (int i=0; i<maxAddressLineIndex+1;i++) {
            addressText += address.getAddressLine(i);
        }
        return addressText;
    }

    /**
     * Joins admin area, locality, thoroughfare and sub-thoroughfare with single spaces, skipping
     * any part that is null or the literal text "null". The final trim removes the trailing space
     * left when later parts are missing. Example: admin area "A" and locality "B" only give "A B".
     */
    public static String getStringAddressFull(Address address){
        String resultAddress = "";

        if(address.getAdminArea()!=null && !address.getAdminArea().equals("null"))
            resultAddress += address.getAdminArea() + " ";
        if(address.getLocality()!=null && !address.getLocality().equals("null")) resultAddress += address.getLocality() + " ";
        if(address.getThoroughfare()!=null && !address.getThoroughfare().equals("null"))resultAddress += address.getThoroughfare() + " ";
        if(address.getSubThoroughfare()!=null && !address.getSubThoroughfare().equals("null")) resultAddress += address.getSubThoroughfare();
        return  resultAddress.trim();
    }

    /**
     * Same as getStringAddressFull but without the sub-thoroughfare.
     */
    public static String getStringAddressShort(Address address){

        String resultAddress = "";

        if(address.getAdminArea()!=null && !address.getAdminArea().equals("null"))
            resultAddress += address.getAdminArea() + " ";
        if(address.getLocality()!=null && !address.getLocality().equals("null")) resultAddress += address.getLocality() + " ";
        if(address.getThoroughfare()!=null && !address.getThoroughfare().equals("null"))resultAddress += address.getThoroughfare();
        return  resultAddress.trim();
    }

    /**
     * Keeps only locality and thoroughfare, with the same null and "null" filtering.
     */
    public static String getStringAddressVeryShort(Address address){

        String resultAddress = "";

        if(address.getLocality()!=null && !address.getLocality().equals("null")) resultAddress += address.getLocality() + " ";
        if(address.getThoroughfare()!=null && !address.getThoroughfare().equals("null"))resultAddress += address.getThoroughfare();

        return  resultAddress.trim();
    }

}
