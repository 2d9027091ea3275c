package com.alvivex.it.services.image;

import android.net.Uri;

import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.services.api.APIClient;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * Client of the image store. A photo is kept under a namespace and the name the app gives it:
 * the original at {base}/{namespace}/{name}, a thumbnail the server derives at
 * {base}/{namespace}/thumb/{name}. Uploads PUT the JPEG bytes to the original's address, so a
 * second upload under the same name overwrites the first. The base is the setting
 * alvivex.image.url, by default APIClient.BASE_URL_IMAGE_SERVER. Image addresses are public.
 */
public class S3Client {
    private static final String TAG = "S3Client";

    private static final String NAMESPACE_SNAPSHOTS = "snapshots";
    private static final String NAMESPACE_CALLIGRAPHY = "calligraphy";
    private static final String NAMESPACE_COUPONS = "coupons";
    private static final String NAMESPACE_PROFILES = "profiles";
    private static final String NAMESPACE_EVENTS = "events";
    private static final String NAMESPACE_NOTICES = "notices";

    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");
    private static final int UPLOAD_CHUNK_SIZE = 8192;

    /**
     * Shared with ImageDownloader for plain downloads.
     */
    static final OkHttpClient httpClient = new OkHttpClient();

    /**
     * An empty, blank or null name gives "", which loads nothing.
     */
    private static String getUriString(String namespace, String fileName, boolean isThumbnail) {
        if (fileName == null || fileName.trim().isEmpty())
            return "";
        return APIClient.getBaseUrlImageServer() + "/" + namespace + (isThumbnail ? "/thumb/" : "/") + Uri.encode(fileName);
    }

    public static String getUriStringForSnapshot(String fileName, boolean isThumbnail) {
        return getUriString(NAMESPACE_SNAPSHOTS, fileName, isThumbnail);
    }

    public static String getUriStringForCalliPhoto(String fileName, boolean isThumbnail) {
        return getUriString(NAMESPACE_CALLIGRAPHY, fileName, isThumbnail);
    }

    public static String getUriStringForCouponPhoto(String fileName, boolean isThumbnail) {
        return getUriString(NAMESPACE_COUPONS, fileName, isThumbnail);
    }

    public static String getUriStringForUserProfile(String fileName, boolean isThumbnail) {
        return getUriString(NAMESPACE_PROFILES, fileName, isThumbnail);
    }

    public static String getUriStringForEventPhoto(String fileName, boolean isThumbnail) {
        return getUriString(NAMESPACE_EVENTS, fileName, isThumbnail);
    }

    public static String getUriStringForNoticePhoto(String fileName, boolean isThumbnail) {
        return getUriString(NAMESPACE_NOTICES, fileName, isThumbnail);
    }

    /**
     * The thumbnail of the profile photo, or the default circle when there is none.
     */
    public static RequestCreator getUserProfilePhotoRequest(UUID userId, String photoFileName) {
        return getUserProfilePhotoRequest(userId, photoFileName, true, R.drawable.img_circle_chocollit_210);
    }

    /**
     * The user id is not part of the address. Without a photo name the default image is loaded
     * and no request is made; a photo that can't be fetched also shows the default image.
     */
    public static RequestCreator getUserProfilePhotoRequest(UUID userId, String photoFileName, boolean isThumbnail, int defaultImageResId) {
        if (photoFileName == null || photoFileName.trim().isEmpty())
            return Picasso.with(MyApplication.getAppContext()).load(defaultImageResId);
        return ImageDownloader.downloadAsync(getUriStringForUserProfile(photoFileName, isThumbnail))
                .error(defaultImageResId);
    }

    /**
     * Emits the stored name once the photo is stored.
     */
    public Observable<String> uploadSnapshotImage(File file, String name) {
        return upload(NAMESPACE_SNAPSHOTS, file, name).last().map(progress -> name);
    }

    /**
     * Emits progress from 0 to 100 and completes once the photo is stored; 100 comes with the
     * server's answer.
     */
    public Observable<Integer> uploadSnapshotImageShowingProgress(File file, String name) {
        return upload(NAMESPACE_SNAPSHOTS, file, name);
    }

    /**
     * Emits the stored name once the photo is stored.
     */
    public Observable<String> uploadUserProfilePhoto(File file, String name) {
        return upload(NAMESPACE_PROFILES, file, name).last().map(progress -> name);
    }

    /**
     * Blocks the subscribing thread while uploading. Unsubscribing cancels the request.
     */
    private Observable<Integer> upload(final String namespace, final File file, final String name) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                try {
                    Request request = new Request.Builder()
                            .url(getUriString(namespace, name, false))
                            .put(new ProgressRequestBody(file, subscriber))
                            .build();
                    final Call call = httpClient.newCall(request);
                    subscriber.add(Subscriptions.create(call::cancel));

                    Response response = call.execute();
                    response.body().close();
                    if (!response.isSuccessful())
                        throw new IOException("failed to upload " + name + ": HTTP " + response.code());

                    subscriber.onNext(100);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    if (!subscriber.isUnsubscribed())
                        subscriber.onError(e);
                }
            }
        });
    }

    /**
     * JPEG file body that reports how much of it has been written, from 0 to 99.
     */
    private static class ProgressRequestBody extends RequestBody {
        private final File file;
        private final Subscriber<? super Integer> subscriber;

        ProgressRequestBody(File file, Subscriber<? super Integer> subscriber) {
            this.file = file;
            this.subscriber = subscriber;
        }

        @Override
        public MediaType contentType() {
            return MEDIA_TYPE_JPEG;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long length = contentLength();
            long written = 0;
            int lastProgress = 0;
            subscriber.onNext(lastProgress);

            Source source = Okio.source(file);
            try {
                long read;
                while ((read = source.read(sink.buffer(), UPLOAD_CHUNK_SIZE)) != -1) {
                    sink.flush();
                    written += read;
                    int progress = (int) (written * 99 / Math.max(length, 1));
                    if (progress > lastProgress) {
                        lastProgress = progress;
                        subscriber.onNext(progress);
                    }
                }
            } finally {
                source.close();
            }
        }
    }
}
