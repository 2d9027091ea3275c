package com.alvivex.it.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The preview of one camera, for a portrait screen only, and the pictures taken with it. The host
 * names the camera, picks the sizes and receives the photos. The camera is held between onResume
 * and onPause; the preview runs while the camera is held and the preview surface exists.
 */
public class PortraitCameraView extends ViewGroup {
    private CameraHost host;
    private final PreviewStrategy previewStrategy;

    private Camera camera;
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private int displayOrientation = 0;
    private Camera.Size previewSize;
    private boolean surfaceReady = false;
    private boolean inPreview = false;

    /**
     * The host comes from the context when it is a CameraHostProvider, otherwise it is a
     * SimpleCameraHost until setHost is called.
     */
    public PortraitCameraView(Context context) {
        super(context);
        if (context instanceof CameraHostProvider) {
            host = ((CameraHostProvider) context).getCameraHost();
        } else {
            host = new SimpleCameraHost(context);
        }
        previewStrategy = new SurfacePreviewStrategy(this);
        addView(previewStrategy.getWidget());
    }

    public void setHost(CameraHost host) {
        this.host = host;
    }

    /**
     * Opens the host's camera, turned for portrait. May be called before the view is attached; the
     * preview then starts when the surface is ready. Failures go to the host.
     */
    public void onResume() {
        if (camera != null) {
            return;
        }
        int cameraId = host.getCameraId();
        if (cameraId < 0) {
            host.handleException(new IllegalStateException("No camera on this device"));
            return;
        }
        try {
            camera = Camera.open(cameraId);
            Camera.getCameraInfo(cameraId, cameraInfo);
            // The front camera's preview is mirrored, which turns its rotation the other way.
            displayOrientation = isFrontFacing()
                    ? (360 - cameraInfo.orientation) % 360 : cameraInfo.orientation;
            camera.setDisplayOrientation(displayOrientation);
        } catch (RuntimeException e) {
            releaseCamera();
            host.handleException(e);
            return;
        }
        if (surfaceReady) {
            startPreview();
        }
    }

    /**
     * Stops the preview and releases the camera for other apps.
     */
    public void onPause() {
        if (camera != null) {
            camera.stopPreview();
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
        }
        camera = null;
        inPreview = false;
    }

    void onSurfaceReady() {
        surfaceReady = true;
        if (camera != null && !inPreview) {
            startPreview();
        }
    }

    void onSurfaceDestroyed() {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
        inPreview = false;
    }

