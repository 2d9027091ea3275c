/*
 * Builds a notification from a GCM push message, stores it as an ORMLite row and passes it between
 * components as a Parcelable. createFromGCMMessage copies the sender and action fields, marks the
 * entry unread and derives the row id through makeId. A later message that yields the same id
 * therefore maps to the same primary key rather than to a new row. Reading the photo builds an
 * image request through S3Client from the actor's id and photo file name.
 */
package com.alvivex.it.models.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.squareup.picasso.RequestCreator;
import com.alvivex.it.models.gcm.GCMMessage;
import com.alvivex.it.models.parser.GsonIgnore;
import com.alvivex.it.services.image.S3Client;

import java.util.UUID;

@DatabaseTable(tableName = "tbl_notification")
public class Notification implements Parcelable {

    private static final String TAG = Notification.class.getSimpleName();

    /**
     * Public column name for actedAt, which is the only column here given an explicit name.
     */
    public static final String FIELD_ACTED_AT = "actedAt";

    @DatabaseField(id = true)   // built from the GCM message by makeId
    @GsonIgnore
    private String id;

    @DatabaseField
    private String actionType;
    @DatabaseField
    private String actorId;
    @DatabaseField
    private String actorName;
    @DatabaseField
    private String actorPhotoFileName;
    @DatabaseField
    private String targetId;
    @DatabaseField
    private String text;
    @DatabaseField(columnName = FIELD_ACTED_AT)
    private long actedAt;
    @DatabaseField
    @GsonIgnore
    private boolean isRead=false;

    public Notification() {
    }

    protected Notification(Parcel in) {
        this.id = in.readString();
        this.actionType = in.readString();
        this.actorId = in.readString();
        this.actorName = in.readString();
        this.actorPhotoFileName = in.readString();
        this.targetId = in.readString();
        this.text = in.readString();
        this.actedAt = in.readLong();
        this.isRead = in.readByte() != 0;
    }

    public static Notification createFromGCMMessage(GCMMessage message) {
        Notification notification = new Notification();

        notification.actionType = message.action.type;
        notification.actorId = message.sender.userId;
        notification.actorName = message.sender.name;
        notification.actorPhotoFileName = message.sender.photoFileName;
        notification.targetId = message.action.targetId;
        notification.text = message.action.text;
        notification.actedAt = message.action.actedAt;
        notification.id = makeId(message);
        notification.isRead = false;

        return notification;
    }

    private static String makeId(GCMMessage message) {
        // Like and scrap ids ignore time. Type "like" with target t1 and sender u9 gives
        // "liket1u9", so a second like of t1 by u9 gets the same id. Any other type is keyed by
        // type plus actedAt; for example, type T at 1000 gives "T1000".
        if (message.action.type.equals("like") || message.action.type.equals("scrap")) {
            return message.action.type + message.action.targetId + message.sender.userId;
        } else {
            return message.action.type + message.action.actedAt;
        }
    }



    /**
     * getters
     */

    public String getActionType() {
        return actionType;
    }

    public String getActorId() {
        return actorId;
    }

    public String getActorName() {
        return actorName;
    }

    public RequestCreator getActorPhotoRequest() {
        // actorId must be a UUID string, because UUID.fromString throws IllegalArgumentException
        // otherwise.
        return S3Client.getUserProfilePhotoRequest(UUID.fromString(actorId), actorPhotoFileName);
    }

    public String getTargetId() {
        return targetId;
    }

    public String getText() {
        // Never returns null, because a missing text becomes the empty string.
        return (text == null)?"":text;
    }

    public long getActedAt() {
        return actedAt;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. isRead is sent as a byte, 1 for true and 0
        // for false, and any non-zero byte reads back as true.
        dest.writeString(this.id);
        dest.writeString(this.actionType);
        dest.writeString(this.actorId);
        dest.writeString(this.actorName);
        dest.writeString(this.actorPhotoFileName);
        dest.writeString(this.targetId);
        dest.writeString(this.text);
        dest.writeLong(this.actedAt);
        dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel source) {
            return new Notification(source);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
}
