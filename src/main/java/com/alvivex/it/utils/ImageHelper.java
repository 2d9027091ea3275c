package com.alvivex.it.utils;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.alvivex.it.actors.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import rx.Observable;
import rx.Subscriber;

/**
 * Bitmap and image-file helpers: local files for photos, cropping, resizing and decoding.
 */
public class ImageHelper {
    private static final String TAG = "ImageHelper";

    private static final int COMPRESS_QUALITY = 90;

    /**
     * Writes on subscribe, on the subscribing thread, then emits the written file and completes.
     */
    public static Observable<File> saveBitmap(final Bitmap bitmap, final File file, final Bitmap.CompressFormat format) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(format, COMPRESS_QUALITY, out);
                    } finally {
                        out.close();
                    }
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * The app's folder in the public pictures directory, created when missing.
     */
    private static File getAppPictureDirectory() {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                MyApplication.getAppName());
        directory.mkdirs();
        return directory;
    }

    public static File createPublicJPEGFile(String fileName) {
        return new File(getAppPictureDirectory(), fileName);
    }

    /**
     * A new empty file in the app's external cache directory, named after the format, e.g.
     * "temp_123.jpg". None when it cannot be made.
     */
    public static Option<File> createTempImageFile(Bitmap.CompressFormat format) {
        try {
            String extension = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
            return Option.Some(File.createTempFile("temp_", extension, MyApplication.getAppContext().getExternalCacheDir()));
        } catch (Exception e) {
            ErrorHandler.logError(TAG, e);
            return Option.None();
        }
    }

    public static Option<Uri> createTempImageUri(Bitmap.CompressFormat format) {
        Option<File> file = createTempImageFile(format);
        return file.isDefined() ? Option.Some(Uri.fromFile(file.get())) : Option.<Uri>None();
    }

    /**
     * Crops the centre of src to the ratio width:height and scales it to exactly width x height.
     * Always a new bitmap, so the caller may recycle src.
     */
    public static Bitmap cropAndResizeBitmap(Bitmap src, int width, int height) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int cropWidth = srcWidth;
        int cropHeight = srcHeight;
        if ((long) srcWidth * height > (long) srcHeight * width) {
            cropWidth = (int) ((long) srcHeight * width / height);
        } else {
            cropHeight = (int) ((long) srcWidth * height / width);
        }
        int left = (srcWidth - cropWidth) / 2;
        int top = (srcHeight - cropHeight) / 2;

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(src,
                new Rect(left, top, left + cropWidth, top + cropHeight),
                new Rect(0, 0, width, height),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Scales down, keeping the ratio, to at most IMAGE_MAX_WIDTH x IMAGE_MAX_HEIGHT. A bitmap
     * within the bounds comes back as it is.
     */
    public static Bitmap resizeBitmap(Bitmap src) {
        float scale = Math.min((float) MyApplication.IMAGE_MAX_WIDTH / src.getWidth(),
                (float) MyApplication.IMAGE_MAX_HEIGHT / src.getHeight());
        if (scale >= 1)
            return src;
        return Bitmap.createScaledBitmap(src,
                Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
    }

    public static int getPxSizeFromDp(int dp) {
        float density = MyApplication.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Decodes a file or content uri, emitting synchronously on the subscribing thread. Large
     * images are sampled down by powers of two while both sides stay at least the desired size.
     */
    public static Observable<Bitmap> getBitmapFromLocal(final Uri uri) {
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    decode(uri, options);

                    int sampleSize = 1;
                    while (options.outWidth / (sampleSize * 2) >= MyApplication.DESIRED_IMAGE_WIDTH
                            && options.outHeight / (sampleSize * 2) >= MyApplication.DESIRED_IMAGE_HEIGHT) {
                        sampleSize *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    Bitmap bitmap = decode(uri, options);

                    if (bitmap == null) {
                        subscriber.onError(new IllegalArgumentException("failed to decode image: " + uri));
                    } else {
                        subscriber.onNext(bitmap);
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    private static Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        InputStream in = MyApplication.getAppContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * The file path of a file uri, or of a media content uri through its DATA column. Null when
     * the content uri has no path.
     */
    public static String getRealPathFromURI(Uri uri) {
        if (uri.getScheme() == null || uri.getScheme().equals("file"))
            return uri.getPath();

        Cursor cursor = MyApplication.getAppContext().getContentResolver()
                .query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null)
            return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }
}
