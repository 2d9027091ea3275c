/*
 * Gives callers one object for snapshot work: uploading a photo, editing, deleting, paging and
 * searching cards, likes, replies, reports, scraps and album membership. Most methods pass their
 * arguments straight to an APIClient observable. The APIClient is chosen once, in the constructor.
 * Uploading chains three steps: save the bitmap as a local JPEG, upload that file through
 * S3Client, then post its returned name with the card's fields; the card the server returns is
 * then written back into the user's local database. Sharing downloads the remote image, optionally
 * stamps a logo on it, saves it as a temporary PNG and wraps its Uri in an ACTION_SEND intent.
 * Every method returns an observable, and its work starts only when a caller subscribes.
 */
package com.alvivex.it.actors;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ImageSpan;

import com.alvivex.it.R;
import com.alvivex.it.models.domain.AlbumInfo;
import com.alvivex.it.models.domain.AlbumInfoListForSnapshot;
import com.alvivex.it.models.domain.HashTag;
import com.alvivex.it.models.domain.LikeInfo;
import com.alvivex.it.models.domain.ReplyInfo;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.models.domain.SnapshotCardDetail;
import com.alvivex.it.models.domain.SnapshotUpload;
import com.alvivex.it.services.api.APIClient;
import com.alvivex.it.services.image.ImageDownloader;
import com.alvivex.it.services.image.S3Client;
import com.alvivex.it.utils.ImageHelper;
import com.alvivex.it.utils.Option;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;

public class SnapshotManager {

    private final String TAG = this.getClass().getSimpleName();

    public static int NoPosition = 0;
    public static int NoLocationAccuracyWithPosition = 0;
    /**
     * This is the only negative sentinel of the three; the other two both equal 0, so a stored 0
     * compares equal to either of them.
     */
    public static int NoLocationAccuracyWithoutPosition = -1;

    /**
     * May be empty. uploadSnapshot and editSnapshot call user.get() in their doOnNext, so they
     * need a defined user.
     */
    private final Option<User> user;
    private final APIClient apiClient;

    /**
     * The user is read from MyApplication once, here. Because both fields are final, a later
     * change of current user is not seen by this instance.
     */
    public SnapshotManager() {
        user = MyApplication.getCurrentUser();
        if (user.isDefined()) {
            apiClient = user.get().getApiClient();
        } else {
            // With no user, a fresh APIClient is built from the empty Option rather than borrowed
            // from a user.
            apiClient = new APIClient(user);
        }
    }

    /**
     * Same selection as the no-argument constructor, but for a caller-supplied user, so a manager
     * can act for someone other than the current user.
     */
    public SnapshotManager(Option<User> user) {
        this.user = user;
        if (user.isDefined()) {
            apiClient = user.get().getApiClient();
        } else {
            apiClient = new APIClient(user);
        }
    }

    /**
     * Goes through callSecure, unlike the other API methods, which use call. photoRatio is
     * forwarded unchanged. The item tag and place tag must be non-null, because getName() is
     * called on each.
     */
    public Observable<SnapshotCard> uploadSnapshot(
            SnapshotCard snapshotCard,
            Bitmap photo,
            float photoRatio
    ) {
        // Naming the file after the card UUID gives every card one fixed local file name. That
        // same <uuid>.jpg name is what gets passed to the upload.
        String fileName = snapshotCard.getUuid().toString() + ".jpg";

        return ImageHelper.saveBitmap(photo, ImageHelper.createPublicJPEGFile(fileName), Bitmap.CompressFormat.JPEG)
                .flatMap(file -> {
                    // A new S3Client is created for each upload; no client is shared between
                    // calls.
                    S3Client s3Client = new S3Client();
                    return s3Client.uploadSnapshotImage(file, file.getName());
                }).flatMap(uploadedFileName -> apiClient.callSecure.uploadSnapshot(
                        uploadedFileName,
                        photoRatio,
                        snapshotCard.getColor(),
                        snapshotCard.getLatitude(),
                        snapshotCard.getLongitude(),
                        snapshotCard.getLocationAccuracy(),
                        snapshotCard.getItemTag().getName(),
                        snapshotCard.getPlaceTag().getName(),
                        snapshotCard.getHashtagNames())
                ).doOnNext(card -> {
                    // Runs only after the server returns the card, so local usage records and the
                    // user's photo file name reflect what the server stored, not what was sent.
                    user.get().getDatabaseAdapter().updateHashNameUsed(card);
                    user.get().getDatabaseAdapter().updateItemNameUsed(card);
                    user.get().setPhotoFileName(card.getPhotoFileName());
                });
    }

