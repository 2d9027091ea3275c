/*
 * A Google Maps fragment that shows snapshot cards as markers, one place pin, or just a camera
 * position, depending on which factory built it. Each factory stores its choice in the arguments;
 * onCreate copies them into fields, and onCreateView wraps the map view, applies gesture and
 * listener settings, then takes the first matching startup branch. Marker icons load off the main
 * thread through RxJava, and markers are added on the main thread into SnapshotMarkers, which the
 * info-window click listener reads to open a card's detail screen. changeSingleSnapshot and
 * drawSnapshotCardsAndShowAll may only be called once onCreateView has set the map.
 */
package com.alvivex.it.uis.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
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
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.models.domain.PlaceTag;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.services.location.MyLocation;
import com.alvivex.it.uis.activity.SnapshotDetailViewActivity;
import com.alvivex.it.uis.view.TouchableWrapper;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.GeoHelper;
import com.alvivex.it.utils.ImageHelper;
import com.alvivex.it.utils.Option;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChocoMapFragment extends MapFragment {
    /**
     * Uses the runtime simple class name as the log tag for ErrorHandler calls.
     */
    private final String TAG = getClass().getSimpleName();

    private static final String ARG_INITIAL_LATLNG_OPT = "INITIAL_LAT";
    private static final String ARG_INITIAL_LOCATION_ACCURACY = "INITIAL_LOCATION_ACCURACY";
    private static final String ARG_SNAPSHOT_CARDS_OPT = "SNAPSHOT_CARDS";
    private static final String ARG_SNAPSHOT_CARD = "SnapshotCard";
    private static final String ARG_PLACE = "PLACE";
    private static final String ARG_CAN_I_MOVE_TO_INITIAL_POINT = "CAN_I_MOVE";
    private static final String ARG_CONTROLLABLE_MAP = "CONTROLLABLE_MAP";

    private static final String SNIPPET_CARD = "card";
    private static final String SNIPPET_POINT = "point";
    private static final String SNIPPET_PLACE = "place";

    private final int MAX_COUNT_IMAGE_MARKER = 10;

    /**
     * Separates the place-tag part from the hashtag part of a marker title; ChocoInfoWindowAdapter
     * splits titles on it.
     */
    public static final String TAG_SEPERATOR_BW_TYPES = Character.toString(',');

    /**
     * Set from arguments, or later from the location lookup or the locale default, before the
     * camera moves there.
     */
    private LatLng initialLatLng;
    private float initialLocationAccuracy;

    /**
     * Default zoom; overwritten from location accuracy or from the locale default before use.
     */
    private float initialZoom = 15;

    /**
     * Handle to the current marker-drawing stream, so a new draw can cancel a previous one still
     * in flight.
     */
    Subscription drawSnapshotCards;
    private Subscription currentLocationSubscription;
    private boolean isSingleSnapshotMap = false;

    private GoogleMap map;
    /**
     * Maps each marker added by drawSnapshotCards to its card; the place pin is never put here, so
     * clicks on it find no card.
     */
    private Map<Marker, SnapshotCard> SnapshotMarkers = new HashMap<>();
    private Option<Marker> selectedMarker = Option.None();
    private List<SnapshotCard> snapshotCards;
    /**
     * When false, every startup branch skips moving the camera, but markers are still drawn.
     */
    private boolean canIMoveToInitialPoint = true;
    /**
     * When false, gestures and the my-location button are off and info-window clicks do nothing.
     */
    private boolean amIControllableMap = true;
    private Option<PlaceTag> place;

    public TouchableWrapper mTouchView;
    public View mOriginalContentView;

    public static ChocoMapFragment newInstance(Option<LatLng> initialLatLng, float initialLocationAccuracy) {
        ChocoMapFragment fragment = new ChocoMapFragment();
        Bundle args = new Bundle();
        // orNull turns None into null, which sends onCreateView to the current-location lookup
        // branch.
        args.putParcelable(ARG_INITIAL_LATLNG_OPT, initialLatLng.orNull());
        args.putFloat(ARG_INITIAL_LOCATION_ACCURACY, initialLocationAccuracy);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 특정 스냅샷카드만 그려주는 map을 만들어준다.
     */
    public static ChocoMapFragment newInstance(SnapshotCard snapshotCard) {
        // Marks the map as non-controllable, so the user can neither pan nor zoom by gesture nor
        // open the card's detail.
        ChocoMapFragment fragment = new ChocoMapFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SNAPSHOT_CARD, snapshotCard);
        args.putBoolean(ARG_CONTROLLABLE_MAP, false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the shown cards with one card and recenters at zoom 15 at once; the draw gets no
     * completion callback, so the viewport is not refitted afterwards.
     */
    public void changeSingleSnapshot(SnapshotCard singleCard) {
        snapshotCards.clear();
        snapshotCards.add(singleCard);
        LatLng singleSnapshotLatLng = new LatLng(singleCard.getLatitude(), singleCard.getLongitude());
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(singleSnapshotLatLng, 15)));
        clearMarkers();
        drawSnapshotCards(snapshotCards, null);
    }

    public static ChocoMapFragment newInstance(ArrayList<SnapshotCard> snapshotCard) {
        ChocoMapFragment fragment = new ChocoMapFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_SNAPSHOT_CARDS_OPT, snapshotCard);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * map의 화면 움직임을 못하게 하기 위해 초기화할때는 해당 함수를 사용한다.
     */
    public static ChocoMapFragment newInstance(){
        // Only disables camera moves; with no cards, place or position given, onCreateView still
        // requests the current location but leaves the camera where it is.
        ChocoMapFragment fragment = new ChocoMapFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_CAN_I_MOVE_TO_INITIAL_POINT, false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * placetag에 있는 위치로만 지도를 움직여야 하거나 지도내부 인터렉션은 가능하는 등의 제한이 필요할 때 사용하는 프래그먼트
     */
    public static ChocoMapFragment newInstance(PlaceTag placeTag) {
        // Only a place argument is set, so onCreateView takes the place branch: camera at zoom 15
        // on the place, a red pin, and info windows suppressed.
        ChocoMapFragment fragment = new ChocoMapFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PLACE, placeTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each factory here sets arguments, so this block runs for fragments built through them;
        // getParcelable returns null for keys a factory did not set.
        if (getArguments() != null) {
            initialLatLng = getArguments().getParcelable(ARG_INITIAL_LATLNG_OPT);
            // Falls back to SnapshotManager.NoLocationAccuracyWithPosition when no accuracy was
            // stored.
            initialLocationAccuracy = getArguments().getFloat(ARG_INITIAL_LOCATION_ACCURACY, SnapshotManager.NoLocationAccuracyWithPosition);
            snapshotCards = getArguments().getParcelableArrayList(ARG_SNAPSHOT_CARDS_OPT);
            // Keeps snapshotCards non-null so later size checks and changeSingleSnapshot can use
            // it.
            if (snapshotCards == null) snapshotCards = new ArrayList<>();

            SnapshotCard singleCard = getArguments().getParcelable(ARG_SNAPSHOT_CARD);
            if (singleCard != null) {
                isSingleSnapshotMap = true;
                // The single card is appended to whatever list was read, and the flag routes
                // onCreateView to the single-card branch.
                snapshotCards.add(singleCard);
            }
            place = Option.fromNullable((PlaceTag)getArguments().getParcelable(ARG_PLACE));

            canIMoveToInitialPoint = getArguments().getBoolean(ARG_CAN_I_MOVE_TO_INITIAL_POINT, true);
            amIControllableMap = getArguments().getBoolean(ARG_CONTROLLABLE_MAP, true);
        }

        // Requested for every instance, whatever branch onCreateView later takes.
        MyLocation.requestLocationUpdate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The map view created by MapFragment is inserted at index 0 of the TouchableWrapper, so
        // it sits beneath the wrapper's other children.
        mOriginalContentView = super.onCreateView(inflater, container, savedInstanceState);

        final RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(
                R.layout.fragment_choco_map, container, false);

        mTouchView = (TouchableWrapper) mainLayout.findViewById(R.id.part_touchable_main);
        mTouchView.addView(mOriginalContentView, 0);

        // getMap is used synchronously; initMap and setInteraction both dereference the result.
        map = getMap();
        initMap(amIControllableMap);

        setInteraction(amIControllableMap);

        // Branches are tried in order: one card, a card list, a place, a given position, then a
        // live location lookup; only the first match runs.
        if (isSingleSnapshotMap && snapshotCards.size() > 0) {
            SnapshotCard singleCard = snapshotCards.get(0);
            if(canIMoveToInitialPoint) {
                map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(
                        new LatLng(singleCard.getLatitude(), singleCard.getLongitude()), 15)));
            }
            drawSnapshotCards(snapshotCards, null);
        } else if (snapshotCards.size() > 0) {
            Func0<Void> onComplete = new Func0<Void>() {
                @Override
                public Void call() {
                    extendViewportFor(getSnapshotMarkers());
                    return null;
                }
            };
            drawSnapshotCards(snapshotCards, onComplete);
        } else if (place.isDefined()) {
            if(canIMoveToInitialPoint) {
                map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(
                        new LatLng(place.get().getLatitude(), place.get().getLongitude()), 15)));
            }
            drawPlace(place.get());
            // The null adapter and the consuming click listener replace what setInteraction
            // installed, so tapping the pin neither opens an info window nor moves the camera.
            map.setInfoWindowAdapter(null);
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return true;
                }
            });
        } else if (initialLatLng != null) {
            if(canIMoveToInitialPoint) {
                // Zoom comes from how accurate the stored position is, computed at its latitude.
                initialZoom = GeoHelper.getZoomLevelFromLocationAccuracy(initialLatLng.latitude, initialLocationAccuracy);
                map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(
                        initialLatLng, initialZoom)));
            }
        } else {
            // Location is fetched on a new thread and handled on the main thread, because the
            // camera must be moved there.
            currentLocationSubscription = MyLocation.getCurrentLocation(5).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Location>() {
                                   @Override
                                   public void call(Location location) {
                                       ErrorHandler.logDebug(TAG, "receive my location: " + location);
                                       initialLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                                       initialZoom = GeoHelper.getZoomLevelFromLocationAccuracy(location);
                                       if(canIMoveToInitialPoint) {
                                           map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(
                                                           initialLatLng, initialZoom)), 800, null
                                           );
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    ErrorHandler.logError(TAG, throwable);
                                    // On failure the camera still gets a start point: the position
                                    // and zoom given for the default locale.
                                    Pair<LatLng, Float> initialInfo = GeoHelper.getInitialPositionForDefaultLocale();
                                    initialLatLng = initialInfo.first;
                                    initialZoom = initialInfo.second;
                                    if(canIMoveToInitialPoint) {
                                        map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(
                                                initialLatLng, initialZoom)), 800, null
                                        );
                                    }
                                }
                            });
        }

        return mainLayout;
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending location lookup so its callback cannot touch the map after the view is
        // gone.
        if (currentLocationSubscription != null && !currentLocationSubscription.isUnsubscribed()) {
            currentLocationSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Does nothing before onCreateView has set the map; otherwise animates over 800 ms.
     */
    public void animateCameraTo(LatLng latLng, float zoom) {
        if(map != null) {
            map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(
                            latLng, zoom)), 800, null
            );
        }
    }

    public void animateCameraTo(LatLng latLng) {
        animateCameraTo(latLng, 15);
    }

    public Option<LatLng> getCurrentCenter() {
        if(map!=null) {
            return Option.Some(map.getCameraPosition().target);
        } else {
            return Option.None();
        }
    }

    /**
     * Takes the width of the bottom edge of the visible region and divides it by 6; for example, a
     * width of 1200 in GeoHelper.distance units gives 1200 / 2 / 3 = 200.
     */
    public Option<Double> getCurrentLocationAccuracy(){
        Option<Double> locationAccuracy;
        if(map!= null) {
            LatLng nearLeft = map.getProjection().getVisibleRegion().nearLeft;
            LatLng nearRight = map.getProjection().getVisibleRegion().nearRight;

            double accuracy = GeoHelper.distance(nearLeft.latitude, nearLeft.longitude, nearRight.latitude, nearRight.longitude)
                    / 2 / 3;
            locationAccuracy = Option.Some(accuracy);
        }else{
            locationAccuracy = Option.None();
        }
        return locationAccuracy;
    }

    /**
     * Rotation, tilt and compass are off and zoom buttons on for every map; only the location
     * button and the zoom and scroll gestures follow isControllable.
     */
    private void initMap(boolean isControllable) {
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setMyLocationButtonEnabled(isControllable);
        uiSettings.setZoomGesturesEnabled(isControllable);
        uiSettings.setScrollGesturesEnabled(isControllable);

        // The my-location layer is enabled even on non-controllable maps, where only its button is
        // hidden.
        map.setMyLocationEnabled(true);
    }

    /**
     * The parameter shadows the field of the same name and is captured by the listener at setup
     * time.
     */
    private void setInteraction(final boolean amIControllableMap) {
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener(){
            @Override
            public void onInfoWindowClick(Marker marker) {
                if(amIControllableMap) {
                    // Markers not drawn from cards, such as the place pin, return null here and
                    // are ignored.
                    SnapshotCard snapshotCard = SnapshotMarkers.get(marker);
                    if (snapshotCard != null) {
                        SnapshotDetailViewActivity.start(getActivity(), snapshotCard);
                    }
                }
            }
        });
        map.setInfoWindowAdapter(new ChocoInfoWindowAdapter(getActivity()));
    }

    /**
     * Collections.sort in drawSnapshotCards reorders the caller's list in place.
     */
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

    /**
     * Removes each card marker from the map before emptying the lookup, so no marker stays visible
     * without a card mapping.
     */
    private void clearMarkers() {
        for (Marker marker : SnapshotMarkers.keySet()) {
            marker.remove();
        }
        SnapshotMarkers.clear();
        selectedMarker = Option.None();
    }

    /**
     * Sorts, cancels any earlier draw, clears old markers, then streams one marker per card;
     * onComplete runs on the main thread after the last marker is added.
     */
    private void drawSnapshotCards(List<SnapshotCard> snapshotCards, final Func0<Void> onComplete) {
        ErrorHandler.logDebug(TAG, "drawSnapshotCards - size: " + snapshotCards.size());

        // newest first
        Collections.sort(snapshotCards, new Comparator<SnapshotCard>() {
            @Override
            public int compare(SnapshotCard lhs, SnapshotCard rhs) {
                // Negating the ascending comparison sorts newest first; for takenAt 100 and 200,
                // compareTo gives -1, negated to 1, so 200 comes first.
                return -Long.valueOf(lhs.getTakenAt()).compareTo(rhs.getTakenAt());
            }
        });

        // Without this, icons from an earlier list could still arrive and add stale markers after
        // clearMarkers.
        if (drawSnapshotCards != null && !drawSnapshotCards.isUnsubscribed()) {
            drawSnapshotCards.unsubscribe();
        }
        clearMarkers();

        // flatMap merges the icon streams as they finish, so markers may be added in a different
        // order than the sorted list.
        drawSnapshotCards = Observable.from(snapshotCards)
                .flatMap(new Func1<SnapshotCard, Observable<Pair<MarkerOptions, SnapshotCard>>>() {
                    @Override
                    public Observable<Pair<MarkerOptions, SnapshotCard>> call(SnapshotCard snapshotCard) {
                        return getSnapshotCardMarkerOptions(snapshotCard, false);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<MarkerOptions, SnapshotCard>>() {
                               @Override
                               public void call(Pair<MarkerOptions, SnapshotCard> pair) {
                                   // addMarker runs on the main thread because of the observeOn
                                   // above, as GoogleMap requires.
                                   Marker thisMarker = map.addMarker(pair.first);
                                   SnapshotMarkers.put(thisMarker, pair.second);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ErrorHandler.logError(TAG, throwable);
                                // On error, the camera still fits whatever markers were added
                                // before the failure, but onComplete is not called.
                                extendViewportFor(getSnapshotMarkers());
                            }
                        },
                        new Action0() {
                            @Override
                            public void call() {
                                // A null callback, as passed by the single-card paths, simply
                                // leaves the camera as it is.
                                if (onComplete != null) onComplete.call();
                            }
                        }
                );
    }

    private void drawPlace(PlaceTag placeTag){
        // The pin is scaled to 20 by 30 dp and uses the default anchor, unlike card markers, which
        // are centered.
        Bitmap placePin = BitmapFactory.decodeResource(MyApplication.getAppContext()
                .getResources(), R.drawable.icon_place_red);
        int h = ImageHelper.getPxSizeFromDp(30);
        int w = ImageHelper.getPxSizeFromDp(20);
        Bitmap scaled = Bitmap.createScaledBitmap(placePin, w, h, true);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(scaled);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(placeTag.getLatitude(), placeTag.getLongitude()))
                .icon(icon)
                .snippet(SNIPPET_PLACE)
                .title(placeTag.getName());
        // The marker is not stored in SnapshotMarkers, so clearMarkers does not remove it.
        map.addMarker(markerOptions);
    }

    private void extendViewportFor(Set<Marker> markers) {
        // An empty set leaves the camera as it is; LatLngBounds.Builder.build throws when nothing
        // was included.
        if (markers.size() > 0) {
            // Keeps markers 50 dp inside the map edges.
            int padding = ImageHelper.getPxSizeFromDp(50);
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            for (Marker marker : markers) {
                boundsBuilder = boundsBuilder.include(marker.getPosition());
            }
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), padding));
        }
    }

    private Set<Marker> getSnapshotMarkers() {
        // Returns the live key view of SnapshotMarkers, so it reflects markers added or cleared
        // later.
        return SnapshotMarkers.keySet();
    }

    private Observable<Pair<MarkerOptions, SnapshotCard>> getSnapshotCardMarkerOptions(final SnapshotCard snapshotCard, final boolean isPoint) {
        Observable<BitmapDescriptor> markerIcon;
        // Callers here always pass false, so card markers use the image icon with the card
        // snippet.
        if (isPoint) {
            markerIcon = snapshotCard.getMarkerIconPoint();
        } else {
            markerIcon = snapshotCard.getMarkerIconImage(false);
        }
        return markerIcon.map(new Func1<BitmapDescriptor, Pair<MarkerOptions, SnapshotCard>>() {
            @Override
            public Pair<MarkerOptions, SnapshotCard> call(BitmapDescriptor icon) {
                // Anchoring at 0.5, 0.5 centers the icon on the card's coordinates.
                MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(snapshotCard.getLatitude(), snapshotCard.getLongitude()))
                        .icon(icon)
                        .anchor(0.5F, 0.5F)
                        .snippet(isPoint ? SNIPPET_POINT : SNIPPET_CARD)
                        .title(snapshotCard.getMarkerTitle());
                // The pair carries the card along so the subscriber can link the new marker to it.
                return Pair.create(markerOptions, snapshotCard);
            }
        });
    }

    /**
     * Builds a custom info window for card markers, splitting the title into a place-tag line and
     * a hashtag line.
     */
    public static class ChocoInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        Activity activity;
        public ChocoInfoWindowAdapter(Activity activity){
            this.activity = activity;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Inflated with no parent, since the map renders the returned view itself.
            View markerView = activity.getLayoutInflater().inflate(R.layout.marker_snapshot_detail, null);
            TextView text_placetags = (TextView)markerView.findViewById(R.id.text_placetags_marker);
            TextView text_hashtags = (TextView)markerView.findViewById(R.id.text_hashtags_marker);
            text_placetags.setMaxWidth((int) activity.getResources().getDimension(R.dimen.marker_max_width));
            text_hashtags.setMaxWidth((int) activity.getResources().getDimension(R.dimen.marker_max_width));
            String title = marker.getTitle();
            // title holds place tags and hashtags separated by TAG_SEPERATOR_BW_TYPES
            String [] tags = title.split(TAG_SEPERATOR_BW_TYPES);
            // String.split drops trailing empty strings, so a title like "Cafe," yields one part
            // and leaves the hashtag text as inflated; for "Cafe,#latte" the two views get "Cafe"
            // and "#latte", and any further parts are ignored.
            if(tags.length>0)text_placetags.setText(tags[0]);
            if(tags.length>1)text_hashtags.setText(tags[1]);

            // Returning a non-null view here means the map never asks getInfoContents for this
            // marker.
            return markerView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };
}
