/*
 * Holds one photo snapshot with its author, tags, location, counters and like and report
 * timestamps, and turns its stored file names into image requests or remote URIs through S3Client
 * and ImageDownloader. Several getters fix up missing or out-of-range values when they are read,
 * not when they are written: colour, photo ratio and taken time. getPhotoRequest uses the
 * calligraphy photo when one is set and otherwise the original photo. Cards are passed between
 * components as a Parcelable, so the parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Equality and hashing depend on the uuid alone.
 */
package com.alvivex.it.models.domain;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.squareup.picasso.RequestCreator;
import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.models.parser.GsonIgnore;
import com.alvivex.it.services.image.ImageDownloader;
import com.alvivex.it.services.image.S3Client;
import com.alvivex.it.uis.fragment.ChocoMapFragment;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.ImageHelper;
import com.alvivex.it.utils.Option;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;

public class SnapshotCard implements Parcelable {

    private static final String TAG = "SnapshotCard";

    /**
     * The card's only identity: equals and hashCode look at this value and nothing else.
     */
    private UUID uuid;
    private UUID userId;
    private String userName;
    /**
     * These start as empty strings, so a card whose names were never assigned passes "" rather
     * than null to S3Client.
     */
    private String userPhotoFileName = "";
    private String photoFileName = "";
    private String color;
    /**
     * The raw stored ratio; read it through getPhotoRatio, which maps 0 to 1 and clamps it to the
     * application limits.
     */
    private float photoRatio;

    /**
     * Millisecond timestamps; a takenAt of 0 means unset, and getTakenAt replaces it on the first
     * read.
     */
    private long takenAt;
    private long lastEditedAt;

    private ItemTag itemTag;
    private PlaceTag placeTag;
    private List<HashTag> hashTags = new ArrayList<>();

    private double latitude;
    private double longitude;
    @GsonIgnore
    private float locationAccuracy;

    private int collectedCount;
    private int reportedCount;
    private int likedCount;
    private int repliesCount;
    /**
     * Zero means not reported or not liked; isReported and isLiked check for a value above zero.
     */
    private long reportedAt;
    private long likedAt;

    private String calligraphy;
    private String calliPhotoFileName;

    private String referenceUrl;
    @GsonIgnore
    private boolean isDeleted = false;

    private SnapshotCard() {}

    /**
     * Reads fields in the same order and with the same types as writeToParcel; adding, removing or
     * moving a field on one side without the other shifts every later read.
     */
    protected SnapshotCard(Parcel in) {
        uuid = (UUID) in.readSerializable();
        userId = (UUID) in.readSerializable();
        userName = in.readString();
        userPhotoFileName = in.readString();
        photoFileName = in.readString();
        color = in.readString();
        photoRatio = in.readFloat();
        takenAt = in.readLong();
        lastEditedAt = in.readLong();
        itemTag = in.readParcelable(ItemTag.class.getClassLoader());
        placeTag = in.readParcelable(PlaceTag.class.getClassLoader());
        // Rebuilt with HashTag.CREATOR to match the writeTypedList call in writeToParcel.
        hashTags = in.createTypedArrayList(HashTag.CREATOR);
        latitude = in.readDouble();
        longitude = in.readDouble();
        locationAccuracy = in.readFloat();
        collectedCount = in.readInt();
        reportedCount = in.readInt();
        likedCount = in.readInt();
        repliesCount = in.readInt();
        reportedAt = in.readLong();
        likedAt = in.readLong();
        calligraphy = in.readString();
        calliPhotoFileName = in.readString();
        referenceUrl = in.readString();
        // Read back from a single byte, where any nonzero value means true.
        isDeleted = in.readByte() != 0;
    }

    public UUID getUuid() {
        return uuid;
    }

    public UUID getUserId() { return userId; }

    public String getUserName() { return userName; }

    public String getUserPhotoFileName() { return userPhotoFileName; }

    public RequestCreator getUserPhotoRequest() {
        return S3Client.getUserProfilePhotoRequest(userId, userPhotoFileName);
    }

    /**
     * Always targets photoFileName and ignores any calligraphy photo; isThumbnail is passed to
     * S3Client unchanged.
     */
    public RequestCreator getOriginalPhotoRequest(boolean isThumbnail) {
        ErrorHandler.logDebug(TAG, "getPhotoRequest from snapshot - remote: " + photoFileName +
                " isThumbnail: " + isThumbnail);
        return ImageDownloader.downloadAsync(S3Client.getUriStringForSnapshot(photoFileName, isThumbnail));
    }