    /**
     * Pure pass-through; unlike uploadSnapshot, it writes nothing to the local database afterward.
     */
    public Observable<List<SnapshotCard>> uploadSnapshotList(List<SnapshotUpload> snapshotUploadList) {
        return apiClient.call.uploadSnapshotList(snapshotUploadList);
    }

    public Observable<SnapshotCard> editSnapshot(SnapshotCard snapshotCard) {
        return apiClient.call.editSnapshot(
                snapshotCard.getUuid().toString(),
                snapshotCard.getLatitude(),
                snapshotCard.getLongitude(),
                snapshotCard.getLocationAccuracy(),
                snapshotCard.getItemTag().getName(),
                snapshotCard.getPlaceTag().getName(),
                snapshotCard.getHashtagNames()
        ).doOnNext(updated -> {
            // Local usage records are updated from the card passed in, not from the server's
            // updated reply.
            user.get().getDatabaseAdapter().updateHashNameUsed(snapshotCard);
            user.get().getDatabaseAdapter().updateItemNameUsed(snapshotCard);
        });
    }

    public Observable<Void> deleteSnapshot(String snapshotId) {
        return apiClient.call.deleteSnapshot(snapshotId);
    }

    /**
     * The trailing true is fixed here. The same fixed true is passed by getSnapshotCardsForUser,
     * getSnapshotCardsForPlace, getRecentSnapshotCards and getMyScrapSnapshots. All of these page
     * by referenceTime and size.
     */
    public Observable<List<SnapshotCard>> getMySnapshots(int size, long referenceTime) {
        return apiClient.call.getMySnapshotCards(size, referenceTime, true);
    }

    public Observable<List<SnapshotCard>> getSnapshotCardsForUser(String userId, int size, long referenceTime) {
        return apiClient.call.getSnapshotCardsForUser(userId, size, referenceTime, true);
    }

    /**
     * placeId.toString() runs before the request is built, so a null placeId throws here rather
     * than inside the observable.
     */
    public Observable<List<SnapshotCard>> getSnapshotCardsForPlace(UUID placeId, int size, long referenceTime) {
        return apiClient.call.getSnapshotCardsForPlace(placeId.toString(), size, referenceTime, true);
    }

    /**
     * Pages by skip and size within the minDistance to maxDistance band, instead of by
     * referenceTime as the card feeds above do.
     */
    public Observable<List<SnapshotCard>> getSnapshotCardsForHashtag(UUID tagId, double minDistance, double maxDistance, int skip, int size) {
        return apiClient.call.getSnapshotCardsForHashtag(tagId.toString(), minDistance, maxDistance, skip, size);
    }

    public Observable<List<SnapshotCard>> getSnapshotCardsForItemtag(UUID tagId, double minDistance, double maxDistance, int skip, int size) {
        return apiClient.call.getSnapshotCardsForItemtag(tagId.toString(), minDistance, maxDistance, skip, size);
    }

    public Observable<List<SnapshotCard>> searchSnapshotCards(List<String> keywords, double latitude, double longitude, double minDistance, double maxDistance, int skip, int size) {
        return apiClient.call.searchSnapshotCards(keywords, latitude, longitude, minDistance, maxDistance, skip, size);
    }

    public Observable<List<SnapshotCard>> getRecentSnapshotCards(long referenceTime, int size) {
        return apiClient.call.getRecentSnapshotCards(referenceTime, size, true);
    }

    public Observable<SnapshotCard> getNewSnapshotCard(long takenAfter, double latitude, double longitude, double maxDistance) {
        return apiClient.call.getNewSnapshotCard(takenAfter, latitude, longitude, maxDistance);
    }

