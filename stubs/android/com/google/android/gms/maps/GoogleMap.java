// Stand-in for Google Play services' maps GoogleMap (no Play services artifact is served here).
// The map draws nothing but keeps what it is given: its markers, camera, padding, settings and
// listeners, and answers from them. The camera follows Web Mercator, a 256 dp square world at zoom
// 0 that doubles with each zoom level, so visible regions and fitted bounds have real sizes.
// Camera moves take effect at once. An open info window is shown in the middle of the map view;
// a click on it goes to the info-window listener, a click elsewhere on the view to the map-click
// listener (at the camera target) and closes it. The host taps a marker with clickMarker.
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;
    private static final double WORLD_DP_AT_ZOOM_0 = 256;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapClickListener mapClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private FrameLayout view;

    GoogleMap() {
    }

    /** MapFragment gives the map each view it makes. */
    void attachView(FrameLayout view) {
        this.view = view;
        view.setOnClickListener(clicked -> {
            hideInfoWindow();
            if (mapClickListener != null) mapClickListener.onMapClick(cameraPosition.target);
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition moved = update.move.apply(this);
        cameraPosition = new CameraPosition(moved.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, moved.zoom)));
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        double worldPx = worldPx(cameraPosition.zoom);
        LatLng target = cameraPosition.target;
        double longitudeSpan = innerWidthPx() / worldPx * 360;
        double latitudeSpan = innerHeightPx() / worldPx * 360 * Math.cos(Math.toRadians(target.latitude));
        double south = target.latitude - latitudeSpan / 2;
        return new Projection(new VisibleRegion(new LatLng(south, target.longitude - longitudeSpan / 2),
                new LatLng(south, target.longitude + longitudeSpan / 2)));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::removeMarker, this::showInfoWindow);
        markers.add(marker);
        return marker;
    }

    /** A null adapter brings back the default window, which shows the marker's title. */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** For the host: the markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /**
     * For the host: a tap on the marker. Unless the marker-click listener consumes it, the camera
     * centres on the marker and its info window opens.
     */
    public void clickMarker(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return;
        cameraPosition = new CameraPosition(marker.getPosition(), cameraPosition.zoom);
        marker.showInfoWindow();
    }

    /** The camera that shows the bounds as large as fits in the view less the padding. */
    CameraPosition fit(LatLngBounds bounds, int paddingPx) {
        double longitudeSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (longitudeSpan < 0) longitudeSpan += 360;
        double north = mercatorY(bounds.northeast.latitude);
        double south = mercatorY(bounds.southwest.latitude);
        double widthPx = Math.max(1, innerWidthPx() - 2 * paddingPx);
        double heightPx = Math.max(1, innerHeightPx() - 2 * paddingPx);
        double worldPxAtZoom0 = worldPx(0);
        double zoomForWidth = log2(widthPx * 360 / longitudeSpan / worldPxAtZoom0);
        double zoomForHeight = log2(heightPx * 2 * Math.PI / (north - south) / worldPxAtZoom0);
        LatLng centre = new LatLng(Math.toDegrees(Math.atan(Math.sinh((north + south) / 2))),
                bounds.southwest.longitude + longitudeSpan / 2);
        return new CameraPosition(centre, (float) Math.min(MAX_ZOOM, Math.min(zoomForWidth, zoomForHeight)));
    }

    private void removeMarker(Marker marker) {
        markers.remove(marker);
        if (marker == infoWindowMarker) hideInfoWindow();
    }

    private void showInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) window = infoWindowAdapter.getInfoContents(marker);
        }
        hideInfoWindow();
        if (view == null) return;
        if (window == null && marker.getTitle() != null) {
            TextView defaultWindow = new TextView(view.getContext());
            defaultWindow.setText(marker.getTitle());
            defaultWindow.setBackgroundColor(Color.WHITE);
            window = defaultWindow;
        }
        if (window == null) return;
        infoWindowMarker = marker;
        window.setOnClickListener(clicked -> {
            if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
        });
        view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void hideInfoWindow() {
        infoWindowMarker = null;
        if (view != null) view.removeAllViews();
    }

    private DisplayMetrics displayMetrics() {
        return (view != null ? view.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    /** The view's width less the padding; before the view is laid out, the screen's width. */
    private double innerWidthPx() {
        int width = view != null && view.getWidth() > 0 ? view.getWidth() : displayMetrics().widthPixels;
        return Math.max(1, width - paddingLeft - paddingRight);
    }

    private double innerHeightPx() {
        int height = view != null && view.getHeight() > 0 ? view.getHeight() : displayMetrics().heightPixels;
        return Math.max(1, height - paddingTop - paddingBottom);
    }

    private double worldPx(double zoom) {
        return WORLD_DP_AT_ZOOM_0 * displayMetrics().density * Math.pow(2, zoom);
    }

    private static double mercatorY(double latitude) {
        double clamped = Math.toRadians(Math.max(-85, Math.min(85, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + clamped / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
