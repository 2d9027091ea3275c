/*
 * Turns a push message's extras into a typed message and builds the notification sentence for it.
 * newInstance reads three Bundle strings, each a JSON object, and parses them with Gson into
 * Sender, Recipient and Action. The result is wrapped in an Option, so a parse failure becomes
 * None instead of an exception. getNotificationMessage then picks a Korean sentence by Action.type
 * and fills in the sender's name and the action text; the static overload builds the same text
 * from raw values without a message object.
 */
package com.alvivex.it.models.gcm;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

/**
 * 서버에서 오는 GCM을 받기 위한 클래스
 */
public class GCMMessage {
    private static final String TAG = "GCMMessage";

    /**
     * Only the recipient's id is carried, read from the JSON key "id".
     */
    public static class Recipient {
        @SerializedName("id")
        public String userId;

        @Override
        public String toString() {
            return "Recipient{" +
                    "userId=" + userId +
                    '}';
        }
    }

    /**
     * Gson fills these from the keys id, name and photoFileName; name is placed in front of every
     * sentence except the calligraphy one.
     */
    public static class Sender {
        @SerializedName("id")
        public String userId;
        @SerializedName("name")
        public String name;
        @SerializedName("photoFileName")
        public String photoFileName;

        @Override
        public String toString() {
            return "Sender{" +
                    "userId='" + userId + '\'' +
                    ", name='" + name + '\'' +
                    ", photoFileName='" + photoFileName + '\'' +
                    '}';
        }
    }

    /**
     * These string constants are the only type values that getNotificationMessage recognises; any
     * other type yields no message.
     */
    public static class Action {
        // notification to which chocollit, reply username, register time
        public static final String ReplyMy = "reply-my";            // my chocollit
        public static final String ReplyWith = "reply-with";        // relevant chocollit
        public static final String Like = "like";
        public static final String Scrap = "scrap";
        public static final String EventCalligraphy = "calligraphy"; // event chocollit(calligraphy)

        @SerializedName("type")
        public String type;

        @SerializedName("targetId")
        public String targetId;

        @SerializedName("text")
        public String text;

        @SerializedName("actedAt")
        public long actedAt;

        public String getTargetId() {
            return targetId;
        }

        @Override
        public String toString() {
            return "Action{" +
                    "type='" + type + '\'' +
                    ", targetId=" + targetId +
                    ", text='" + text + '\'' +
                    ", actedAt=" + actedAt +
                    '}';
        }
    }

    /*
    Fields of GCM
     */
    private static final String FIELD_SENDER = "sender";
    /**
     * Bundle keys read by newInstance. Each value is a separate JSON string, and the keys match
     * the SerializedName names of the fields below.
     */
    private static final String FIELD_RECIPIENT = "recipient";
    private static final String FIELD_ACTION = "action";

    /**
     * Object fields
     */
    @SerializedName("sender")
    public final Sender sender;
    @SerializedName("recipient")
    public final Recipient recipient;
    @SerializedName("action")
    public final Action action;

    /**
     * Private, so newInstance is the only way to get an instance; the three parts are stored
     * exactly as Gson returned them.
     */
    private GCMMessage(Sender sender, Recipient recipient, Action action) {
        this.sender = sender;
        this.recipient = recipient;
        this.action = action;
    }

    /**
     * Parses the three parts one at a time with one Gson instance, so each extra must be a JSON
     * object for its own class, not one combined document.
     */
    public static Option<GCMMessage> newInstance(Bundle extras) {
        try {
            String senderStr = extras.getString(FIELD_SENDER);
            String recipientStr = extras.getString(FIELD_RECIPIENT);
            String actionStr = extras.getString(FIELD_ACTION);

            Gson gson = new Gson();

            Sender sender = gson.fromJson(senderStr, Sender.class);
            Recipient recipient = gson.fromJson(recipientStr, Recipient.class);
            Action action = gson.fromJson(actionStr, Action.class);

            return Option.Some(new GCMMessage(sender, recipient, action));

        } catch (Exception e) {
            // Any exception is logged here and turned into None. This includes the
            // NullPointerException from a null extras and a Gson error on malformed JSON.
            ErrorHandler.logError(TAG, e);
        }

        return Option.None();
    }

    public Option<String> getNotificationMessage() {
        // Reads action.type, sender.name and action.text from the parsed parts, so both action and
        // sender must be present.
        return getNotificationMessage(action.type, sender.name, action.text);
    }

    /**
     * For type "reply-my" with username "A" and value "hi", the sentence starts with "A 님이" and
     * ends with "hi" in double quotes. "like" and "scrap" ignore value, and "calligraphy" ignores
     * both username and value.
     */
    public static Option<String> getNotificationMessage(String type, String username, String value) {
        String message = null;
        switch (type) {
            case Action.ReplyWith:
                message = username + " 님이 새로운 댓글을 달았습니다. \""+value+"\"";
                break;
            case Action.ReplyMy:
                message = username + " 님이 당신의 Chocollit에 댓글을 달았습니다. \""+value+"\"";
                break;
            case Action.Like:
                message = username + " 님이 당신의 Chocollit을 좋아합니다.";
                break;
            case Action.Scrap:
                message = username + " 님이 당신의 Chocollit을 기억했습니다.";
                break;
            case Action.EventCalligraphy:
                message = "축하합니다! Calligraphy 이벤트에 당첨되셨습니다.";

        }

        // An unknown type leaves message null, so a type such as "follow" returns None rather than
        // an empty string.
        return Option.fromNullable(message);
    }

    public Action getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "ChocoGCM{" +
                "sender=" + sender +
                ", recipient=" + recipient +
                ", action=" + action +
                '}';
    }
}