    public Observable<Void> addScrapSnapshot(String snapshotId) {
        return apiClient.call.addScrapSnapshot(snapshotId);
    }

    public Observable<Void> removeScrapSnapshot(String snapshotId) {
        return apiClient.call.removeScrapSnapshot(snapshotId);
    }

    public Observable<List<SnapshotCard>> getMyScrapSnapshots(int size, long referenceTime) {
        return apiClient.call.getMyScrapSnapshots(size, referenceTime, true);
    }

    public Observable<Void> sendReportSnapshot(String snapshotId, int code, String reason) {
        return apiClient.call.sendReportSnapshot(snapshotId, code, reason);
    }

    public Observable<Void> cancelReportSnapshot(String snapshotId) {
        return apiClient.call.cancelReportSnapshot(snapshotId);
    }

    public Observable<ReplyInfo> postReply(String snapshot_id, String text) {
        return apiClient.call.postReply(snapshot_id, text);
    }

    public Observable<Void> deleteReply(String snapshot_id, String reply_id) {
        return apiClient.call.deleteReply(snapshot_id, reply_id);
    }

    public Observable<List<ReplyInfo>> getRepliesOfSnapshot(String snapshot_id, long referenceTime, int size, boolean isDESC) {
        return apiClient.call.getRepliesOfSnapshot(snapshot_id, referenceTime, size, isDESC);
    }

    public Observable<LikeInfo> likeSnapshot(String snapshot_id) {
        return apiClient.call.likeSnapshot(snapshot_id);
    }

    public Observable<Void> cancelLikeSnapshot(String snapshot_id) {
        return apiClient.call.cancelLikeSnapshot(snapshot_id);
    }

    public Observable<List<LikeInfo>> getLikeInfoList(String snapshot_id, long referenceTime, int size, boolean isDESC) {
        return apiClient.call.getLikeInfoList(snapshot_id, referenceTime, size, isDESC);
    }

    /**
     * The counts are boxed Integer, so callers may pass null. What the server does with null is
     * decided by APIClient.
     */
    public Observable<SnapshotCardDetail> getSnapshotInteractionInfo(String snapshot_id, Integer likesCount, Integer repliesCount) {
        return apiClient.call.getSnapshotInteractionInfo(snapshot_id, likesCount, repliesCount);
    }

    public Observable<SnapshotCardDetail> getSnapshotDetailInfo(String snapshot_id, Integer likesCount, Integer repliesCount) {
        return apiClient.call.getSnapshotDetailInfo(snapshot_id, likesCount, repliesCount);
    }

    public Observable<Void> sendCalliEvent(String snapshot_id, String text) {
        return apiClient.call.sendCalliEvent(snapshot_id, text);
    }

    public Observable<UUID> addSnapshotToAlbum(String snapshotId, String albumId) {
        return apiClient.call.addSnapshotToAlbum(snapshotId, albumId);
    }

    public Observable<Void> addSnapshotListToAlbumList(List<String> snapshots, List<String> albums) {
        return apiClient.call.addSnapshotListToAlbumList(snapshots, albums);
    }

    public Observable<List<AlbumInfo>> getAllAlbumOfThisSnapshot(String snapshot_id, int skip, int size) {
        return apiClient.call.getAllAlbumOfThisSnapshot(snapshot_id, skip, size);
    }

    public Observable<Void> editMyAlbumListOfThisSnapshot(String snapshotId, List<String> albumIds) {
        return apiClient.call.editMyAlbumListOfThisSnapshot(snapshotId, albumIds);
    }

    public Observable<AlbumInfoListForSnapshot> getMyAlbumListForThisSnapshot(String snapshot_id) {
        return apiClient.call.getMyAlbumListForThisSnapshot(snapshot_id);
    }


    /**
     * Each pass trims the string and replaces every non-overlapping pair of whitespace characters
     * with one space. The loop repeats while a pass still shortens the string. Example: "a" +
     * three spaces + "b" (length 5) becomes "a  b" (4), then "a b" (3). The next pass leaves it at
     * 3, so the loop stops.
     */
    private String removeDoubleSpace(String string) {
        while (string.length() > string.trim().replaceAll("\\p{Space}\\p{Space}", " ").length()) {
            string = string.trim().replaceAll("\\p{Space}\\p{Space}", " ");
        }

        return string;
    }


