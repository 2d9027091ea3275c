/*
 * Map fragment that draws one marker per album snapshot and shows a custom info window with that
 * snapshot's photo and tags. drawSnapshotCardsAndShowAll cancels any earlier draw, clears markers,
 * builds marker options on a worker thread, adds them on the main thread into the marker-to-card
 * map, then fits the camera around them. That map is shared by the info-window adapter and the
 * info-window click handler, which opens the snapshot's detail screen. readyToShowImageMarker
 * records the tapped marker so its info window can be redrawn once the photo loads, since a shown
 * info window does not update by itself.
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
import com.alvivex.it.models.domain.CollectionCard;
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

public class ChocoMapFragmentAlbumDetail extends MapFragment {

    public TouchableWrapper mTouchView;
    private GoogleMap map;
    private final String TAG = getClass().getSimpleName();

    Subscription drawSnapshotCards;

    /**
     * Marker whose info window is waiting on its photo: set by a marker tap, cleared by a map tap,
     * by clearMarkers, or once the photo has loaded and the window is re-shown.
     */
    private Option<Marker> readyToShowImageMarker = Option.None();
    /**
     * Keys are the Marker objects returned by addMarker; a marker missing here gets the
     * placeholder info window and its click opens nothing.
     */
    private Map<Marker, SnapshotCard> snapshotMarkers = new HashMap<>();
    /**
     * Holds the info window photo target so it stays reachable until its load finishes.
     */
    private Target infoWindowPhotoTarget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLocation.requestLocationUpdate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The map's own view goes in at index 0 of the touch wrapper, so it is drawn beneath
        // anything else the layout puts in the wrapper.
        View mOriginalContentView = super.onCreateView(inflater, container, savedInstanceState);
        RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_map_album_detail,
                container,
                false);
        mTouchView = (TouchableWrapper) mainLayout.findViewById(R.id.part_touchable_main);
        mTouchView.addView(mOriginalContentView, 0);

        // map stays null until this runs, which is why animateCameraTo, getCurrentCenter and
        // extendViewportFor check it.
        map = getMap();

        // Rotation and tilt are turned off so the camera stays north-up and flat, while zoom and
        // scroll stay on.
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        map.setMyLocationEnabled(true);

        setInteraction();

        return mainLayout;
    }

    private void setInteraction() {
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false keeps the default marker behavior (center on the marker and open
                // its info window) after the marker is remembered for the photo redraw.
                readyToShowImageMarker = Option.Some(marker);
                return false;
            }
        });

        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                readyToShowImageMarker = Option.None();
            }
        });

        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Log.d("테스트지도", "onInfoWindowClick, marker : " + marker);
                SnapshotCard card = snapshotMarkers.get(marker);
                if (card != null) {
                    SnapshotDetailViewActivity.start(getActivity(), card);
                }
            }
        });

        map.setInfoWindowAdapter(new ChocoInfoWindowAdapter(getActivity()));
    }

    public void animateCameraTo(LatLng latLng) {
        if (map != null) {
            // Centers on latLng at zoom 15 over 800 ms with no completion callback; does nothing
            // before the map exists.
            map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().
                                                                            target(latLng)
                                                                            .zoom(15)
                                                                            .build()),
                              800,
                              null);
        }
    }

    public Option<LatLng> getCurrentCenter() {
        // Returns None until onCreateView has set map.
        return map != null ? Option.Some(map.getCameraPosition().target) : Option.None();
    }

    public void drawSnapshotCardsAndShowAll(List<CollectionCard> collectionCardList) {
        // Framing runs only on successful completion, after every marker is added; the error path
        // frames whatever was added before the failure instead.
        Func0<Void> onComplete = new Func0<Void>() {
            @Override
            public Void call() {
                extendViewportFor(getSnapshotMarkers());
                return null;
            }
        };
        drawSnapshotCards(collectionCardList, onComplete);
    }

    private void clearMarkers() {
        for (Marker marker : snapshotMarkers.keySet()) {
            marker.remove();
        }
        snapshotMarkers.clear();
        readyToShowImageMarker = Option.None();
    }

    private void drawSnapshotCards(List<CollectionCard> collectionCardList,
                                   Func0<Void> onComplete) {
        ErrorHandler.logDebug(TAG, "drawCollectionCards - size: " + collectionCardList.size());

        // An unfinished earlier draw is cancelled before the markers are cleared, so its remaining
        // results cannot land on top of the new set.
        if (drawSnapshotCards != null && !drawSnapshotCards.isUnsubscribed()) {
            drawSnapshotCards.unsubscribe();
        }

        clearMarkers();
        drawSnapshotCards = Observable.from(collectionCardList)
                .flatMap(collectionCard -> {
                    return getSnapshotCardMarkerOptions(collectionCard.getSnapshotCard());
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                               Marker thisMarker = map.addMarker(pair.first);
                               snapshotMarkers.put(thisMarker,
                                                   pair.second);
                           },
                           error -> {
                               ErrorHandler.logError(TAG, error);
                               extendViewportFor(getSnapshotMarkers());
                           },
                           () -> {
                               if (onComplete != null) {
                                   onComplete.call();
                               }
                           });
    }

    private Observable<Pair<MarkerOptions, SnapshotCard>> getSnapshotCardMarkerOptions(
            SnapshotCard snapshotCard) {
        // The icon descriptor is created eagerly by just, once per card, on the thread running
        // flatMap.
        Observable<BitmapDescriptor>
                markerIcon =
                Observable.just(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_red_circle));

        return markerIcon.map(icon -> {
            // Anchor 0.5,0.5 centers the circular icon on the snapshot's coordinates instead of
            // the default bottom-center anchor.
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(snapshotCard.getLatitude(),
                                                                                  snapshotCard.getLongitude()))
                    .icon(icon)
                    .anchor(0.5f, 0.5f)
                    .title(snapshotCard.getMarkerTitle());

            return Pair.create(markerOptions, snapshotCard);
        });
    }

    private void extendViewportFor(Set<Marker> markers) {
        // Building bounds from no points throws, so an empty marker set leaves the camera where it
        // is.
        if (markers.size() > 0) {
            // 50 dp of padding, converted to pixels, keeps edge markers away from the screen
            // border.
            int padding = ImageHelper.getPxSizeFromDp(50);

            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (Marker marker : markers) {
                builder = builder.include(marker.getPosition());
            }
            if (map != null) {
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
            }
        }
    }

    private Set<Marker> getSnapshotMarkers() {
        // Returns the live key view, not a copy, so it reflects markers added or removed later.
        return snapshotMarkers.keySet();
    }

    private Option<SnapshotCard> getSnapshotCard(Marker marker) {
        // None when the marker was not drawn by drawSnapshotCards.
        return Option.fromNullable(snapshotMarkers.get(marker));
    }

    public class ChocoInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        Activity activity;

        public ChocoInfoWindowAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // The view is inflated anew on every call, because the window is drawn from whatever
            // the view holds at return time.
            View markerView = activity.getLayoutInflater()
                    .inflate(R.layout.marker_snapshot_detail, null);
            ChocollitCircleImageView img_snapshot_marker = (ChocollitCircleImageView) markerView.findViewById(R.id.img_snapshot_marker);
            TextView text_placetags = (TextView) markerView.findViewById(R.id.text_placetags_marker);
            TextView text_hashtags = (TextView) markerView.findViewById(R.id.text_hashtags_marker);
            text_placetags.setMaxWidth((int) activity.getResources()
                    .getDimension(R.dimen.marker_max_width));
            text_hashtags.setMaxWidth((int) activity.getResources()
                    .getDimension(R.dimen.marker_max_width));

            Option<SnapshotCard> snapshotCardOption = getSnapshotCard(marker);
            if (snapshotCardOption.isDefined()) {
                // Starts the photo load; the loaded photo appears only after the window is shown
                // again and rebuilt.
                setInfoWindowPhoto(marker,
                                   snapshotCardOption.get(),
                                   img_snapshot_marker);
                text_placetags.setText(snapshotCardOption.get().getItemPlaceString());
                text_hashtags.setText(snapshotCardOption.get().getHashtagsString());
            } else {
                // Placeholder icon and empty tags for a marker with no card.
                img_snapshot_marker.setImageResource(R.mipmap.ic_launcher);
                text_placetags.setText("");
                text_hashtags.setText("");
            }

            // Re-show the info window after a delay so the loaded photo is rendered
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (readyToShowImageMarker.isDefined() && readyToShowImageMarker.get()
                            .equals(marker)) {
                        marker.showInfoWindow();
                    }
                }
            }.sendEmptyMessageDelayed(0, 1000);

            return markerView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Only used when getInfoWindow returns null, which this adapter never does.
            return null;
        }
    }

    public void setInfoWindowPhoto(final Marker marker, final SnapshotCard snapshotCard,
                                   final ChocollitCircleImageView imageView) {
        // The target is stored in the field, so each new load replaces the previously held target.
        snapshotCard.getPhotoRequest(true).into(
                infoWindowPhotoTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Clears the pending marker before re-showing, so the getInfoWindow call
                        // triggered by showInfoWindow starts a load that finds nothing pending and
                        // does not re-show again.
                        if (readyToShowImageMarker.isDefined() && readyToShowImageMarker.get()
                                .equals(marker)) {
                            readyToShowImageMarker = Option.None();
                            marker.showInfoWindow();
                        }
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                }
        );
    }
}