    /**
     * The host picks the preview size here, before any picture size.
     */
    private void startPreview() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            previewSize = host.getPreviewSize(displayOrientation, getWidth(), getHeight(),
                    parameters);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            if (host.getRecordingHint() == CameraHost.RecordingHint.STILL_ONLY) {
                parameters.setRecordingHint(false);
            }
            camera.setParameters(parameters);
            previewStrategy.attach(camera);
            camera.startPreview();
            inPreview = true;
            requestLayout();
        } catch (IOException | RuntimeException e) {
            host.handleException(e);
        }
    }

    /**
     * Starts a picture and returns at once. The JPEG is then handled on a background thread:
     * handed to the transaction's host as it is and, when asked, as a bitmap turned upright (and
     * mirrored for the front camera when the host says so).
     *
     * @throws IllegalStateException when the preview is not running
     */
    public void takePicture(final PictureTransaction xact) {
        if (!inPreview) {
            throw new IllegalStateException("The preview is not running");
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size pictureSize = xact.host.getPictureSize(xact, parameters);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        parameters.setPictureFormat(ImageFormat.JPEG);
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (xact.flashMode != null && flashModes != null && flashModes.contains(xact.flashMode)) {
            parameters.setFlashMode(xact.flashMode);
        }
        camera.setParameters(parameters);

        // Taking the picture stops the preview.
        inPreview = false;
        camera.takePicture(xact.host.getShutterCallback(), null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] jpeg, Camera camera) {
                onJpegTaken(xact, jpeg);
            }
        });
    }

    private void onJpegTaken(final PictureTransaction xact, final byte[] jpeg) {
        if (camera != null && !xact.useSingleShotMode && !xact.host.useSingleShotMode()) {
            camera.startPreview();
            inPreview = true;
        }
        final int rotation = cameraInfo.orientation;
        final boolean mirror = isFrontFacing() && xact.host.mirrorFFC();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (xact.needByteArray) {
                    xact.host.saveImage(xact, jpeg);
                }
                if (xact.needBitmap) {
                    Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                    if (photo == null) {
                        xact.host.handleException(
                                new IOException("The camera's JPEG could not be decoded"));
                    } else {
                        xact.host.saveImage(xact, turnUpright(photo, rotation, mirror));
                    }
                }
            }
        }).start();
    }

    /**
     * The sensor's frame is turned clockwise by the camera's orientation to stand upright on a
     * portrait screen.
     */
    private static Bitmap turnUpright(Bitmap photo, int rotation, boolean mirror) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        if (mirror) {
            matrix.postScale(-1, 1);
        }
        Bitmap upright = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(),
                matrix, true);
        if (upright != photo) {
            photo.recycle();
        }
        return upright;
    }

    /**
     * Focuses on an area given as fractions (0..1) of this view, then reports to the host's
     * onAutoFocus. Metering follows the area where the camera supports it. Does nothing without a
     * running preview; a camera that refuses reports to the host's handleException.
     */
    public void manualFocus(RectF area) {
        if (camera == null || !inPreview) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Matrix viewToCamera = new Matrix();
            if (parameters.getMaxNumFocusAreas() > 0 && cameraToView().invert(viewToCamera)) {
                RectF mapped = new RectF();
                viewToCamera.mapRect(mapped, area);
                Rect cameraArea = new Rect(toCameraRange(mapped.left), toCameraRange(mapped.top),
                        toCameraRange(mapped.right), toCameraRange(mapped.bottom));
                List<Camera.Area> areas =
                        Collections.singletonList(new Camera.Area(cameraArea, 1000));
                parameters.setFocusAreas(areas);
                if (parameters.getMaxNumMeteringAreas() > 0) {
                    parameters.setMeteringAreas(areas);
                }
                camera.setParameters(parameters);
            }
            camera.autoFocus(host);
        } catch (RuntimeException e) {
            host.handleException(e);
        }
    }

    /**
     * Maps the camera's area coordinates (-1000..1000 across the sensor's frame) to fractions of
     * this view: mirrored for the front camera, turned as the preview is, and placed where the
     * preview lies, which may overflow the view.
     */
    private Matrix cameraToView() {
        View preview = previewStrategy.getWidget();
        Matrix matrix = new Matrix();
        matrix.setScale(isFrontFacing() ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(preview.getWidth() / 2000f, preview.getHeight() / 2000f);
        matrix.postTranslate(preview.getLeft() + preview.getWidth() / 2f,
                preview.getTop() + preview.getHeight() / 2f);
        matrix.postScale(1f / getWidth(), 1f / getHeight());
        return matrix;
    }

    private static int toCameraRange(float value) {
        return Math.max(-1000, Math.min(1000, Math.round(value)));
    }

    private boolean isFrontFacing() {
        return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * The preview keeps the camera frame's shape: it fills the view and is cropped when the host
     * wants a full-bleed preview, otherwise it fits inside. Before the preview starts it fills the
     * view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);

        int previewWidth = width;
        int previewHeight = height;
        if (previewSize != null && width > 0 && height > 0) {
            boolean turned = displayOrientation == 90 || displayOrientation == 270;
            float frameWidth = turned ? previewSize.height : previewSize.width;
            float frameHeight = turned ? previewSize.width : previewSize.height;
            float scale = host.useFullBleedPreview()
                    ? Math.max(width / frameWidth, height / frameHeight)
                    : Math.min(width / frameWidth, height / frameHeight);
            previewWidth = Math.round(frameWidth * scale);
            previewHeight = Math.round(frameHeight * scale);
        }
        previewStrategy.getWidget().measure(
                MeasureSpec.makeMeasureSpec(previewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(previewHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Centres the preview; what overflows is clipped.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View preview = previewStrategy.getWidget();
        int previewLeft = (right - left - preview.getMeasuredWidth()) / 2;
        int previewTop = (bottom - top - preview.getMeasuredHeight()) / 2;
        preview.layout(previewLeft, previewTop,
                previewLeft + preview.getMeasuredWidth(), previewTop + preview.getMeasuredHeight());
    }
}