    /**
     * Static, so it needs no manager instance. Inside OnSubscribe the download runs synchronously
     * and the save blocks, so all of that work happens on whatever thread subscribes.
     */
    public static Observable<Intent> createIntentForShareSnapshotToOtherApps(final SnapshotCard snapshotCard, final boolean showCalligraphy) {
        return Observable.create(new Observable.OnSubscribe<Intent>() {

            @Override
            public void call(Subscriber<? super Intent> subscriber) {
                Uri localUri = null;
                try {
                    Option<Uri> downloaded;
                    // The calligraphy image is shared as downloaded. The original photo is shared
                    // with the logo stamped on it.
                    if (showCalligraphy) {
                        downloaded = ImageDownloader.downloadAndSaveToSameNameLocalFile(snapshotCard.getCalliPhotoRemoteUri(false));
                    } else {
                        downloaded = ImageDownloader.downloadAndSaveToSameNameLocalFile(snapshotCard.getOriginalPhotoRemoteUri(false));
                    }
                    if (downloaded.isDefined())
                        localUri = downloaded.get();

                    // A failed download ends with onError and returns early, so onNext and
                    // onCompleted are never called.
                    if (localUri == null) {
                        subscriber.onError(new RuntimeException("failed to download image from remote uri"));
                        return;
                    }

                    // save the image
                    Option<File> tempImageFile = ImageHelper.createTempImageFile(Bitmap.CompressFormat.PNG);
                    // An empty Option from createTempImageFile leads straight to the error branch
                    // below.
                    if (tempImageFile.isDefined()) {
                        Bitmap finalBitmap;
                        if (showCalligraphy) {
                            finalBitmap = BitmapFactory.decodeFile(localUri.getPath());
                        } else {
                            // This is the single-argument overload, which stamps only the logo.
                            finalBitmap = SnapshotManager.drawWatermarks(localUri);
                        }
                        // toBlocking().first() waits for the save to finish. If the save emits
                        // nothing or fails, the exception is caught below and sent to onError.
                        final File saved = ImageHelper.saveBitmap(finalBitmap, tempImageFile.get(), Bitmap.CompressFormat.PNG)
                                .toBlocking().first();

                        Uri watermarkedUri = Uri.fromFile(saved);

                        // create share Intent
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // The MIME type is left generic, although the file is written as PNG. The
                        // share text goes in EXTRA_TEXT and the saved file's Uri in EXTRA_STREAM.
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, snapshotCard.getShareText());
                        shareIntent.putExtra(Intent.EXTRA_STREAM, watermarkedUri);

                        subscriber.onNext(shareIntent);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new RuntimeException("failed to save watermarked image"));
                    }
                } catch (Exception e) {
                    // Catches any failure, including a null decoded bitmap that makes
                    // drawWatermarks throw, so it reaches the subscriber as onError.
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Returns a new mutable ARGB_8888 bitmap with the logo drawn at the top right. Sizes and
     * margins are fractions of the image height, so the mark keeps its proportions at any
     * resolution.
     */
    private static Bitmap drawWatermarks(Uri original) {
        // copy original bitmap to draw watermarks
        Bitmap originalImage = BitmapFactory.decodeFile(original.getPath());
        // A Canvas can draw only on a mutable bitmap, and decodeFile's result is not guaranteed
        // mutable, so the image is copied first. The decoded original is then recycled to free its
        // pixels and must not be touched again.
        Bitmap drawingCache = originalImage.copy(Bitmap.Config.ARGB_8888, true);
        originalImage.recycle();

        // set watermarks' configurations
        int width = drawingCache.getWidth();
        int height = drawingCache.getHeight();

        final int smallMarginPx = (int) (height * 0.035);
        final int largeMarginPx = (int) (height * 0.05);

        // logo configurations
        final Bitmap logo = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), R.drawable.logo_white_with_shadow);
        // The logo is 5% of the image height tall, sits 3.5% below the top, and ends at 95% of the
        // width. Its width follows the logo's own aspect ratio. Example for 1000x800: height 40,
        // top 28, bottom 68, right 950; a 200x100 logo has ratio 2, so left is 950 - 80 = 870.
        final int p_logo_height = (int) (height * 0.05);
        final int p_logo_bottom = smallMarginPx + p_logo_height;
        final int p_logo_right = (int) (width * 0.95);
        final int p_logo_top = p_logo_bottom - p_logo_height;
        double logoRatioWH = (double) logo.getWidth() / logo.getHeight();
        final int p_logo_left = p_logo_right - (int) (p_logo_height * logoRatioWH);


        // prepare watermark drawing
        Canvas canvas = new Canvas(drawingCache);
        Paint paint = new Paint();

        // draw logo on drawing cache
        paint.setAntiAlias(true);
        // A null source rect draws the whole logo, scaled to fit the destination rect.
        canvas.drawBitmap(logo,
                null,
                new Rect(
                        p_logo_left,
                        p_logo_top,
                        p_logo_right,
                        p_logo_bottom
                ),
                paint
        );

        return drawingCache;

    }

    /**
     * Stamps three marks on the image: the logo, a cursive "by <userName>" at the top left, and a
     * translucent bottom bar listing the place, item and hashtags.
     */
    private static Bitmap drawWatermarks(Uri original, String userName, String itemName, String place, List<HashTag> hashTags) {
        // copy original bitmap to draw watermarks
        Bitmap originalImage = BitmapFactory.decodeFile(original.getPath());
        Bitmap drawingCache = originalImage.copy(Bitmap.Config.ARGB_8888, true);
        originalImage.recycle();

        // set watermarks' configurations
        int width = drawingCache.getWidth();
        int height = drawingCache.getHeight();

        final int smallMarginPx = (int) (height * 0.035);
        final int largeMarginPx = (int) (height * 0.05);

        // user name configurations
        final int p_username_textsize = (int) (height * 0.035);
        // The text baseline sits one text height below the small margin. For a height of 800: size
        // 28, baseline 56, left edge 40.
        final int p_username_bottom = smallMarginPx + p_username_textsize;
        final int p_username_left = largeMarginPx + 0;

        // logo configurations
        final Bitmap logo = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), R.drawable.logo_white_with_shadow);
        final int p_logo_height = (int) (height * 0.05);
        final int p_logo_bottom = smallMarginPx + p_logo_height;
        final int p_logo_right = (int) (width * 0.95);
        final int p_logo_top = p_logo_bottom - p_logo_height;
        double logoRatioWH = (double) logo.getWidth() / logo.getHeight();
        final int p_logo_left = p_logo_right - (int) (p_logo_height * logoRatioWH);


