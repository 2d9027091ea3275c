/*
 * Shows the likes and replies of one snapshot in a single list. Position 0 is a like summary and
 * positions 1 to n are replies. While haveMoreItem is true, one extra last row shows a loading
 * indicator. The setters and the add and remove methods update the lists, report the new likes or
 * reply count to the owning ReplyActivity, and call notifyDataSetChanged. getView then picks one
 * of three parts of the same recycled row layout for each position, and long-pressing a reply
 * offers to copy its text, plus deletion through the activity when the reply belongs to myUserId.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.models.domain.LikeInfo;
import com.alvivex.it.models.domain.ReplyInfo;
import com.alvivex.it.uis.activity.ReplyActivity;
import com.alvivex.it.uis.activity.UserProfileActivity;
import com.alvivex.it.uis.view.ChocollitCircleImageView;
import com.alvivex.it.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ReplyListAdapter extends BaseAdapter {

    List<LikeInfo> likeInfoList = new ArrayList<>();
    List<ReplyInfo> replyInfoList = new ArrayList<>();

    /**
     * Starts true, so the loading row shows until setHaveMoreItem(false) is called.
     */
    boolean haveMoreItem = true;
    /**
     * Stays null until setMyUserId is called; while it is null, no reply offers deletion.
     */
    UUID myUserId;

    Context context;
    LayoutInflater mInflater;
    String snapshotId;

    /**
     * context is later cast to ReplyActivity, so it must be a ReplyActivity.
     */
    public ReplyListAdapter(Context context, String snapshotId) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.snapshotId = snapshotId;
    }

    public void setLikeInfoList(List<LikeInfo> likeInfoList) {
        // Keeps the caller's list itself, so later add and remove calls also change that list.
        this.likeInfoList = likeInfoList;
        changeLikeInfoOfActivity();
        notifyDataSetChanged();
    }

    public void addLikeInfo(LikeInfo likeInfo) {
        // Duplicates are detected through LikeInfo equality. A new like goes to the front, so its
        // user's name is listed first in the names row.
        if (!likeInfoList.contains(likeInfo)) {
            likeInfoList.add(0, likeInfo);
            changeLikeInfoOfActivity();
            notifyDataSetChanged();
        }
    }

    public void removeLikeInfo(LikeInfo likeInfo) {
        likeInfoList.remove(likeInfo);
        changeLikeInfoOfActivity();
        notifyDataSetChanged();
    }

    public void setReplyInfoList(List<ReplyInfo> replyInfoList) {
        // Reverse the received order
        Collections.reverse(replyInfoList);

        // Set item list
        this.replyInfoList = replyInfoList;

        changeReplyCountOfActivity();
        notifyDataSetChanged();
    }

    public void addReplyInfo(ReplyInfo replyInfo) {
        replyInfoList.add(replyInfo);
        changeReplyCountOfActivity();
        notifyDataSetChanged();
    }

    public void removeReplyInfo(String replyId) {
        // Removes by equality against a key object built from replyId alone, so only an entry that
        // equals that key is dropped.
        this.replyInfoList.remove(ReplyInfo.createSimple(replyId));
        changeReplyCountOfActivity();
        notifyDataSetChanged();
    }

    /**
     * Throws ClassCastException if the adapter was built with a context that is not a
     * ReplyActivity.
     */
    private void changeLikeInfoOfActivity() {
        ((ReplyActivity) context).changeLikeInfo(likeInfoList);
    }

    /**
     * Reports only the number of loaded replies, without counting the like row or the loading row.
     */
    private void changeReplyCountOfActivity() {
        ((ReplyActivity) context).changeReplyCount(replyInfoList.size());
    }

    public void setHaveMoreItem(boolean b) {
        this.haveMoreItem = b;
        notifyDataSetChanged();
    }

    public void setMyUserId(UUID userId) {
        this.myUserId = userId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 3 replies with more still to load give 5 rows: 0 likes, 1 to 3 replies, 4
        // loading. Without more to load, the same replies give 4 rows.
        return haveMoreItem ? replyInfoList.size() + 2 : replyInfoList.size() + 1; // plus likeInfo and loadingReply
    }

    @Override
    public ReplyInfo getItem(int position) {
        if (position == 0) { // first line was for likeInfo
            return null;
        } else {
            // Returns null for the loading row at position n+1, and getView uses that null to pick
            // the loading part.
            return position - 1 < replyInfoList.size() ? replyInfoList.get(position - 1): null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids are not used to tell rows apart, so every row reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Reuses a recycled row's holder from its tag, so inflating and binding happen once per
        // row view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_reply, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ReplyInfo replyInfo = getItem(position);

        if (position == 0) {
            // Each branch sets all three parts because a recycled row may previously have shown a
            // different kind of row.
            viewHolder.part_like_info.setVisibility(View.VISIBLE);
            viewHolder.part_reply_info.setVisibility(View.GONE);
            viewHolder.part_loading_reply.setVisibility(View.GONE);

            if (likeInfoList.size() == 0) {
                viewHolder.img_like_reply_item.setImageResource(R.drawable.snapshot_detail_like_off2);
                viewHolder.text_like_user_names.setTextColor(context.getResources().getColor(R.color.wp_gray_100));
                viewHolder.text_like_user_names.setText(R.string.message_please_press_like_button);
            } else {
                viewHolder.img_like_reply_item.setImageResource(R.drawable.snapshot_detail_like);
                viewHolder.text_like_user_names.setTextColor(context.getResources().getColor(R.color.main_red));

                // Joins the names with commas in list order; for example, A, B and C give "A, B,
                // C".
                String likeUserNames = likeInfoList.get(0).getUserName();
                for (int i = 1; i < likeInfoList.size(); i++) {
                    likeUserNames += ", " + likeInfoList.get(i).getUserName();
                }
                viewHolder.text_like_user_names.setText(likeUserNames);
            }
        } else if (replyInfo == null) {
            viewHolder.part_like_info.setVisibility(View.GONE);
            viewHolder.part_reply_info.setVisibility(View.GONE);
            viewHolder.part_loading_reply.setVisibility(View.VISIBLE);
        } else {
            viewHolder.part_like_info.setVisibility(View.GONE);
            viewHolder.part_reply_info.setVisibility(View.VISIBLE);
            viewHolder.part_loading_reply.setVisibility(View.GONE);

            replyInfo.getUserPhotoRequest().into(viewHolder.img_profile_reply);

            viewHolder.text_name_reply.setText(replyInfo.getUserName());
            viewHolder.text_date_reply.setText(DateTimeHelper.getEditingTime(replyInfo.getRepliedAt()));
            viewHolder.text_content_reply.setText(replyInfo.getText());

            // 유저 프로파일로 이동
            viewHolder.img_profile_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileActivity.start(context, replyInfo.getUserId(), replyInfo.getUserName());
                }
            });
            viewHolder.text_name_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileActivity.start(context, replyInfo.getUserId(), replyInfo.getUserName());
                }
            });

            viewHolder.part_reply_info.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only a reply whose user id equals myUserId gets the delete option. Other
                    // replies, and every reply while myUserId is null, get copy only. The options
                    // read "Copy text" and "Delete comment", and the negative button reads
                    // "Cancel".
                    if (myUserId == null || !myUserId.equals(replyInfo.getUserId())) {
                        new AlertDialog.Builder(context)
                                .setItems(new String[]{"텍스트 복사"}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        copyText(replyInfo.getText());
                                    }
                                })
                                .setNegativeButton("취소", null)
                                .show();
                    } else {
                        new AlertDialog.Builder(context)
                                .setItems(new String[]{"텍스트 복사", "댓글 삭제"}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        // Index 0 is copy; any other index can only be the second
                                        // item, which is delete.
                                        switch (which) {
                                            case 0:
                                                copyText(replyInfo.getText());
                                                break;
                                            default:
                                                ((ReplyActivity) context).showDeleteReplyDialog(replyInfo.getUuid().toString());
                                                break;
                                        }
                                    }
                                })
                                .setNegativeButton("취소", null)
                                .show();
                    }


                    // Returning true marks the long press as handled, so no click follows it.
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
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("copy_text", targetText);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Holds the views of all three row parts; they are bound once per inflated row and kept as
     * that row's tag.
     */
    static class ViewHolder {
        @Bind(R.id.part_like_info) View part_like_info;
        @Bind(R.id.part_like_list) View part_like_list;
        @Bind(R.id.img_like_reply_item) ImageView img_like_reply_item;
        @Bind(R.id.text_like_user_names) TextView text_like_user_names;

        @Bind(R.id.part_reply_info) View part_reply_info;
        @Bind(R.id.img_profile_reply) ChocollitCircleImageView img_profile_reply;
        @Bind(R.id.text_name_reply) TextView text_name_reply;
        @Bind(R.id.text_date_reply) TextView text_date_reply;
        @Bind(R.id.text_content_reply) TextView text_content_reply;
        @Bind(R.id.part_loading_reply) View part_loading_reply;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
