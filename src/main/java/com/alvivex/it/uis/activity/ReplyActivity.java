/*
 * Operations a reply screen provides: confirm deleting a reply, and update its reply count and
 * likes.
 */
package com.alvivex.it.uis.activity;

import com.alvivex.it.models.domain.LikeInfo;

import java.util.List;

public interface ReplyActivity {
    void showDeleteReplyDialog(String reply_id);
    void changeReplyCount(int mReplyCount);
    void changeLikeInfo(List<LikeInfo> info);
}
