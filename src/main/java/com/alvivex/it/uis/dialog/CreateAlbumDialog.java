/*
 * Creates an album from a title and a description and adds the result to the album list that
 * opened the dialog. The constructor accepts any RecyclerView adapter but keeps it only if it is
 * one of two album adapter types. It then inflates the two input fields into the content area and
 * sets no title or button text. positiveAction requires a non-blank title and sends both trimmed
 * values to AlbumManager.createAlbum off the main thread. On the main thread it appends the new
 * AlbumInfo to the stored adapter, then closes the dialog.
 */
package com.alvivex.it.uis.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.alvivex.it.R;
import com.alvivex.it.actors.AlbumManager;
import com.alvivex.it.models.domain.AlbumInfo;
import com.alvivex.it.uis.adapter.AlbumRecyclerAdapterCollectSnapshot;
import com.alvivex.it.uis.adapter.AlbumRecyclerAdapterUserProfile;
import com.alvivex.it.utils.ErrorHandler;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateAlbumDialog extends ChocollitStyleDialog {
    String TAG = getClass().getName();

    AlbumRecyclerAdapterCollectSnapshot albumRecyclerAdapterCollectSnapshot;
    AlbumRecyclerAdapterUserProfile albumRecyclerAdapterUserProfile;

    EditText edit_album_title;
    EditText edit_album_detail;

    public CreateAlbumDialog(Context context) {
        super(context);
    }

    public CreateAlbumDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreateAlbumDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CreateAlbumDialog(Context context, AlertDialog dialog, RecyclerView.Adapter adapter) {
        super(context, dialog);

        // At most one field is set; an adapter of any other type leaves both null, and the album
        // is then created without any list being updated.
        if (adapter instanceof AlbumRecyclerAdapterCollectSnapshot) {
            this.albumRecyclerAdapterCollectSnapshot = (AlbumRecyclerAdapterCollectSnapshot) adapter;
        } else if (adapter instanceof AlbumRecyclerAdapterUserProfile) {
            this.albumRecyclerAdapterUserProfile = (AlbumRecyclerAdapterUserProfile) adapter;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_create_album, null, false);

        edit_album_title = (EditText) contentView.findViewById(R.id.edit_album_title);
        edit_album_detail = (EditText) contentView.findViewById(R.id.edit_album_detail);

        this.setContent(contentView);
    }

    @Override
    public void positiveAction() {
        // The title is trimmed before the check, so a title of only spaces is rejected; for
        // example "  Trip " passes and is sent as "Trip".
        if (edit_album_title.getText().toString().trim().isEmpty()) {
            ErrorHandler.showToast("앨범 제목을 입력해 주세요");
        } else {
            showLoadingVIew();

            String albumTitle = edit_album_title.getText().toString().trim();
            // The description may be empty; only the title is required.
            String albumDetail = edit_album_detail.getText().toString().trim();

            AlbumManager albumManager = new AlbumManager();
            albumManager.createAlbum(albumTitle, albumDetail)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AlbumInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The dialog stays open with its inputs, so the user can edit them and
                            // try again.
                            hideLoadingView();
                            ErrorHandler.showToast("앨범 생성 실패");
                        }

                        @Override
                        public void onNext(AlbumInfo albumInfo) {
                            // Each adapter type has its own add method, so the stored field
                            // decides which one is called; the snapshot-collecting adapter is
                            // checked first.
                            if (albumRecyclerAdapterCollectSnapshot != null) {
                                albumRecyclerAdapterCollectSnapshot.addMyAlbum(albumInfo);
                            } else if (albumRecyclerAdapterUserProfile != null) {
                                albumRecyclerAdapterUserProfile.addAlbumInfo(albumInfo);
                            }
                            dismissDialog();
                        }
                    });
        }
    }
}
