package com.alvivex.it.uis.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Place suggestions for an AutoCompleteTextView. Its filter asks the Places Geo Data API for the
 * places matching the typed text within the bounds. Filtering runs on the filter's own worker
 * thread, so the query waits for its result there; rows show each suggestion's description.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter<PlaceAutocompleteAdapter.PlaceAutocomplete> {
    String TAG = getClass().getName();

    private final GoogleApiClient googleApiClient;
    private final LatLngBounds bounds;
    private final AutocompleteFilter placeFilter;

    /**
     * resource is a row layout holding a TextView with the id android.R.id.text1. placeFilter may
     * be null for no filter.
     */
    public PlaceAutocompleteAdapter(Context context, int resource, GoogleApiClient googleApiClient,
                                    LatLngBounds bounds, AutocompleteFilter placeFilter) {
        super(context, resource, android.R.id.text1);
        this.googleApiClient = googleApiClient;
        this.bounds = bounds;
        this.placeFilter = placeFilter;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<PlaceAutocomplete> predictions = constraint == null
                        ? new ArrayList<>() : getPredictions(constraint.toString());
                results.values = predictions;
                results.count = predictions.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                setNotifyOnChange(false);
                clear();
                addAll((List<PlaceAutocomplete>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Blocks until the Places API answers, so it must not run on the main thread. A failed query
     * gives no suggestions.
     */
    private List<PlaceAutocomplete> getPredictions(String query) {
        AutocompletePredictionBuffer buffer = Places.GeoDataApi
                .getAutocompletePredictions(googleApiClient, query, bounds, placeFilter)
                .await();
        List<PlaceAutocomplete> predictions = new ArrayList<>();
        if (!buffer.getStatus().isSuccess()) {
            Log.e(TAG, "Place autocomplete failed: " + buffer.getStatus());
        } else {
            for (int i = 0; i < buffer.getCount(); i++) {
                predictions.add(new PlaceAutocomplete(buffer.get(i).getPlaceId(), buffer.get(i).getDescription()));
            }
        }
        buffer.release();
        return predictions;
    }

    /**
     * One suggestion: the place id for the Places look-up and the text shown in the dropdown.
     */
    public class PlaceAutocomplete {
        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            return description.toString();
        }
    }
}
