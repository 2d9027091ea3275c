/*
 * Camera fragment that places its own PortraitCameraView, driven by a ChocoCameraHost, inside the
 * camera_preview container of its layout. The host picks the front or back camera from
 * useFrontFacingCamera, and switchCamera rebuilds the view and host after flipping it. takePhoto
 * sets the desired size on the host, starts a single-shot bitmap capture and returns the first
 * photo the host emits. doManualFocus and takePhoto both use cameraHost, so they need
 * onViewCreated to have run.
 */
package com.alvivex.it.uis.fragment;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvivex.it.R;
import com.alvivex.it.camera.PictureTransaction;
import com.alvivex.it.camera.PortraitCameraFragment;
import com.alvivex.it.camera.PortraitCameraView;
import com.alvivex.it.services.camera.ChocoCameraHost;
import com.alvivex.it.utils.ErrorHandler;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class ExtendedCameraFragment extends PortraitCameraFragment {
    private final String TAG = getClass().getSimpleName();

    private ChocoCameraHost cameraHost;
    private boolean useFrontFacingCamera = false;
    PortraitCameraView cameraView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is added here, but addCameraView clears this container in
        // onViewCreated and puts its own view in its place.
        View realView = super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_custom_camera, container, false);
        ViewGroup cameraContainer = (ViewGroup) root.findViewById(R.id.camera_preview);
        cameraContainer.addView(realView);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addCameraView(view);
    }

    private void addCameraView(View fragmentRoot) {
        FrameLayout cameraContainer = (FrameLayout) fragmentRoot.findViewById(R.id.camera_preview);
        // Clearing first keeps a single preview in the container, whether the previous child is
        // the superclass view or an earlier camera view.
        cameraContainer.removeAllViews();
        cameraView = new PortraitCameraView(getActivity());

        // A fresh host is built on every call, so it picks up the current useFrontFacingCamera
        // value.
        cameraHost = new ChocoCameraHost(getActivity(), useFrontFacingCamera);
        cameraView.setHost(cameraHost);
        setCameraView(cameraView);
        cameraContainer.addView(cameraView);
    }

    ///--- LifeCycles ---///
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ErrorHandler.logDebug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        ErrorHandler.logDebug(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        ErrorHandler.logDebug(TAG, "onStop");
    }

    ///--- Interfaces ---///
    public void doManualFocus(RectF touchArea, Func1<Boolean, Void> onFocus) {
        // The callback is handed to the host before focusing so that the focus result can reach
        // onFocus.
        cameraHost.setOnAutoFocus(onFocus);
        manualFocus(touchArea);
    }

    public void switchCamera() {
        // The flag is flipped before addCameraView, which reads it; the old view is paused before
        // it is replaced and the new one is resumed explicitly.
        useFrontFacingCamera = !useFrontFacingCamera;
        if (cameraView != null) cameraView.onPause();
        addCameraView(getView()); //Create new Camera Preview with new camera
        cameraView.onResume();
    }

    /// --- Interface API ---///
    public Observable<Bitmap> takePhoto(int desireWidth, int desireHeight) {
        cameraHost.setDesiredWidthHeight(desireWidth, desireHeight);
        PictureTransaction pictureTransaction = new PictureTransaction(cameraHost)
                .needBitmap(true)
                .needByteArray(false)
                .flashMode("off")
                .useSingleShotMode(true);

        // An IllegalStateException from takePicture comes back as an error Observable instead of
        // being thrown to the caller.
        try {
            takePicture(pictureTransaction);
        } catch (IllegalStateException e) {
            return Observable.error(e);
        }
        // take(1) completes after the first photo, and timeout fails with a TimeoutException if
        // none arrives within 10 seconds.
        return cameraHost.getTakenPhotos().take(1).timeout(10, TimeUnit.SECONDS);
    }
}
