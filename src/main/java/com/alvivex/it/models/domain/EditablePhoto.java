/*
 * Holds one photo being prepared for a snapshot: its source bitmap, the filter, brightness and
 * rotation chosen for it, a geotag read from EXIF data, and the state of its upload. A bitmap
 * arrives in one of three ways: by URL through Picasso, from a local URI through ImageHelper, or
 * after a system crop activity writes a temporary file. Each of these ends in setOriginalPhoto,
 * which resets the edit settings. applyFilterAndGetPhoto renders the filtered bitmap through
 * GPUImage, and startUpload saves that bitmap as a JPEG named after snapshotUuid and streams
 * progress to getUploadState subscribers. The crop path needs setTempCropImage before
 * setPictureWithResizeOfCroppedImage, because the first stores the URI the second reads.
 */
package com.alvivex.it.models.domain;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.services.camera.ImageFilters;
import com.alvivex.it.services.image.S3Client;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.ImageHelper;
import com.alvivex.it.utils.Option;

import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.Rotation;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class EditablePhoto {
    private String TAG = getClass().getName();

    private UUID snapshotUuid;
    private Uri croppedImageUri;

    private ImageFilters.FilterType filter = ImageFilters.FilterType.None;
    private int brightness = 50;
    private Rotation rotation = Rotation.NORMAL;
    /**
     * Height divided by width of the current bitmap, or 1 when there is none; a bitmap 1920 wide
     * and 1080 high gives 1080 / 1920 = 0.5625.
     */
    private float photoRatio = 1;
    private String averageColor = "";
    /**
     * Both start empty and setOriginalPhoto points both at the same bitmap; after that, only
     * applyFilterAndGetPhoto or clearPhoto replaces filteredPhoto.
     */
    private Option<Bitmap> originalPhoto = Option.None();
    private Option<Bitmap> filteredPhoto = Option.None();
    /**
     * Created lazily by getGPUImage and reused for every filter pass on this photo.
     */
    private GPUImage _gpuImage;

    private boolean picturedByCamera = false;
    private double latitudeFromGeoTag = SnapshotManager.NoPosition;
    private double longitudeFromGeoTag = SnapshotManager.NoPosition;
    private float locationAccuracyFromGeoTag = SnapshotManager.NoLocationAccuracyWithoutPosition;

    private String uploadedFileName = "";
    /**
     * Starts at 0, so a new subscriber to getUploadState first receives 0; later values are upload
     * progress, or -1 for a failed upload or when there is no photo to upload.
     */
    private BehaviorSubject<Integer> uploadSubject = BehaviorSubject.create(0);
    Subscription uploadSubscription;
    private boolean isUploaded = false;

    private String imageURL;
    private String webURL;
    /**
     * 0 while loading or before any load, 1 once the bitmap arrived and its upload was started, -1
     * when Picasso reported a failure.
     */
    private int loadBitmapFromUrlState = 0;
    /**
     * Keeps the Picasso Target reachable from this object; Picasso holds targets by weak
     * reference, so an anonymous Target kept nowhere else could be collected before its callbacks
     * run.
     */
    private Target urlTarget;

    /**
     * Copies the edit settings, bitmaps, geotag, crop URI and web URL into a new instance, sharing
     * the same Option and Bitmap references. imageURL, the upload subscription, upload state and
     * uploaded file name start fresh. Because snapshotUuid is copied, an upload from the copy uses
     * the same file name.
     */
    public static EditablePhoto copyNew(EditablePhoto original) {
        EditablePhoto cloned = new EditablePhoto();
        cloned.snapshotUuid = original.snapshotUuid;
        cloned.filter = original.filter;
        cloned.brightness = original.brightness;
        cloned.rotation = original.rotation;
        cloned.photoRatio = original.photoRatio;
        cloned.averageColor = original.averageColor;
        cloned.originalPhoto = original.originalPhoto;
        cloned.filteredPhoto = original.filteredPhoto;

        cloned.picturedByCamera = original.picturedByCamera;
        cloned.latitudeFromGeoTag = original.latitudeFromGeoTag;
        cloned.longitudeFromGeoTag = original.longitudeFromGeoTag;
        cloned.locationAccuracyFromGeoTag = original.locationAccuracyFromGeoTag;
        cloned.croppedImageUri = original.croppedImageUri;
        cloned.webURL = original.webURL;
        return cloned;
    }

    /**
     * The load is asynchronous. On success the bitmap becomes the original, and the filter pass
     * runs with the just-reset settings, so the filtered photo equals the original. The upload
     * then starts, and only after that does the state become 1. Callers poll
     * getLoadBitmapFromUrlState and can call retrySetOriginalPhotoFromURL after -1.
     */
    public void setOriginalPhotoFromURL(Context context, String imageURL, String webURL) {
        this.imageURL = imageURL;
        this.webURL = webURL;
        loadBitmapFromUrlState = 0;
        Picasso.with(context)
                .load(imageURL)
                .into(urlTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        setOriginalPhoto(bitmap);
                        applyFilterAndGetPhoto();
                        startUpload();
                        loadBitmapFromUrlState = 1;
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        loadBitmapFromUrlState = -1;
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        loadBitmapFromUrlState = 0;
                    }
                });
    }

    public int getLoadBitmapFromUrlState() {
        return loadBitmapFromUrlState;
    }

    /**
     * Reloads using the URLs stored by the last setOriginalPhotoFromURL, so that call must have
     * happened first.
     */
    public void retrySetOriginalPhotoFromURL(Context context) {
        setOriginalPhotoFromURL(context, imageURL, webURL);
    }

    public String getWebURL() {
        return webURL;
    }

    private GPUImage getGPUImage() {
        if(_gpuImage == null) {
            // Built with the application context, so no caller context is needed and one instance
            // serves every later filter pass.
            _gpuImage = new GPUImage(MyApplication.getAppContext());
        }
        return _gpuImage;
    }

    public void setOriginalPhoto(final Bitmap photo) {
        // Guards the division, since a zero width would otherwise give infinity or NaN.
        if (photo.getHeight() > 0 && photo.getWidth() > 0) {
            photoRatio = ((float)photo.getHeight()) * 1.0f / ((float)photo.getWidth());
        } else {
            photoRatio = 1;
        }
        this.originalPhoto = Option.Some(photo);
        this.filteredPhoto = Option.Some(photo);
        // Each new bitmap starts from the initial settings, so edits made for a previous bitmap
        // never carry over.
        initiateFilter();
    }
    /**
     * Empties both bitmaps and resets the ratio, filter settings, camera flag and geotag;
     * snapshotUuid, the crop URI and the upload state stay as they were.
     */
    public void clearPhoto () {
        photoRatio = 1;
        averageColor = null;
        originalPhoto = Option.None();
        filteredPhoto = Option.None();
        initiateFilter();
        setPicturedByCamera(false);
        clearLocationFromGeoTag();
    }

    private void initiateFilter() {
        filter = ImageFilters.FilterType.None;
        brightness = 50;
        rotation = Rotation.NORMAL;
    }

    /**
     * True only for the exact defaults set by initiateFilter; in that case applyFilterAndGetPhoto
     * skips GPUImage and reuses the original bitmap.
     */
    public boolean isInitialFilter() {
        return filter == ImageFilters.FilterType.None
                && brightness == 50
                && rotation == Rotation.NORMAL;
    }

    public boolean isPicturedByCamera() {
        return picturedByCamera;
    }

    private void setLocationFromGeoTag(double latitude, double longitude, float locationAccuracy) {
        this.latitudeFromGeoTag = latitude;
        this.longitudeFromGeoTag = longitude;
        this.locationAccuracyFromGeoTag = locationAccuracy;
    }
    public boolean haveLocationFromGeoTag() {
        // Both coordinates must differ from the NoPosition marker; accuracy is not checked.
        return latitudeFromGeoTag != SnapshotManager.NoPosition && longitudeFromGeoTag != SnapshotManager.NoPosition;
    }
    public double getLatitudeFromGeoTag() {
        return latitudeFromGeoTag;
    }
    public double getLongitudeFromGeoTag() {
        return longitudeFromGeoTag;
    }
    public float getLocationAccuracyFromGeoTag() {
        return locationAccuracyFromGeoTag;
    }
    public void clearLocationFromGeoTag() {
        this.latitudeFromGeoTag = SnapshotManager.NoPosition;
        this.longitudeFromGeoTag = SnapshotManager.NoPosition;
        this.locationAccuracyFromGeoTag = SnapshotManager.NoLocationAccuracyWithoutPosition;
    }
    public void setPicturedByCamera(boolean pictured) {
        this.picturedByCamera = pictured;
    }

    public Option<Bitmap> getOriginalPhoto() {
        return originalPhoto;
    }
    public Option<Bitmap> getFilteredPhoto() {
        return filteredPhoto;
    }
    public float getPhotoRatio() {
        return photoRatio;
    }
    public String getAverageColor() {
        return averageColor;
    }
    public ImageFilters.FilterType getFilter() {
        return filter;
    }
    public void setFilter(ImageFilters.FilterType filter) {
        this.filter = filter;
    }
    public int getBrightness() {
        return brightness;
    }
    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }
    /**
     * Returns the constant's name for each of the four rotations, and an empty string for any
     * other value.
     */
    public String getRotationString() {
        String result = "";
        switch (rotation) {
            case NORMAL:
                result = "NORMAL";
                break;
            case ROTATION_90:
                result = "ROTATION_90";
                break;
            case ROTATION_180:
                result = "ROTATION_180";
                break;
            case ROTATION_270:
                result = "ROTATION_270";
                break;
        }
        return result;
    }
    /**
     * Cycles NORMAL, 90, 180, 270 and back to NORMAL. Only the setting changes; the bitmap is
     * re-rendered on the next applyFilterAndGetPhoto.
     */
    public void rotateClockwise() {
        Rotation newRotation;
        switch (rotation) {
            case NORMAL:
                newRotation = Rotation.ROTATION_90;
                break;
            case ROTATION_90:
                newRotation = Rotation.ROTATION_180;
                break;
            case ROTATION_180:
                newRotation = Rotation.ROTATION_270;
                break;
            case ROTATION_270:
                newRotation = Rotation.NORMAL;
                break;
            default:
                newRotation = Rotation.NORMAL;
        }
        rotation = newRotation;
    }

    /**
     * Renders from the original bitmap on every call, so repeated calls never stack filters on an
     * already filtered image.
     */
    public Option<Bitmap> applyFilterAndGetPhoto() {
        if (getOriginalPhoto().isDefined()) {
            if (isInitialFilter()) {
                filteredPhoto = getOriginalPhoto();
            } else {
                GPUImage gpuImage = getGPUImage();
                // The filter type builds its GPUImage filter from the brightness value, and the
                // rotation is applied in the same rendering pass.
                gpuImage.setFilter(filter.getFilter(brightness));
                filteredPhoto = Option.Some(gpuImage.getBitmapWithFilterApplied(getOriginalPhoto().get(), rotation));
            }
            // The ratio is taken from the rendered bitmap, so it follows whatever size the filter
            // pass produced.
            photoRatio = (float) filteredPhoto.get().getHeight() / filteredPhoto.get().getWidth();
        } else {
            filteredPhoto = Option.None();
        }
        return filteredPhoto;
    }

    /**
     * Reads the GPS position from the file's EXIF data; getLatLong fills latlon with latitude,
     * then longitude. Without a GPS tag the geotag is cleared. If the path lookup or the EXIF read
     * throws, the error is logged and the previous geotag stays.
     */
    public void setMetaDataFromExif(Uri imageUri) {
        ErrorHandler.logDebug(TAG, "set data from exif: " + imageUri);

        try {
            String imagePath = ImageHelper.getRealPathFromURI(imageUri);
            ExifInterface exif = new ExifInterface(imagePath);
            ErrorHandler.logDebug(TAG, "location tag - latitude: " + exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
            ErrorHandler.logDebug(TAG, "date time tag: " + exif.getAttribute(ExifInterface.TAG_DATETIME));
            float[] latlon = new float[2];
            boolean result = exif.getLatLong(latlon);
            if (result) {
                setLocationFromGeoTag(latlon[0], latlon[1], SnapshotManager.NoLocationAccuracyWithPosition);
            } else {
                clearLocationFromGeoTag();
            }
        }catch (Exception e) {
            ErrorHandler.logError(TAG, e);
        }
    }

    /**
     * Builds an intent for the system crop action that writes its result to a new temporary JPEG
     * URI, stored in croppedImageUri for setPictureWithResizeOfCroppedImage. Returns null when no
     * temporary URI could be created, leaving croppedImageUri unchanged.
     */
    public Intent setTempCropImage(Uri imageUri, boolean originSquareWay) {
        Intent intent = null;
        Option<Uri> _croppedImageUri = ImageHelper.createTempImageUri(Bitmap.CompressFormat.JPEG);
        if (_croppedImageUri.isDefined()) {
            this.croppedImageUri = _croppedImageUri.get();
            intent = new Intent("com.android.camera.action.CROP");

            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("scale", true);
            intent.putExtra("noFaceDetection", true);

            if(originSquareWay) {
                // Equal aspect values fix a 1:1 crop box, and the output values ask for a 720 by
                // 720 result.
                int boxSize = 720;
                intent.putExtra("aspectX", boxSize);
                intent.putExtra("aspectY", boxSize);
                intent.putExtra("outputX", boxSize);
                intent.putExtra("outputY", boxSize);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, croppedImageUri);

            // With return-data false, the cropped image is expected in the EXTRA_OUTPUT file
            // rather than as a bitmap inside the result intent.
            intent.putExtra("return-data", false);
        }
        return intent;
    }

    public void setPictureWithResizeOfCroppedImage(boolean originSquareWay) {
        setPictureWithResize(croppedImageUri, originSquareWay);
        ErrorHandler.logDebug(TAG, "result crop -> upload cropped image: " + croppedImageUri);
    }

    /**
     * Sets the loaded bitmap as the original when it arrives, either cropped and resized to a 720
     * by 720 box or passed through resizeBitmap. It runs no filter pass and starts no upload, and
     * load errors are only logged.
     */
    public void setPictureWithResize (Uri imageUri, boolean originSquareWay) {
        ImageHelper.getBitmapFromLocal(imageUri)
                .subscribe(bitmap -> {
                    if (originSquareWay) {
                        int boxSize = 720;
                        setOriginalPhoto(ImageHelper.cropAndResizeBitmap(bitmap, boxSize, boxSize));
                    } else {
                        setOriginalPhoto(ImageHelper.resizeBitmap(bitmap));
                    }
                }, throwable -> ErrorHandler.logError(TAG, throwable));
    }

    public Observable<Integer> getUploadState() {
        return uploadSubject.asObservable();
    }
    public String getUploadedFileName() {
        return uploadedFileName;
    }
    public boolean isUploaded() {
        return isUploaded;
    }
    /**
     * Cancels a running upload first, then reuses or creates snapshotUuid, so every retry uploads
     * under the same "<uuid>.jpg" name. The average color is computed from the filtered bitmap on
     * the calling thread. Saving and uploading run on a new thread, and their results arrive on
     * the main thread.
     */
    public void startUpload() {
        isUploaded = false;
        if (uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
        }
        if (snapshotUuid == null) snapshotUuid = UUID.randomUUID();
        Log.d("사진업로드", snapshotUuid.toString() + " 업로드 시작");
        String fileName = snapshotUuid.toString() + ".jpg";

        if (getFilteredPhoto().isDefined()){
            averageColor = getAverageColorOfBitmap(getFilteredPhoto().get());

            uploadSubscription = ImageHelper.saveBitmap(getFilteredPhoto().get(), ImageHelper.createPublicJPEGFile(fileName), Bitmap.CompressFormat.JPEG)
                    .flatMap(file -> {
                        // Records the saved file's name, which is also passed as the name for the
                        // upload call.
                        uploadedFileName = file.getName();
                        S3Client client = new S3Client();
                        return client.uploadSnapshotImageShowingProgress(file, file.getName());
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onCompleted() {
                            isUploaded = true;
                            Log.d("사진업로드", snapshotUuid.toString() + " 업로드 : 완료!");
                            // Completion ends uploadSubject, so subscribers learn of success
                            // through onCompleted rather than through a progress value. isUploaded
                            // is set first, so a completion handler can already read it.
                            uploadSubject.onCompleted();
                        }
                        @Override
                        public void onError(Throwable e) {
                            isUploaded = false;
                            Log.d("사진업로드", snapshotUuid.toString() + " 업로드 : 에러!");
                            // Errors are passed on as the value -1 instead of onError, which keeps
                            // uploadSubject open.
                            uploadSubject.onNext(-1);
                        }
                        @Override
                        public void onNext(Integer integer) {
                            isUploaded = false;
                            Log.d("사진업로드", snapshotUuid.toString() + " 업로드 : " + integer);
                            uploadSubject.onNext(integer);
                        }
                    });
        } else {
            // With no filtered bitmap nothing is saved, and -1 is emitted just as for a failed
            // upload.
            uploadSubject.onNext(-1);
        }
    }
    /**
     * Only cancels an active subscription; isUploaded and uploadSubject keep their current values.
     */
    public void stopUpload() {
        Log.d("사진업로드", snapshotUuid + " 업로드 정지 시도");
        if (uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            Log.d("사진업로드", snapshotUuid.toString() + " 업로드 정지 성공");
            uploadSubscription.unsubscribe();
        }
    }

    /**
     * Averages each colour channel over every pixel, using long sums, then formats the result as
     * hex. For example, one pure red and one pure blue pixel give r = 255 / 2 = 127, g = 0 and b =
     * 127 by integer division.
     */
    private String getAverageColorOfBitmap(Bitmap bitmap) {
        long redColors = 0;
        long greenColors = 0;
        long blueColors = 0;
        int pixelCount = 0;

        for (int y = 0; y < bitmap.getHeight(); y++)
        {
            for (int x = 0; x < bitmap.getWidth(); x++)
            {
                int c = bitmap.getPixel(x, y);

                pixelCount++;
                redColors += Color.red(c);
                greenColors += Color.green(c);
                blueColors += Color.blue(c);
            }
        }

        int r = (int) (redColors / pixelCount);
        int g = (int) (greenColors / pixelCount);
        int b = (int) (blueColors / pixelCount);

        // Color.rgb sets alpha to 0xFF, so toHexString always yields eight digits and substring(2)
        // drops the alpha; the example gives "ff7f007f" and then "#7f007f".
        return "#" + Integer.toHexString(Color.rgb(r, g, b)).substring(2);
    }
}
