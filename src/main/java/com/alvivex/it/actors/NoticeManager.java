/*
 * Forwards notice actions to an API client chosen once at construction from the user current at
 * that moment: the user's own client if signed in, else a client built from None. The actions are
 * posting, deleting and listing replies, and liking, unliking and listing likes. Each method
 * returns the client's Observable untouched, with no caching or transformation.
 */
package com.alvivex.it.actors;

import com.alvivex.it.models.domain.LikeInfo;
import com.alvivex.it.models.domain.ReplyInfo;
import com.alvivex.it.services.api.APIClient;
import com.alvivex.it.utils.Option;

import java.util.List;

import rx.Observable;

public class NoticeManager {
    private final String TAG = getClass().getSimpleName();

    private final Option<User> user = MyApplication.getCurrentUser();
    private final APIClient apiClient;

    public NoticeManager() {
        if (user.isDefined()) {
            apiClient = user.get().getApiClient();
        } else {
            apiClient = new APIClient(user);
        }
    }

    public Observable<ReplyInfo> postReplyNotice(String notice_id, String text) {
        return apiClient.call.postReplyNotice(notice_id, text);
    }

    public Observable<Void> deleteReplyNotice(String notice_id, String reply_id) {
        return apiClient.call.deleteReplyNotice(notice_id, reply_id);
    }

    /**
     * referenceTime, size and isDESC reach the API unchanged; this class applies no paging or
     * ordering of its own.
     */
    public Observable<List<ReplyInfo>> getRepliesOfNotice(String notice_id, long referenceTime, int size, boolean isDESC) {
        return apiClient.call.getRepliesOfNotice(notice_id, referenceTime, size, isDESC);
    }

    public Observable<LikeInfo> likeNotice(String notice_id) {
        return apiClient.call.likeNotice(notice_id);
    }

    public Observable<Void> cancelLikeNotice(String notice_id) {
        return apiClient.call.cancelLikeNotice(notice_id);
    }

    public Observable<List<LikeInfo>> getLikeInfoListNotice(String notice_id, long referenceTime, int size, boolean isDESC) {
        return apiClient.call.getLikeInfoListNotice(notice_id, referenceTime, size, isDESC);
    }
}
