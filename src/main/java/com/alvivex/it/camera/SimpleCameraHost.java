package com.alvivex.it.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A CameraHost with plain defaults: the back camera, the preview size closest to the view's
 * shape, a picture of the preview's shape, and the JPEG written to getPhotoPath(). Subclass it to
 * change any of them.
 */
public class SimpleCameraHost implements CameraHost {
    private final String TAG = "SimpleCameraHost";

    private final Context context;

    public SimpleCameraHost(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Asks useFrontFacingCamera() on each call, so a subclass may set its choice after this
     * constructor has run. Falls back to the first camera when none faces the wanted way.
     */
    @Override
    public int getCameraId() {
        int wanted = useFrontFacingCamera()
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < count; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == wanted) {
                return id;
            }
        }
        return count > 0 ? 0 : -1;
    }

    @Override
    public void handleException(Exception e) {
        Log.e(TAG, "camera failure", e);
    }

    @Override
    public void saveImage(PictureTransaction xact, byte[] image) {
        File photo = getPhotoPath();
        try {
            FileOutputStream out = new FileOutputStream(photo);
            try {
                out.write(image);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            handleException(e);
        }
    }

    /**
     * Keeps nothing: the default host saves the JPEG only.
     */
    @Override
    public void saveImage(PictureTransaction xact, Bitmap bitmap) {
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Log.d(TAG, "auto focus: " + success);
    }

    /**
     * A preview in portrait is the camera's landscape frame turned, so the view's width and height
     * are swapped to compare shapes.
     */
    @Override
    public Camera.Size getPreviewSize(int displayOrientation, int width, int height,
                                      Camera.Parameters parameters) {
        if (displayOrientation == 90 || displayOrientation == 270) {
            return CameraHelper.getBestAspectPreviewSizeLargerThan(height, width, parameters, 0, 0);
        }
        return CameraHelper.getBestAspectPreviewSizeLargerThan(width, height, parameters, 0, 0);
    }

    @Override
    public Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters) {
        return CameraHelper.getOptiomalPictureSize(parameters.getPreviewSize(), 0, 0, parameters);
    }

    @Override
    public boolean useFullBleedPreview() {
        return false;
    }

    @Override
    public RecordingHint getRecordingHint() {
        return RecordingHint.ANY;
    }

    @Override
    public Camera.ShutterCallback getShutterCallback() {
        return null;
    }

    @Override
    public boolean mirrorFFC() {
        return false;
    }

    @Override
    public boolean useSingleShotMode() {
        return false;
    }

    /**
     * Where saveImage(xact, byte[]) writes the JPEG: a new file in the app's pictures folder.
     */
    protected File getPhotoPath() {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(folder, "photo_" + System.currentTimeMillis() + ".jpg");
    }

    protected boolean useFrontFacingCamera() {
        return false;
    }
}
