/*
 * Camera host that sizes the preview and the picture. It turns each captured Bitmap into a
 * cropped, resized Bitmap and pushes it to subscribers of getTakenPhotos. getPreviewSize records
 * the largest preview size, and getPictureSize reads that record, so a preview size must be chosen
 * before the picture size. Only the Bitmap overload of saveImage produces output; the byte-array
 * overload just logs. The front-camera choice, the output size and an auto-focus callback can be
 * changed through setters.
 */
package com.alvivex.it.services.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;

import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.camera.CameraHost;
import com.alvivex.it.camera.PictureTransaction;
import com.alvivex.it.camera.SimpleCameraHost;
import com.alvivex.it.utils.CameraHelper;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.ImageHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class ChocoCameraHost extends SimpleCameraHost{
    private final String TAG = "ChocoCameraHost";

    /**
     * A PublishSubject sends only photos taken after a subscriber joins; earlier photos are not
     * replayed.
     */
    private PublishSubject<Bitmap> takenPhoto;

    public Observable<Bitmap> getTakenPhotos() {
        return takenPhoto.asObservable();
    }

    private boolean useFrontFacingCameara = false;
    private Camera.Size currentPreviewSize;

    public ChocoCameraHost(Context context, boolean useFrontFacingCameara) {
        super(context);

        takenPhoto = PublishSubject.create();
        this.useFrontFacingCameara = useFrontFacingCameara;
    }

    public void setUseFrontFacingCameara(boolean useFrontFacingCameara) {
        this.useFrontFacingCameara = useFrontFacingCameara;
    }

    @Override
    public void handleException(Exception e) {
        super.handleException(e);
    }

    @Override
    public void saveImage(PictureTransaction xact, byte[] image) {
        ErrorHandler.logDebug(TAG, "saveImage byte[]");
    }

    /**
     * Output size for captured photos. setDesiredWidthHeight replaces both values only when both
     * are positive, so (0, 800) keeps the old pair.
     */
    int desiredWidth = MyApplication.DESIRED_IMAGE_WIDTH; // default value
    int desiredHeight = MyApplication.DESIRED_IMAGE_HEIGHT; // default value
    public void setDesiredWidthHeight(int desiredWidth, int desiredHeight) {
        if (desiredWidth > 0 && desiredHeight > 0) {
            this.desiredWidth = desiredWidth;
            this.desiredHeight = desiredHeight;
        }
    }

    @Override
    public void saveImage(PictureTransaction xact, Bitmap bitmap) {
        ErrorHandler.logDebug(TAG, "saveImage bitmap");

        // Crops and resizes to the desired size, then emits the result before the source bitmap is
        // recycled.
        Bitmap result = ImageHelper.cropAndResizeBitmap(bitmap, desiredWidth, desiredHeight);

        takenPhoto.onNext(result);

        // XXX: can bitmap reuse?
        bitmap.recycle();
    }

    @Override
    protected File getPhotoPath() {
        ErrorHandler.logDebug(TAG, "getPhotoPath");

        // File names have one-second resolution from the yyyyMMdd_HHmmss pattern, with a temp_
        // prefix and a .jpg suffix.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return ImageHelper.createPublicJPEGFile("temp_" + timeStamp + ".jpg");
    }

    private Func1<Boolean, Void> onAutoFocus;

    public void setOnAutoFocus(Func1<Boolean, Void> onAutoFocus) {
        this.onAutoFocus = onAutoFocus;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        ErrorHandler.logDebug(TAG, "on auto focus: " + success);
        super.onAutoFocus(success, camera);
        // The callback is optional. The base class handling runs first, and the callback's return
        // value is ignored.
        if (onAutoFocus != null) {
            onAutoFocus.call(success);
        }
    }

    @Override
    public Camera.Size getPreviewSize(int displayOrientation, int width, int height,
                                      Camera.Parameters parameters) {
        // Ignores the requested width and height and always takes the largest supported preview
        // size, then stores it for getPictureSize.
        Camera.Size currentSize = CameraHelper.getLargestPreviewSize(parameters);
        currentPreviewSize = currentSize;
        ErrorHandler.logVerbose(TAG, "getPreviewSize w, h: " + currentSize.width +", " + currentSize.height);

        return currentSize;
    }

    /**
     * Reads the preview size saved by getPreviewSize, which therefore must have run first. The
     * minimum size comes from the MyApplication constants, not from the values set by
     * setDesiredWidthHeight.
     */
    @Override
    public Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters) {
        // TODO: decide preview size and return best fit picture size

        Camera.Size size = CameraHelper.getBestFitPictureSizeLargerThan(
                currentPreviewSize.width, currentPreviewSize.height, parameters,
                MyApplication.DESIRED_IMAGE_WIDTH, MyApplication.DESIRED_IMAGE_HEIGHT);
        ErrorHandler.logVerbose(TAG, "getPictureSize: w, h" + size.width +", " + size.height);
        return size;
    }

    @Override
    public boolean useFullBleedPreview() {
        return true;
    }

    @Override
    public CameraHost.RecordingHint getRecordingHint() {
        return CameraHost.RecordingHint.STILL_ONLY;
    }

    @Override
    public Camera.ShutterCallback getShutterCallback() {

        // Returns a callback that does nothing on shutter, rather than null.
        return new Camera.ShutterCallback() {
            @Override
            public void onShutter() {

            }
        };
    }

    @Override
    protected boolean useFrontFacingCamera() {
        // Returns the flag given to the constructor, or the one from the latest
        // setUseFrontFacingCameara call.
        return this.useFrontFacingCameara;
    }

    @Override
    public boolean mirrorFFC() {
        // XXX: If camera is Front Facing Camara and captured picture is generated
        // from Surface view. Then the captured picture also be mirrored
        // Otherwise, If camera is Front Facing Camara and captured picture is NOT
        // generated from Surface view, then the captured picture is NOT be mirrored.

        return true;
    }

    @Override
    public boolean useSingleShotMode() {
        return true;
    }

}