    /**
     * Builds the same URI string as getOriginalPhotoRequest but parses it instead of handing it to
     * the downloader; getMarkerIconImage uses the non-thumbnail form.
     */
    public Uri getOriginalPhotoRemoteUri(boolean isThumbnail) {
        String urlString = S3Client.getUriStringForSnapshot(photoFileName, isThumbnail);
        return Uri.parse(urlString);
    }

    /**
     * The choice follows haveCalliPhoto, so a null or blank calliPhotoFileName falls back to the
     * original photo.
     */
    public RequestCreator getPhotoRequest(boolean isThumbnail) {
        return haveCalliPhoto() ? getCalliPhotoRequest(isThumbnail) : getOriginalPhotoRequest(isThumbnail);
    }

    public String getPhotoFileName() { return photoFileName; }

    /**
     * The result always starts with '#': null gives "#FFFFFF", "A1B2C3" gives "#A1B2C3", and
     * "#A1B2C3" comes back unchanged.
     */
    public String getColor() {
        if (color == null) return "#FFFFFF";
        else return color.substring(0,1).equals("#") ? color : "#" + color;
    }
    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Zero, the unset value, reads as 1; any other value is clamped to MyApplication's
     * MIN_PHOTO_RATIO to MAX_PHOTO_RATIO range, so a stored value above the maximum reads as
     * exactly the maximum.
     */
    public float getPhotoRatio() {
        if (photoRatio == 0) return 1;
        else if (photoRatio > MyApplication.MAX_PHOTO_RATIO) return MyApplication.MAX_PHOTO_RATIO;
        else if (photoRatio < MyApplication.MIN_PHOTO_RATIO) return MyApplication.MIN_PHOTO_RATIO;
        else return photoRatio;
    }

