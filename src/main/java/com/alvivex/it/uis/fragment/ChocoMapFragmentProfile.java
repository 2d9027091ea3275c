/*
 * Shows snapshot cards as markers on a map and fits the camera around them. onCreateView puts the
 * map's own view inside a TouchableWrapper from the inflated layout, sets the map's UI options,
 * and installs the info-window click handler and adapter. drawSnapshotCardsAndShowAll sorts the
 * cards newest first and clears the old markers. It then builds each card's marker options off the
 * main thread, adds the markers on the main thread, and when all are added animates the camera to
 * their bounds. snapshotMarkers is shared by drawing, clicks and camera fitting; each new draw
 * cancels the previous draw's subscription, and so does onDestroy.
 */
package com.alvivex.it.uis.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvivex.it.R;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.services.location.MyLocation;
import com.alvivex.it.uis.activity.SnapshotDetailViewActivity;
import com.alvivex.it.uis.view.TouchableWrapper;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.ImageHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class ChocoMapFragmentProfile extends MapFragment {

    private final String TAG = this.getClass().getSimpleName();

    private GoogleMap map;
    /**
     * The latest draw's subscription, kept so a new draw or onDestroy can cancel it before its
     * callbacks touch the map or snapshotMarkers.
     */
    Subscription drawSnapshotCards;

    public View mOriginalContentView;
    public TouchableWrapper mTouchView;

    /**
     * getInfoWindow splits a marker title on this character: the text before the first separator
     * is shown as place tags, the text after it as hashtags.
     */
    public static final String TAG_SEPERATOR_BW_TYPES = Character.toString((char) 0x2c);
    private static final String SNIPPET_PLACE = "place";
    private static final String SNIPPET_CARD = "card";
    private static final String SNIPPET_POINT = "point";

    /* marker -> snapshotCard */
    private Map<Marker, SnapshotCard> snapshotMarkers = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks MyLocation for a location update as the fragment is created, before the map's
        // my-location layer is switched on in initMap.
        MyLocation.requestLocationUpdate();
    }

    @Override
    public void onDestroy() {
        // Cancels a draw still in progress so it cannot add markers after the fragment is
        // destroyed.
        if (drawSnapshotCards != null && !drawSnapshotCards.isUnsubscribed()) {
            drawSnapshotCards.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mOriginalContentView = super.onCreateView(inflater, container, savedInstanceState);

        RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_choco_map, container, false);
        mTouchView = (TouchableWrapper) mainLayout.findViewById(R.id.part_touchable_main);

        // Index 0 places the map view first among the wrapper's children, so it is drawn beneath
        // anything else the layout puts there.
        mTouchView.addView(mOriginalContentView, 0);
        map = getMap();

        // initMap and setInteraction both use map, so they run only after getMap has assigned it.
        initMap();
        setInteraction();

        return mainLayout;
    }

    private void initMap() {
        UiSettings uiSettings = map.getUiSettings();
        // Rotation, tilt and compass are off so the map stays flat and north-up; zoom, scroll and
        // the my-location button are on.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(true);// true
        uiSettings.setMyLocationButtonEnabled(true);// true
        uiSettings.setZoomGesturesEnabled(true);// true
        uiSettings.setScrollGesturesEnabled(true);// true

        map.setMyLocationEnabled(true);
    }

    private void setInteraction(){
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Markers missing from snapshotMarkers, such as ones cleared by a later draw, open
                // nothing.
                SnapshotCard snapshotCard = snapshotMarkers.get(marker);
                if (snapshotCard != null) {
                    SnapshotDetailViewActivity.start(getActivity(), snapshotCard);
                }
            }
        });
        map.setInfoWindowAdapter(new ChocoInfoWindowAdapter(getActivity()));
    }

    public void drawSnapshotCardsAndShowAll(List<SnapshotCard> snapshotCards) {
        Func0<Void> onComplete = new Func0<Void>() {
            @Override
            public Void call() {
                extendViewportFor(getSnapshotMarkers());
                return null;
            }
        };

        drawSnapshotCards(snapshotCards, onComplete);
    }

    private void clearMarkers() {
        // Each marker is removed from the map before the table is cleared; clearing alone would
        // leave stale markers visible.
        for (Marker marker : snapshotMarkers.keySet()) {
            marker.remove();
        }
        snapshotMarkers.clear();
    }

    private void drawSnapshotCards(List<SnapshotCard> snapshotCards, final Func0<Void> onComplete) {
        ErrorHandler.logDebug(TAG, "drawSnapshotCards - size: " + snapshotCards.size());

        // Sorts the caller's list in place by takenAt, descending because the comparison is
        // negated: takenAt 200 comes before 100.
        Collections.sort(snapshotCards, new Comparator<SnapshotCard>() {
            @Override
            public int compare(SnapshotCard lhs, SnapshotCard rhs) {
                return -Long.valueOf(lhs.getTakenAt()).compareTo(Long.valueOf(rhs.getTakenAt()));
            }
        });

        // Cancelled before clearMarkers so the previous draw cannot add markers after the clear.
        if (drawSnapshotCards != null && !drawSnapshotCards.isUnsubscribed()) {
            drawSnapshotCards.unsubscribe();
        }

        clearMarkers();
        // flatMap merges each card's icon stream, so markers may be added in the order icons
        // arrive rather than the sort order. Icons are built on a new thread; markers are added on
        // the main thread.
        drawSnapshotCards = Observable.from(snapshotCards)
                .flatMap(snapshotCard -> getSnapshotCardMarkerOptions(snapshotCard, false))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(markerOptionsAndSnapshot -> {
                            Marker thisMarker = map.addMarker(markerOptionsAndSnapshot.first);
                            snapshotMarkers.put(thisMarker, markerOptionsAndSnapshot.second);
                        }, error -> {
                            // On error the camera is still fitted to the markers added so far;
                            // onComplete is not called on this path.
                            ErrorHandler.logError(TAG, error);
                            extendViewportFor(getSnapshotMarkers());
                        }, () -> {
                            if (onComplete != null) {
                                onComplete.call();
                            }
                        });
    }

    private void extendViewportFor(Set<Marker> markers) {
        // An empty set is skipped because LatLngBounds.Builder.build throws when no point was
        // included.
        if (markers.size() > 0) {
            // 50dp converted to pixels keeps the outer markers away from the map edges.
            int padding = ImageHelper.getPxSizeFromDp(50); // offset from edges of the map in pixels
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (Marker marker : markers) {
                builder = builder.include(marker.getPosition());
            }
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
        }
    }

    private Set<Marker> getSnapshotMarkers() {
        // Returns the live key set rather than a copy, so callers see the markers present at the
        // moment they read it.
        return snapshotMarkers.keySet();
    }

    /**
     * isPoint chooses the point icon or the image icon and sets the matching snippet. The 0.5/0.5
     * anchor centres the icon on the card's coordinates; the title carries the tags that the info
     * window later splits.
     */
    private Observable<Pair<MarkerOptions, SnapshotCard>> getSnapshotCardMarkerOptions(SnapshotCard snapshotCard, boolean isPoint) {
        Observable<BitmapDescriptor> markerIcon;
        if (isPoint) {
            markerIcon = snapshotCard.getMarkerIconPoint();
        } else {
            markerIcon = snapshotCard.getMarkerIconImage(false);
        }
        return markerIcon.map(icon -> {
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(new LatLng(snapshotCard.getLatitude(), snapshotCard.getLongitude()))
                            .icon(icon)
                            .anchor(.5f, .5f)
                            .snippet(isPoint ? SNIPPET_POINT : SNIPPET_CARD)
                            .title(snapshotCard.getMarkerTitle());
                    return Pair.create(markerOptions, snapshotCard);
                });
    }

    /**
     * Supplies the whole info window for a marker from its title; getInfoContents is not used
     * because getInfoWindow returns a view.
     */
    public static class ChocoInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        Activity activity;

        public ChocoInfoWindowAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // A new view is inflated for every marker shown, with no parent.
            View markerView = activity.getLayoutInflater().inflate(R.layout.marker_snapshot_detail, null);

            TextView text_placetags = (TextView) markerView.findViewById(R.id.text_placetags_marker);
            TextView text_hashtags = (TextView) markerView.findViewById(R.id.text_hashtags_marker);

            text_placetags.setMaxWidth((int) activity.getResources().getDimension(R.dimen.marker_max_width));
            text_hashtags.setMaxWidth((int) activity.getResources().getDimension(R.dimen.marker_max_width));

            // A title with no separator fills only the place tags. For a title "A", separator,
            // "B", the place tags show A and the hashtags show B.
            String[] tags = marker.getTitle().split(TAG_SEPERATOR_BW_TYPES);
            if (tags.length > 0) {
                text_placetags.setText(tags[0]);
            }
            if (tags.length > 1) {
                text_hashtags.setText(tags[1]);
            }

            return markerView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    }
}
