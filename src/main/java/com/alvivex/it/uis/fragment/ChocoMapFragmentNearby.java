/*
 * Shows snapshot cards as red circle markers on a Google map and opens a card's detail screen when
 * its info window is tapped. newInstance stores an optional start point, onCreate reads it, and
 * onCreateView puts the map view inside a custom layout, sets up the map, wires its listeners and
 * moves the camera. drawSnapshotCardsAndShowAll replaces all markers: it cancels the previous
 * draw, clears the map, builds marker options off the main thread, adds each marker on the main
 * thread into snapshotMarkers and then fits the camera to them. The info window adapter loads each
 * card's photo asynchronously. readyToShowImageMarker records the tapped marker whose window must
 * be shown again once that photo arrives.
 */
package com.alvivex.it.uis.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.alvivex.it.R;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.services.location.MyLocation;
import com.alvivex.it.uis.activity.SnapshotDetailViewActivity;
import com.alvivex.it.uis.view.ChocollitCircleImageView;
import com.alvivex.it.uis.view.TouchableWrapper;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.ImageHelper;
import com.alvivex.it.utils.Option;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class ChocoMapFragmentNearby extends MapFragment {

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    private static final String ARG_INITIAL_LATLNG_OPT = "INITIAL_LAT";

    /**
     * Stays null when no start point was given, and the camera is then left where the map starts.
     */
    private LatLng initialLatLng; // Optional
    private GoogleMap map;

    /**
     * Set by a marker tap and cleared by a map tap, by clearMarkers, or once the photo loads and
     * the window is shown again.
     */
    private Option<Marker> readyToShowImageMarker = Option.None();
    /**
     * Keys are exactly the markers drawSnapshotCards added. The info window click and the adapter
     * use it to find the card behind a marker.
     */
    private Map<Marker, SnapshotCard> snapshotMarkers = new HashMap<>();

    /**
     * Receives the map view as a child in onCreateView.
     */
    public TouchableWrapper mTouchView;

    /**
     * A null argument leaves the bundle empty, so the getParcelable in onCreate returns null.
     */
    public static ChocoMapFragmentNearby newInstance(LatLng initialLatLng) {
        ChocoMapFragmentNearby fragment = new ChocoMapFragmentNearby();
        Bundle args = new Bundle();
        if (initialLatLng != null)
            args.putParcelable(ARG_INITIAL_LATLNG_OPT, initialLatLng);
        fragment.setArguments(args);
        return fragment;
    }

    public ChocoMapFragmentNearby() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initialLatLng = getArguments().getParcelable(ARG_INITIAL_LATLNG_OPT);
        }

        // Requests a fresh location update each time the fragment is created.
        MyLocation.requestLocationUpdate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Since MapFragment returns rather mapView only, not RelativeLayout.
        View mOriginalContentView = super.onCreateView(inflater, container, savedInstanceState);

        // inflate your custom layout containing everything
        RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_map_main_nearby, container, false);

        mTouchView = (TouchableWrapper) mainLayout.findViewById(R.id.part_touchable_main);

        // Index 0 puts the map view first among the wrapper's children, so it draws beneath any
        // children the layout already gives the wrapper.
        mTouchView.addView(mOriginalContentView, 0);

        Button btn_zoom_in = (Button) mainLayout.findViewById(R.id.btn_zoom_in);
        Button btn_zoom_out = (Button) mainLayout.findViewById(R.id.btn_zoom_out);

        btn_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded because map is assigned later in this method and could still be null on
                // a click.
                if (map != null)
                    map.animateCamera(CameraUpdateFactory.zoomIn());
            }
        });

        btn_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map != null)
                    map.animateCamera(CameraUpdateFactory.zoomOut());
            }
        });


        // 뷰가 다 세팅되고 나서
        map = getMap();
        // From here on map is used without a null check, and setInteraction also relies on it
        // being set.
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        // The built-in zoom controls stay on next to the custom zoom buttons.
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);

        map.setMyLocationEnabled(true);
        // Bottom padding of 52dp in pixels, for example 104 px at density 2.0. It moves the map's
        // controls and camera centre up, clear of the bottom strip.
        map.setPadding(0, 0, 0, (int)(52*getResources().getDisplayMetrics().density));

        setInteraction();

        // Opens at zoom 15 around the start point, with no animation.
        if (initialLatLng != null)
            map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(initialLatLng, 15)));

        return mainLayout;
    }

    private void setInteraction() {
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                readyToShowImageMarker = Option.Some(marker);
                // Returning false keeps the default behaviour, which opens the info window and so
                // calls getInfoWindow, starting the photo load.
                return false;
            }
        });

        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map cancels any pending re-show.
                readyToShowImageMarker = Option.None();
            }
        });

        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Log.d("테스트지도", "onInfoWindowClick, marker : " + marker);
                // Markers not added by drawSnapshotCards have no card and are ignored.
                SnapshotCard card = snapshotMarkers.get(marker);
                if (card != null) {
                    SnapshotDetailViewActivity.start(getActivity(), card);

                }
            }
        });

        // The inner adapter reads snapshotMarkers and readyToShowImageMarker from this fragment.
        map.setInfoWindowAdapter(new ChocoInfoWindowAdapter(getActivity()));
    }

    @Override
    public void onDestroyView() {
        // Stops a running draw so no marker is added to the map after the view is gone.
        if (drawSnapshotCards != null && !drawSnapshotCards.isUnsubscribed()) {
            drawSnapshotCards.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Ignored until onCreateView has set map. Zooms to 15 over 800 ms.
     */
    public void animateCameraTo(LatLng latLng) {
        if (map != null)
            map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latLng, 15)), 800, null);
    }

    public Option<LatLng> getCurrentCenter() {
        // None until onCreateView has set map.
        return map != null ?
                Option.Some(map.getCameraPosition().target) :
                Option.None();
    }

    public void drawSnapshotCardsAndShowAll(List<SnapshotCard> snapshotCards) {
        Func0<Void> onComplete = new Func0<Void>() {
            @Override
            public Void call() {
                // Runs only after every card's marker has been added. An error skips this and fits
                // the camera in the error handler instead.
                extendViewportFor(getSnapshotMarkers());
                return null;
            }
        };

        drawSnapshotCards(snapshotCards, onComplete);
    }

    private void clearMarkers() {
        // Each marker is removed from the map before the set is cleared, so none stays visible
        // untracked.
        for (Marker marker : snapshotMarkers.keySet()) {
            marker.remove();
        }
        snapshotMarkers.clear();
        readyToShowImageMarker = Option.None();
    }

    /**
     * Holds the current draw and is replaced on every call.
     */
    Subscription drawSnapshotCards;
    private void drawSnapshotCards(List<SnapshotCard> snapshotCards, final Func0<Void> onComplete) {
        ErrorHandler.logDebug(TAG, "drawSnapshotCards - size: " + snapshotCards.size());
        // Cancels an earlier draw so its late markers are not added after clearMarkers.
        if (drawSnapshotCards != null && !drawSnapshotCards.isUnsubscribed()) {
            drawSnapshotCards.unsubscribe();
        }
        clearMarkers();

        // Options are built on a new thread, but addMarker runs on the main thread through
        // observeOn.
        drawSnapshotCards = Observable.from(snapshotCards)
                .flatMap(card -> getSnapshotCardMarkerOptions(card))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pair -> {
                            Marker thisMarker = map.addMarker(pair.first);
                            snapshotMarkers.put(thisMarker, pair.second);
                        },
                        error -> {
                            ErrorHandler.logError(TAG, error);
                            // Fits the camera to the markers added before the failure.
                            extendViewportFor(getSnapshotMarkers());
                        },
                        () -> {
                            // A null onComplete is allowed and skips the final step.
                            if (onComplete != null)
                                onComplete.call();
                        }
                );
    }

    /** SnapshotCard 받아와서 MarkerOptions 채워서 돌려줌.
     */
    private Observable<Pair<MarkerOptions, SnapshotCard>> getSnapshotCardMarkerOptions(SnapshotCard snapshotCard) {
        // Built again for every card from the same drawable resource.
        final Observable<BitmapDescriptor> defaultMarkerIcon = Observable.just(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_red_circle));

        return defaultMarkerIcon
                .map(icon -> {
                    // An anchor of 0.5, 0.5 centres the circle icon on the card's coordinates.
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(new LatLng(snapshotCard.getLatitude(), snapshotCard.getLongitude()))
                            .icon(icon)
                            .anchor(0.5f, 0.5f)
                            .title(snapshotCard.getMarkerTitle());
                    return Pair.create(markerOptions, snapshotCard);
                });
    }

    private void extendViewportFor(final Set<Marker> markers) {
        // The guard avoids building bounds from no points, which LatLngBounds.Builder rejects.
        if (markers.size()> 0) {
            int padding = ImageHelper.getPxSizeFromDp(50);

            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (Marker marker: markers) {
                // The bounds grow to cover every marker's position.
                builder = builder.include(marker.getPosition());
            }
            if (map != null)
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
        }
    }

    /**************************************
     *       InfoWindow Adapter...
     **************************************/
    private Set<Marker> getSnapshotMarkers() {
        // Returns the map's live key view, not a copy.
        return snapshotMarkers.keySet();
    }

    private Option<SnapshotCard> getSnapshotCard(Marker marker) {
        // None for markers that have no card.
        return Option.fromNullable(snapshotMarkers.get(marker));
    }

    // Picasso keeps only a weak reference to a Target, so the latest one is held here.
    private Target infoWindowPhotoTarget;

    /**
     * Loads the card's photo into imageView. The map renders an info window once as an image, so
     * the window is shown again after the load to make the map call getInfoWindow and pick up the
     * photo.
     */
    public void setInfoWindowPhoto(Marker marker, SnapshotCard snapshotCard, ChocollitCircleImageView imageView) {
        // Assigning the field keeps the newest Target strongly reachable. Each call replaces the
        // one before.
        snapshotCard.getPhotoRequest(true).into(infoWindowPhotoTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (readyToShowImageMarker.isDefined() && readyToShowImageMarker.get().equals(marker)) {
                    // Cleared before showInfoWindow, so the redraw this causes does not show the
                    // window yet again.
                    readyToShowImageMarker = Option.None();
                    marker.showInfoWindow();
                }
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {}

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {}
        });
    }

    /**
     * Supplies the whole window frame. Because getInfoWindow never returns null, getInfoContents
     * is not used.
     */
    public class ChocoInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        Activity activity;
        public ChocoInfoWindowAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public View getInfoWindow(final Marker marker) {
            // A new view is inflated on every call, without a parent.
            View markerView = activity.getLayoutInflater().inflate(R.layout.marker_snapshot_detail, null);
            ChocollitCircleImageView img_snapshot_marker = (ChocollitCircleImageView) markerView.findViewById(R.id.img_snapshot_marker);
            TextView text_placetags = (TextView) markerView.findViewById(R.id.text_placetags_marker);
            TextView text_hashtags = (TextView) markerView.findViewById(R.id.text_hashtags_marker);

            // Both tag lines are capped at the same width from the marker_max_width dimension.
            text_placetags.setMaxWidth((int) activity.getResources().getDimension(R.dimen.marker_max_width));
            text_hashtags.setMaxWidth((int) activity.getResources().getDimension(R.dimen.marker_max_width));

            Option<SnapshotCard> snapshotCardOption = getSnapshotCard(marker);

            if (snapshotCardOption.isDefined()) {
                setInfoWindowPhoto(marker, snapshotCardOption.get(), img_snapshot_marker);

                text_placetags.setText(snapshotCardOption.get().getItemPlaceString());
                text_hashtags.setText(snapshotCardOption.get().getHashtagsString());
            } else {
                // A marker without a card gets the launcher icon and empty text.
                img_snapshot_marker.setImageResource(R.mipmap.ic_launcher);
                text_placetags.setText("");
                text_hashtags.setText("");
            }

            // A second path to a redraw: after 1000 ms, if this marker is still pending, its
            // window is shown again. That runs this method again and schedules another check,
            // until the photo arrives or a map tap clears the pending marker.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (readyToShowImageMarker.isDefined() && readyToShowImageMarker.get().equals(marker)) {
                        marker.showInfoWindow();
                    }
                }
            };

            handler.sendEmptyMessageDelayed(0, 1000);

            return markerView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Unused here because getInfoWindow always returns a view.
            return null;
        }
    }


}