        // prepare watermark drawing
        Canvas canvas = new Canvas(drawingCache);
        Paint paint = new Paint();

        // draw logo on drawing cache
        paint.setAntiAlias(true);
        canvas.drawBitmap(logo,
                null,
                new Rect(
                        p_logo_left,
                        p_logo_top,
                        p_logo_right,
                        p_logo_bottom
                ),
                paint
        );

        // draw cursive username on drawing cache
        paint.setColor(Color.WHITE);
        paint.setTextSize(p_username_textsize);
        // MyApplication picks the cursive typeface from the name itself.
        paint.setTypeface(MyApplication.getTypefaceCursive(Option.Some(userName)));
        // Adds a shadow with radius 3 and a 2px down-right offset so white text stays legible on
        // light photos. It is set on the shared paint, so it stays on for later drawing with that
        // paint.
        paint.setShadowLayer(3f, 2f, 2f, MyApplication.getAppContext().getResources().getColor(R.color.shadow_for_creator_name));
        canvas.drawText("by " + userName, p_username_left, p_username_bottom, paint);


        // tag configurations
        int p_tag_textSize = (int) (height * 0.035);
        // The bar's inner margin is a quarter of the small margin. For a height of 800 that is
        // 28/4 = 7, and one bar row is 28 + 14 = 42 pixels tall.
        final int blackbarMarginTopBottomPx = smallMarginPx / 4;
        final int blackbarHeight = p_tag_textSize + (blackbarMarginTopBottomPx * 2);
        final int p_blackbar_left = 0;
        final int p_blackbar_right = width;

