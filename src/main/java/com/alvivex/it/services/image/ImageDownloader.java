package com.alvivex.it.services.image;

import android.net.Uri;

import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.ImageHelper;
import com.alvivex.it.utils.Option;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import okio.BufferedSink;
import okio.Okio;

/**
 * Fetches remote images, through Picasso (asynchronous, cached) or as a plain download to a file.
 */
public class ImageDownloader {
    private static final String TAG = "ImageDownloader";

    /**
     * An empty or null url gives a request that loads nothing.
     */
    public static RequestCreator downloadAsync(String url) {
        return Picasso.with(MyApplication.getAppContext())
                .load(url == null || url.trim().isEmpty() ? null : url);
    }

    /**
     * Blocking. Writes the remote image to the local file uri and returns that uri, or None when
     * the remote is empty or the download fails.
     */
    public static Option<Uri> downloadAndSaveTo(Uri remote, Uri local) {
        if (remote == null || remote.toString().isEmpty())
            return Option.None();

        try {
            Response response = S3Client.httpClient.newCall(new Request.Builder().url(remote.toString()).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    ErrorHandler.logError(TAG, "failed to download " + remote + ": HTTP " + response.code());
                    return Option.None();
                }
                BufferedSink sink = Okio.buffer(Okio.sink(new File(local.getPath())));
                try {
                    sink.writeAll(response.body().source());
                } finally {
                    sink.close();
                }
            } finally {
                response.body().close();
            }
            return Option.Some(local);
        } catch (Exception e) {
            ErrorHandler.logError(TAG, e);
            return Option.None();
        }
    }

    /**
     * Blocking. Saves to the app's public pictures folder under the remote's file name and
     * returns a file uri.
     */
    public static Option<Uri> downloadAndSaveToSameNameLocalFile(Uri remote) {
        if (remote == null || remote.getLastPathSegment() == null)
            return Option.None();
        return downloadAndSaveTo(remote, Uri.fromFile(ImageHelper.createPublicJPEGFile(remote.getLastPathSegment())));
    }
}
