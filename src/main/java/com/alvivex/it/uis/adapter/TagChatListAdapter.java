/*
 * Feeds comments to an Android list view, with an optional loading row at the top, and offers
 * long-press menus to copy a comment's text or delete your own comment. Lists passed to
 * setCommentInfoList and addOldCommentInfoList are reversed on the way in. Each
 * addOldCommentInfoList batch goes in front of the existing rows, and each addCommentInfo item
 * goes at the end; getLastCommentTime reads index 0. The haveMoreItem flag shifts every position
 * by one, so position 0 maps to a null item, which getView draws as the loading row. getView picks
 * one of three row layouts: the null item, a comment by the activity's current user, or anyone
 * else's comment.
 */
package com.alvivex.it.uis.adapter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.models.domain.CommentInfo;
import com.alvivex.it.uis.activity.TagChatActivity;
import com.alvivex.it.uis.dialog.CommentDeleteConfirmDialog;
import com.alvivex.it.uis.view.ChocollitCircleImageView;
import com.alvivex.it.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TagChatListAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    TagChatActivity tagChatActivity;
    List<CommentInfo> commentInfoList = new ArrayList<>();
    /**
     * While true, one extra row sits at position 0 and every comment row moves down by one. It
     * starts true, so the loading row shows until setHaveMoreItem(false) is called.
     */
    boolean haveMoreItem = true;
    /**
     * Only passed on, unchanged, to the delete confirmation dialog.
     */
    String placeObjectId;

    public TagChatListAdapter(TagChatActivity tagChatActivity, String placeObjectId) {
        mInflater = (LayoutInflater) tagChatActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.tagChatActivity = tagChatActivity;
        this.placeObjectId = placeObjectId;
    }

    /**
     * Reverses the given list in place and keeps that same list as the backing list, so the
     * caller's list is changed and shares state with this adapter. For example, [c3, c2, c1]
     * becomes [c1, c2, c3], and index 0 then holds c1.
     */
    public void setCommentInfoList(List<CommentInfo> commentInfoList) {
        Collections.reverse(commentInfoList);
        this.commentInfoList = commentInfoList;
        notifyDataSetChanged();
    }

    /**
     * Reverses the incoming page, appends the current items after it, and adopts the page list as
     * the backing list, so the new rows go above the existing ones. For example, current [c3, c4]
     * plus page [c2, c1] gives [c1, c2, c3, c4].
     */
    public void addOldCommentInfoList(List<CommentInfo> commentInfoList) {
        Collections.reverse(commentInfoList);
        commentInfoList.addAll(this.commentInfoList);
        this.commentInfoList = commentInfoList;
        notifyDataSetChanged();
    }

    /**
     * Appends at the end, below all existing rows.
     */
    public void addCommentInfo(CommentInfo commentInfo) {
        commentInfoList.add(commentInfo);
        notifyDataSetChanged();
    }

    public void removeCommentInfo(String commentId) {
        // List.remove drops the first element equal to a CommentInfo built from the id alone, so a
        // match relies on CommentInfo.equals. When nothing is equal, the list is unchanged, yet
        // the view is still refreshed.
        commentInfoList.remove(CommentInfo.createSimple(commentId));
        notifyDataSetChanged();
    }

    public long getLastCommentTime() {
        // Returns the commented time of index 0, the top comment row. With no comments it falls
        // back to the current time.
        return commentInfoList.size() > 0 ? commentInfoList.get(0).getCommentedAt() : System.currentTimeMillis();
    }

    public boolean isHaveMoreItem() {
        return haveMoreItem;
    }

    /**
     * Notifies the view because both the row count and the position-to-index mapping depend on
     * this flag.
     */
    public void setHaveMoreItem(boolean haveMoreItem) {
        this.haveMoreItem = haveMoreItem;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 5 comments with haveMoreItem true give 6 rows, and row 0 is the loading
        // row.
        return haveMoreItem? commentInfoList.size()+1: commentInfoList.size();
    }

    @Override
    public CommentInfo getItem(int position) {
        if(haveMoreItem) {
            // Converts the row position to a list index: position 3 becomes index 2, and position
            // 0 becomes -1.
            position = position - 1;
        }
        if(position < 0) {
            // Only the loading row reaches this branch, and getView treats the null as that row.
            return null;
        } else {
            return commentInfoList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        ViewHolder holder;
        // A fresh row is inflated and its holder is stored in the view's tag. A recycled row takes
        // its holder back from the tag instead of looking up its views again.
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_tag_chat_burble, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = ((ViewHolder) convertView.getTag());
        }

        final CommentInfo commentInfo = getItem(position);
        // A null item is the loading row. A comment goes to the right-hand bubble only when the
        // activity has a current user whose id equals the comment's user id; otherwise, including
        // when no user is defined, it goes to the left. Each branch sets the visibility of all
        // three parts, because a recycled row may still show another branch's part.
        if (commentInfo == null) {
            // loading burble
            holder.part_left_burble.setVisibility(View.GONE);
            holder.part_right_burble.setVisibility(View.GONE);
            holder.part_loading_tag_chat.setVisibility(View.VISIBLE);
        } else if(tagChatActivity.getCurrentUser().isDefined() && (tagChatActivity.getCurrentUser().get().getUserId().equals(commentInfo.getUserId()))) {
            // my burble
            holder.part_left_burble.setVisibility(View.GONE);
            holder.part_right_burble.setVisibility(View.VISIBLE);
            holder.part_loading_tag_chat.setVisibility(View.GONE);

            holder.text_content_right_burble.setText(commentInfo.getText());
            holder.text_date_right_burble.setText(DateTimeHelper.getEditingDay(commentInfo.getCommentedAt()));

            // The listener is replaced on every bind, so the menu acts on the comment now shown in
            // this row rather than one from an earlier use of the view.
            holder.part_right_burble.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(tagChatActivity)
                        .setItems(new CharSequence[]{"텍스트 복사", "한마디 삭제"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Item 0 copies the text. Any other index, which here can only be
                                // the second item, opens the delete confirmation.
                                switch (which) {
                                    case 0:
                                        copyText(commentInfo.getText());
                                        break;
                                    default:
                                        // An empty AlertDialog is built first and handed to the
                                        // confirmation view, together with this adapter, the place
                                        // id and the comment's uuid as a string. The view is then
                                        // set as the dialog's content.
                                        AlertDialog alertDialog = (new AlertDialog.Builder(tagChatActivity)).create();
                                        CommentDeleteConfirmDialog commentDeleteConfirmDialog = new CommentDeleteConfirmDialog(tagChatActivity, alertDialog, TagChatListAdapter.this, placeObjectId, commentInfo.getUuid().toString());
                                        alertDialog.setView(commentDeleteConfirmDialog);
                                        alertDialog.show();
                                        break;
                                }
                            }
                        })
                        .setNegativeButton("취소", null)
                        .show();
                    // Returning true marks the long press as handled.
                    return true;
                }
            });
        } else {
            // another burble
            holder.part_left_burble.setVisibility(View.VISIBLE);
            holder.part_right_burble.setVisibility(View.GONE);
            holder.part_loading_tag_chat.setVisibility(View.GONE);

            // load the commenter's profile photo
            commentInfo.getUserPhotoRequest().into(holder.img_profile_left_burble);

            holder.text_name_left_burble.setText(commentInfo.getUserName());
            holder.text_date_left_burble.setText(DateTimeHelper.getEditingDay(commentInfo.getCommentedAt()));
            holder.text_content_left_burble.setText(commentInfo.getText());

            // Other users' rows offer copy only, so the click handler ignores which item was
            // chosen.
            holder.part_left_burble.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(tagChatActivity)
                        .setItems(new CharSequence[]{"텍스트 복사"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                copyText(commentInfo.getText());
                            }
                        })
                        .setNegativeButton("취소", null)
                        .show();
                    return true;
                }
            });
        }

        return convertView;
    }

    /**
     * Puts the text on the system clipboard as a plain-text clip labelled copy_text, replacing the
     * current primary clip.
     */
    private void copyText(CharSequence targetText) {
        ClipboardManager clipboardManager = (ClipboardManager) tagChatActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("copy_text", targetText);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * Holds one row's views so that getView can reuse them through the view's tag. The constructor
     * has ButterKnife fill the annotated fields from the given row.
     */
    static class ViewHolder {
        @Bind(R.id.part_left_burble)          View part_left_burble;
        @Bind(R.id.img_profile_left_burble)   ChocollitCircleImageView img_profile_left_burble;
        @Bind(R.id.text_name_left_burble)     TextView text_name_left_burble;
        @Bind(R.id.text_date_left_burble)     TextView text_date_left_burble;
        @Bind(R.id.text_content_left_burble)  TextView text_content_left_burble;
        @Bind(R.id.part_right_burble)         View part_right_burble;
        @Bind(R.id.text_content_right_burble) TextView text_content_right_burble;
        @Bind(R.id.text_date_right_burble)    TextView text_date_right_burble;
        @Bind(R.id.part_loading_tag_chat)     View part_loading_tag_chat;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
