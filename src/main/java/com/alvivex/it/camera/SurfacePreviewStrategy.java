package com.alvivex.it.camera;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

/**
 * Shows the preview on a SurfaceView and tells the PortraitCameraView when its surface is ready
 * or gone.
 */
class SurfacePreviewStrategy implements PreviewStrategy, SurfaceHolder.Callback {
    private final PortraitCameraView cameraView;
    private final SurfaceView surfaceView;

    SurfacePreviewStrategy(PortraitCameraView cameraView) {
        this.cameraView = cameraView;
        surfaceView = new SurfaceView(cameraView.getContext());
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public View getWidget() {
        return surfaceView;
    }

    @Override
    public void attach(Camera camera) throws IOException {
        camera.setPreviewDisplay(surfaceView.getHolder());
    }

    @Override
    public void attach(MediaRecorder recorder) {
        recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * The surface has its size once this is called, so the preview can start.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        cameraView.onSurfaceReady();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cameraView.onSurfaceDestroyed();
    }
}
