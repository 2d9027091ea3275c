package com.alvivex.it.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;

/**
 * What a PortraitCameraView asks of its owner: which camera to open, the preview and picture
 * sizes, how to treat the photo, and where the results go. Its onAutoFocus receives the result of
 * a focus the view starts.
 */
public interface CameraHost extends Camera.AutoFocusCallback {

    /**
     * STILL_ONLY sets the camera up for stills only; with ANY the view leaves the camera's own
     * setting.
     */
    enum RecordingHint {
        STILL_ONLY, ANY
    }

    /**
     * The id for Camera.open, or -1 when the device has no camera.
     */
    int getCameraId();

    /**
     * Receives the failures of the camera, which the view does not throw.
     */
    void handleException(Exception e);

    /**
     * Receives the JPEG when the transaction asks for the byte array. Called on a background
     * thread.
     */
    void saveImage(PictureTransaction xact, byte[] image);

    /**
     * Receives the photo, turned upright for portrait, when the transaction asks for a bitmap.
     * Called on a background thread; the bitmap is the host's to keep or recycle.
     */
    void saveImage(PictureTransaction xact, Bitmap bitmap);

    /**
     * Called when the preview starts, always before getPictureSize. width and height are the
     * view's; displayOrientation is the preview's clockwise turn in degrees.
     */
    Camera.Size getPreviewSize(int displayOrientation, int width, int height,
                               Camera.Parameters parameters);

    Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters);

    /**
     * True to fill the view with the preview and crop what overflows; false to show all of it.
     */
    boolean useFullBleedPreview();

    RecordingHint getRecordingHint();

    /**
     * May be null for no shutter callback.
     */
    Camera.ShutterCallback getShutterCallback();

    /**
     * True to mirror front-camera photos, so they look like the preview.
     */
    boolean mirrorFFC();

    /**
     * True to leave the preview stopped after a picture.
     */
    boolean useSingleShotMode();
}