        final int tagLineWidth = width - (largeMarginPx * 2);

        // get tag texts to be split
        paint.setTextSize(p_tag_textSize);
        paint.setTypeface(Typeface.SANS_SERIF);

        // The greedy wrap below appends a tag to the current line unless the measured text would
        // exceed tagLineWidth; otherwise it starts a new line with that tag. The first line always
        // starts with place and item. oneLine collects every tag unwrapped, and that is the string
        // actually drawn.
        int num_tagLines; // to be calculated
        List<String> tagTextLines = new ArrayList<>();
        String thisLine = "#" + place + " #" + itemName;
        String oneLine = "#" + place + " #" + itemName;
        for (HashTag hashTag : hashTags) {
            String tagName = hashTag.getName();
            String thisLineWithThisTag = thisLine + " #" + tagName;

            if (paint.measureText(thisLineWithThisTag) > tagLineWidth) {
                // adding this tag makes tagline wider than the tagbar, so start a new line with it.
                tagTextLines.add(thisLine);
                thisLine = "#" + tagName;
            } else {
                // this tag fits to currentline
                thisLine = thisLineWithThisTag;
            }
            oneLine = oneLine + " #" + tagName;
        }
        tagTextLines.add(thisLine);
        num_tagLines = tagTextLines.size();


        // tag configurations depending on number of tag lines
        int p_blackbar_top = height - (blackbarHeight * num_tagLines) - (blackbarMarginTopBottomPx * 2);
        final int p_blackbar_bottom = height;
        int p_firstTagLine_baseline = p_blackbar_top + blackbarMarginTopBottomPx + blackbarMarginTopBottomPx + p_tag_textSize - (int) paint.descent();

        // get SpannableString for tags
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(p_tag_textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        // the leading '#' is replaced by a place pin icon
        Spannable wordToSpan = new SpannableString(oneLine);
        Drawable placePin = MyApplication.getAppContext().getResources().getDrawable(R.drawable.icon_place_white_for_outer_share);
        // ascent() is negative, hence abs. The pin is 80% of the text ascent tall, and its width
        // keeps the drawable's intrinsic aspect ratio.
        double pinHeight = Math.abs(textPaint.ascent()) * 0.8;
        double wh = (double) placePin.getIntrinsicWidth() / placePin.getIntrinsicHeight();
        double pinWidth = pinHeight * wh;
        placePin.setBounds(0, 0, (int) pinWidth, (int) pinHeight);
        // Span 0..1 covers only the first '#', which always comes before the place name. The image
        // replaces that character, so the place is marked by a pin instead of a hash.
        wordToSpan.setSpan(new ImageSpan(placePin, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // draw blackbar & tags on drawingCache
        {
            int width_tag_lines = width - (largeMarginPx * 2);
            // StaticLayout re-wraps oneLine at word breaks within the same width. Multiplier 1.0
            // and extra spacing 0 keep plain line height, and includepad false drops extra top and
            // bottom padding.
            StaticLayout layout = new StaticLayout(wordToSpan, textPaint, width_tag_lines, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

            // calculate positions of blackbar and tags
            int p_tag_lines_top = height - layout.getHeight() - blackbarMarginTopBottomPx;

            int p_tag_lines_left = largeMarginPx;

            // draw translucent black bar behind the tags
            p_blackbar_top = p_tag_lines_top - blackbarMarginTopBottomPx;
            paint.setColor(Color.BLACK);
            // Must follow setColor, which sets alpha to fully opaque. 178 of 255 gives about 70%
            // opacity.
            paint.setAlpha(178);
            canvas.drawRect(new Rect(p_blackbar_left, p_blackbar_top, p_blackbar_right, p_blackbar_bottom), paint);

            // The translation moves the origin to the text's top left, because StaticLayout always
            // draws from the canvas origin. The canvas is not restored, since it is discarded once
            // the bitmap is returned.
            canvas.translate(p_tag_lines_left, p_tag_lines_top);
            layout.draw(canvas);
        }

        return drawingCache;
    }
}