    // Draws the snapshot photo as a circle over the marker background.
    public Observable<BitmapDescriptor> getMarkerIconImage(boolean isSelected) {
        // Nothing runs until something subscribes. The download, the decode and the drawing then
        // run on the subscribing thread, and the decode blocks on getBitmapFromLocal, so the
        // caller picks the thread by where it subscribes.
        ErrorHandler.logVerbose(TAG, "getMarkerIconImage from: " + uuid);
        // A square of 64 dp converted to pixels for the current screen.
        final int width = ImageHelper.getPxSizeFromDp(64);
        final int height = ImageHelper.getPxSizeFromDp(64);

        return Observable.create(new Observable.OnSubscribe<BitmapDescriptor>() {
            @Override
            public void call(Subscriber<? super BitmapDescriptor> subscriber) {
                try {
                    // A temp URI that could not be created and a failed download both leave
                    // localUri null and end in the same IOException.
                    Option<Uri> tempUri = ImageHelper.createTempImageUri(Bitmap.CompressFormat.JPEG);
                    Uri localUri = null;
                    if (tempUri.isDefined())
                        localUri = ImageDownloader.downloadAndSaveTo(getOriginalPhotoRemoteUri(false), tempUri.get()).getOr(null);
                    if (localUri == null)
                        subscriber.onError(new IOException("failed to download snapshot image"));
                    else {
                        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(result);
                        // The background fills the whole square first, so the photo circle drawn
                        // after it stays on top.
                        Drawable background = MyApplication.getAppContext().getResources().getDrawable(R.drawable.map_marker_bakgound_circle);
                        background.setBounds(0, 0, width, height);
                        background.draw(canvas);

                        // This inset leaves a ring of background showing: the photo oval runs from
                        // 5 dp to 59 dp on each axis, a 54 dp circle.
                        int outLineWidthPx = ImageHelper.getPxSizeFromDp(5);
                        Bitmap original = ImageHelper.getBitmapFromLocal(localUri).toBlocking().first();
                        // The photo is stretched to the full 64 dp square rather than kept at its
                        // own ratio, and the CLAMP shader samples it in place, so the inset oval
                        // shows the middle of the scaled image with a 5 dp band cut off on every
                        // side.
                        Bitmap scaled = Bitmap.createScaledBitmap(original, width, height, true);
                        Paint mPaint = new Paint();
                        mPaint.setAntiAlias(true);
                        mPaint.setDither(true);
                        BitmapShader shader = new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        mPaint.setShader(shader);
                        RectF imageBound = new RectF(outLineWidthPx, outLineWidthPx, width - outLineWidthPx, height - outLineWidthPx);
                        canvas.drawOval(imageBound, mPaint);

                        // Emits exactly one descriptor and then completes; any exception in the
                        // steps above goes to onError instead.
                        subscriber.onNext(BitmapDescriptorFactory.fromBitmap(result));
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * A fixed red-dot icon emitted at once, with no download, unlike getMarkerIconImage.
     */
    public Observable<BitmapDescriptor> getMarkerIconPoint() {
        return Observable.just(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_red_circle));
    }

    public double getLatitude() { return latitude; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    public float getLocationAccuracy() {
        return locationAccuracy;
    }

    public void setLocationAccuracy(float locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    /**
     * Both coordinates must differ from the NoPosition sentinel; a card with only one coordinate
     * set still has no location.
     */
    public boolean haveLocation() { return latitude != SnapshotManager.NoPosition && longitude != SnapshotManager.NoPosition; }

    /**
     * Sets both coordinates to the sentinel so haveLocation returns false, and sets the accuracy
     * to its matching no-position value.
     */
    public void clearLocation() {
        this.latitude = SnapshotManager.NoPosition;
        this.longitude = SnapshotManager.NoPosition;
        this.locationAccuracy = SnapshotManager.NoLocationAccuracyWithoutPosition;
    }

    public ItemTag getItemTag() { return itemTag; }

    public void setItemTag(ItemTag itemTag) { this.itemTag = itemTag; }

    /**
     * Renames the existing tag object in place; itemTag must already be set, because a null tag
     * makes this call throw.
     */
    public void setItemTagName(String itemTagName) {
        this.itemTag.setName(itemTagName);
    }

    public PlaceTag getPlaceTag() { return placeTag; }

    public void setPlaceTag(PlaceTag placeTag) { this.placeTag = placeTag; }

    /**
     * Has the same precondition as setItemTagName, but for placeTag.
     */
    public void setPlaceTagName(String placeTagName) {
        this.placeTag.setName(placeTagName);
    }

    public List<HashTag> getHashTags() { return hashTags; }

    /**
     * Builds a new list on each call, in the order of hashTags; no tags gives an empty list.
     */
    public List<String> getHashtagNames() {
        List<String> hashtagNames = new ArrayList<>();
        for (HashTag hashTag: hashTags)
            hashtagNames.add(hashTag.getName());
        return hashtagNames;
    }

    /**
     * Stores the caller's list itself, so later changes to it show through getHashTags, and
     * addHashtag writes into it.
     */
    public void setHashTags(List<HashTag> hashtags) { this.hashTags = hashtags; }

    /**
     * Adds the tag only when no element already equals it, so the list has no duplicates as judged
     * by HashTag.equals.
     */
    public void addHashtag(HashTag hashTag) {
        if (hashTags.indexOf(hashTag) < 0)
            hashTags.add(hashTag);
    }

    public void removeHashtag(HashTag hashTag) {
        hashTags.remove(hashTag);
    }

    /**
     * The first read stores the current time, so later reads and the parcel see that same value
     * rather than a new one.
     */
    public long getTakenAt() {
        // An unset time defaults to now.
        if (takenAt == 0) takenAt = System.currentTimeMillis();
        return takenAt;
    }
    public void setTakenAt(long takenAt) {
        this.takenAt = takenAt;
    }

    public long getLastEditedAt() { return lastEditedAt; }

    public void setLastEditedAt(long lastEditedAt) {
        this.lastEditedAt = lastEditedAt;
    }

    public int getReportedCount() {
        return reportedCount;
    }

    public void setReportedCount(int reportedCount) {
        this.reportedCount = reportedCount;
    }

    public int getLikedCount() {
        return likedCount;
    }
    public void setLikedCount(int likedCount) {
        this.likedCount = likedCount;
    }

    public int getRepliesCount() {
        return repliesCount;
    }
    public void setRepliesCount(int repliesCount) {
        this.repliesCount = repliesCount;
    }

    public boolean isReported() {
        return reportedAt > 0;
    }
    public long getReportedAt() {
        return reportedAt;
    }
    public void setReportedAt(long reportedAt) {
        this.reportedAt = reportedAt;
    }

    public boolean isLiked() {
        return likedAt > 0;
    }
    public long getLikedAt() {
        return likedAt;
    }
    public void setLikedAt(long likedAt) {
        this.likedAt = likedAt;
    }

    public int getCollectedCount() {
        return collectedCount;
    }
    public void setCollectedCount(int collectedCount) { this.collectedCount = collectedCount; }

    public String getReferenceUrl() {
        return referenceUrl;
    }

    public String getCalligraphy() { return calligraphy; }
    public void setCalligraphy(String calligraphy) { this.calligraphy = calligraphy; }

    /**
     * Returns false for null, empty or whitespace-only names such as "  ", which sends
     * getPhotoRequest to the original photo.
     */
    public boolean haveCalliPhoto() {
        return calliPhotoFileName != null && !calliPhotoFileName.trim().isEmpty();
    }

    /**
     * Does not check haveCalliPhoto; callers that may lack a calligraphy photo should go through
     * getPhotoRequest.
     */
    public RequestCreator getCalliPhotoRequest(boolean isThumbnail) {
        return ImageDownloader.downloadAsync(S3Client.getUriStringForCalliPhoto(calliPhotoFileName, isThumbnail));
    }

    public Uri getCalliPhotoRemoteUri(boolean isThumbnail) {

        String urlString = S3Client.getUriStringForCalliPhoto(calliPhotoFileName, isThumbnail);
        return Uri.parse(urlString);
    }

    public boolean isDeleted() {
        return isDeleted;
    }
    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of fields here is the wire format that the parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.uuid);
        dest.writeSerializable(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userPhotoFileName);
        dest.writeString(this.photoFileName);
        dest.writeString(this.color);
        dest.writeFloat(this.photoRatio);
        dest.writeLong(this.takenAt);
        dest.writeLong(this.lastEditedAt);
        dest.writeParcelable(this.itemTag, 0);
        dest.writeParcelable(this.placeTag, 0);
        dest.writeTypedList(hashTags);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeFloat(this.locationAccuracy);
        dest.writeInt(this.collectedCount);
        dest.writeInt(this.reportedCount);
        dest.writeInt(this.likedCount);
        dest.writeInt(this.repliesCount);
        dest.writeLong(this.reportedAt);
        dest.writeLong(this.likedAt);
        dest.writeString(this.calligraphy);
        dest.writeString(this.calliPhotoFileName);
        dest.writeString(this.referenceUrl);
        dest.writeByte(isDeleted ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<SnapshotCard> CREATOR = new Parcelable.Creator<SnapshotCard>() {
        @Override
        public SnapshotCard createFromParcel(Parcel source) {
            return new SnapshotCard(source);
        }

        @Override
        public SnapshotCard[] newArray(int size) {
            return new SnapshotCard[size];
        }
    };

    /**
     * Joins the item name, "@" and the place name, adds "#name " for each hashtag, then the app
     * name. For example, item "Tea", place "Park" and tags "a" and "b" give "Tea@Park#a #b  shared
     * from " plus the app name, with two spaces because of the last tag's trailing space.
     */
    public String getShareText() {
        String text = "";
        if (itemTag != null) text += itemTag.getName();
        if (placeTag != null) text += "@" + placeTag.getName();
        for (HashTag hashtag: hashTags) text += "#" + hashtag.getName() + " ";

        return text + " shared from " + MyApplication.getAppName();
    }

    /**
     * Builds the same item@place text, then the map fragment's separator, which is added even when
     * there are no tags, then "#name " for each hashtag.
     */
    public String getMarkerTitle() {
        String text = "";

        if (itemTag != null) text += itemTag.getName();
        if (placeTag != null) text += "@" + placeTag.getName();
        text += ChocoMapFragment.TAG_SEPERATOR_BW_TYPES;
        for (HashTag hashtag: hashTags) text += "#" + hashtag.getName() + " ";

        return text;
    }

    /**
     * Leaves out a null item or place tag; with both null the result is an empty string.
     */
    public String getItemPlaceString() {
        String text = "";
        if (itemTag != null) text += itemTag.getName();
        if (placeTag != null) text += "@" + placeTag.getName();
        return text;
    }

    /**
     * Puts " #" before each name and trims the ends: tags "a" and "b" give "#a #b", and no tags
     * give an empty string.
     */
    public String getHashtagsString() {
        String text = "";
        for (HashTag hashtag: hashTags) text += " #" + hashtag.getName();
        return text.trim();
    }

    /**
     * Compares only uuid, so two cards with the same uuid are equal whatever their other fields
     * hold.
     */
    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof SnapshotCard
                && uuid.equals(((SnapshotCard) object).getUuid());
    }

    @Override
    public int hashCode() {
        // Matches equals; a null uuid hashes to 0.
        return uuid == null ? 0 : uuid.hashCode();
    }

    @Override
    public String toString() {
        return "SnapshotCard{" +
                "uuid=" + uuid +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", userPhotoFileName='" + userPhotoFileName + '\'' +
                ", photoFileName='" + photoFileName + '\'' +
                ", color=" + color +
                ", photoRatio=" + photoRatio +
                ", takenAt=" + takenAt +
                ", lastEditedAt=" + lastEditedAt +
                ", itemTag=" + itemTag +
                ", placeTag=" + placeTag +
                ", hashTags=" + hashTags +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", locationAccuracy=" + locationAccuracy +
                ", collectedCount=" + collectedCount +
                ", reportedCount=" + reportedCount +
                ", likedCount=" + likedCount +
                ", repliesCount=" + repliesCount +
                ", reportedAt=" + reportedAt +
                ", likedAt=" + likedAt +
                ", calligraphy=" + calligraphy +
                ", calliPhotoFileName=" + calliPhotoFileName +
                ", referenceUrl=" + referenceUrl +
                '}';
    }
}
