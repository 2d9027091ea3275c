/*
 * Shows and posts chat comments for one place. onCreate reads the place id and name from the
 * Intent, sets up the list adapter and loads the first page. Sending posts the typed text through
 * PlaceManager on a new thread and appends the returned comment on the main thread. Once the first
 * page arrives, scrolling to the top row fetches older pages keyed by the adapter's
 * getLastCommentTime. Both loaders share isLoading, so a page request is skipped while another is
 * in flight. currentUser is filled through onUserChanged from the base class's user stream.
 */
package com.alvivex.it.uis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.actors.PlaceManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.CommentInfo;
import com.alvivex.it.uis.adapter.TagChatListAdapter;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TagChatActivity extends UserBehaviorActivity {
    /**
     * Intent extra keys: without the object id, onCreate finishes the activity at once; the name
     * is used only for the header text.
     */
    public static String KEY_PLACE_OBJECT_ID = "KEY_PLACE_OBJECT_ID";
    public static String KEY_PLACE_NAME = "KEY_PLACE_NAME";

    @Bind(R.id.text_back_tag_chat) TextView text_back_tag_chat;
    @Bind(R.id.list_tag_chat) ListView list_tag_chat;
    @Bind(R.id.edit_tag_chat) EditText edit_tag_chat;
    @Bind(R.id.btn_send_tag_chat) Button btn_send_tag_chat;

    String TAG = getClass().getName();
    /**
     * Set through onUserChanged whenever the base class sees a user emission.
     */
    Option<User> currentUser;
    String objectId;
    TagChatListAdapter tagChatListAdapter;
    /**
     * Page size for each comment request; a page with at least this many items is read as "more
     * may exist".
     */
    int loadSize = 10;
    /**
     * True from the moment a page request is made until its onNext or onError runs, on the main
     * thread; both loaders return early while it is set.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeMint);
        setContentView(R.layout.activity_tag_chat);
        ButterKnife.bind(this);
        if(getIntent() == null || getIntent().getStringExtra(KEY_PLACE_OBJECT_ID) == null) {
            // Intent 생성 잘못되면 null 넘어올 수 있음
            finish();
        } else {
            objectId = getIntent().getStringExtra(KEY_PLACE_OBJECT_ID);
            String placeName = getIntent().getStringExtra(KEY_PLACE_NAME);
            text_back_tag_chat.setText("@" + placeName + getString(R.string.tag_chat));

            tagChatListAdapter = new TagChatListAdapter(this, objectId);
            list_tag_chat.setAdapter(tagChatListAdapter);
            // The adapter must already be attached here, because the first page's callback writes
            // into it.
            loadFirstCommentList();
        }
    }

    @Override
    void onUserChanged(Option<User> user) {
        currentUser = user;
    }

    public Option<User> getCurrentUser() {
        return currentUser;
    }

    @OnClick(R.id.btn_back_tag_chat)
    public void finishActivity() {
        finish();
    }

    @OnClick(R.id.btn_send_tag_chat)
    public void sendTagChat() {
        // Posting needs a signed-in user; otherwise a toast is shown, LoginActivity is opened and
        // nothing is sent.
        if(currentUser.isDefined()) {
            if (edit_tag_chat.getText().toString().isEmpty()) {
                ErrorHandler.showToast("한마디를 입력해 주세요");
            } else {
                // The button stays disabled until the post succeeds or fails, so repeated taps
                // cannot send the same text twice.
                btn_send_tag_chat.setEnabled(false);
                new PlaceManager().postComment(objectId, edit_tag_chat.getText().toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<CommentInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ErrorHandler.logError(TAG, e, "postComment");
                                ErrorHandler.showToast("서버오류");
                                btn_send_tag_chat.setEnabled(true);
                            }

                            @Override
                            public void onNext(CommentInfo commentInfo) {
                                // The input is cleared only on success, so after a server error
                                // the text stays for another try.
                                edit_tag_chat.setText("");
                                tagChatListAdapter.addCommentInfo(commentInfo);
                                btn_send_tag_chat.setEnabled(true);
                            }
                        });
            }
        } else {
            ErrorHandler.showToast(getString(R.string.message_you_have_to_login_first));
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
        }
    }

    private void loadFirstCommentList() {
        if(!isLoading) {
            isLoading = true;

            // The first request passes the current time in milliseconds, where loadMoreCommentList
            // passes the adapter's getLastCommentTime.
            new PlaceManager().getCommentList(objectId, System.currentTimeMillis(), loadSize, true)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<CommentInfo>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed first load only logs and clears the flag; no scroll
                            // listener is set, so older pages are never asked for.
                            ErrorHandler.logError(TAG, e);
                            isLoading = false;
                        }

                        @Override
                        public void onNext(List<CommentInfo> commentInfoList) {
                            // With loadSize 10, a page of 10 keeps paging open and a page of 7
                            // closes it; an exactly full last page costs one more request.
                            tagChatListAdapter.setHaveMoreItem(commentInfoList.size() >= loadSize);
                            tagChatListAdapter.setCommentInfoList(commentInfoList);
                            isLoading = false;

                            // Attached only after the first page arrives, so paging cannot start
                            // before the list has its first contents.
                            list_tag_chat.setOnScrollListener(new AbsListView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(AbsListView view, int scrollState) {

                                }

                                @Override
                                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                    // onScroll fires many times while the top row shows; the
                                    // isLoading and isHaveMoreItem checks keep this to one request
                                    // per page.
                                    if(firstVisibleItem == 0 && tagChatListAdapter.isHaveMoreItem() && !isLoading) {
                                        loadMoreCommentList();
                                    }
                                }
                            });
                        }
                    });
        }
    }

    private void loadMoreCommentList() {
        if(!isLoading) {
            isLoading = true;

            // Continues from the adapter's getLastCommentTime, so each request follows on from the
            // comments already shown.
            new PlaceManager().getCommentList(objectId, tagChatListAdapter.getLastCommentTime(), loadSize, true)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<CommentInfo>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ErrorHandler.logError(TAG, e);
                            isLoading = false;
                        }

                        @Override
                        public void onNext(List<CommentInfo> commentInfoList) {
                            tagChatListAdapter.setHaveMoreItem(commentInfoList.size() >= loadSize);
                            // Older comments are added through addOldCommentInfoList, unlike the
                            // first load, which replaces the whole list.
                            tagChatListAdapter.addOldCommentInfoList(commentInfoList);
                            isLoading = false;
                        }
                    });
        }
    }
}
