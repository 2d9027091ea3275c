/*
 * Backs a RecyclerView of photos being prepared as snapshots and keeps two lists in step, one
 * EditablePhoto and one SnapshotUpload per position. Add, remove and replace calls change the
 * lists. changeSelected then hands the chosen position and its SnapshotUpload to the owning
 * CreateSnapshotListActivity and rebinds every cell. Below MyApplication.MAX_UPLOAD_SNAPSHOT_COUNT
 * an extra trailing cell opens the activity's camera view for a new photo. Each photo cell either
 * follows its photo's upload state or shows its URL-loading state, and its clicks select, edit or
 * remove that position.
 */
package com.alvivex.it.uis.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.models.domain.EditablePhoto;
import com.alvivex.it.models.domain.SnapshotUpload;
import com.alvivex.it.uis.activity.CreateSnapshotListActivity;
import com.alvivex.it.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateSnapshotPhotoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = getClass().getName();

    /**
     * Index i in this list and in snapshotUploadArrayList describe the same snapshot. Every add
     * and remove touches both lists, while setEditablePhoto swaps only the photo.
     */
    List<EditablePhoto> editablePhotoArrayList = new ArrayList<>();
    List<SnapshotUpload> snapshotUploadArrayList = new ArrayList<>();
    CreateSnapshotListActivity activity;
    /**
     * Fixed cell height in pixels, read from the dimension resource; onBindViewHolder derives each
     * photo's width from it.
     */
    float photoHeight = 0;
    /**
     * -1 means nothing is selected, and removing the last photo returns it to -1.
     */
    int selectedIndex = -1;

    public CreateSnapshotPhotoRecyclerAdapter(CreateSnapshotListActivity activity) {
        this.activity = activity;
        photoHeight = activity.getResources().getDimension(R.dimen.create_snapshot_photo_height);
    }

    /**
     * The new photo's upload starts at once and the photo becomes the selection. The size check
     * runs after the add, so the limit toast appears on the add that reaches the maximum. With a
     * limit of 5, the fifth add shows it and getItemCount then drops the trailing add cell.
     */
    public void addEditablePhoto(EditablePhoto e) {
        editablePhotoArrayList.add(e);
        snapshotUploadArrayList.add(new SnapshotUpload());
        editablePhotoArrayList.get(editablePhotoArrayList.size() - 1).startUpload();
        changeSelected(editablePhotoArrayList.size() - 1);

        if (editablePhotoArrayList.size() >= MyApplication.MAX_UPLOAD_SNAPSHOT_COUNT)
            ErrorHandler.showToast("스냅샷은 한번에 최대 " + MyApplication.MAX_UPLOAD_SNAPSHOT_COUNT + "개까지 등록 가능합니다");

        activity.checkUploadButton();
    }

    /**
     * The selection stays at the same position when a photo follows it, otherwise it moves back
     * one. With 3 photos, removing index 2 leaves 2 and selects index 1. Removing the only photo
     * gives min(0, -1) = -1, which passes a null SnapshotUpload to the activity.
     */
    public void removeEditablePhoto(int index) {
        editablePhotoArrayList.remove(index);
        snapshotUploadArrayList.remove(index);
        changeSelected(Math.min(index, editablePhotoArrayList.size() - 1));

        activity.checkUploadButton();
    }

    /**
     * Unlike addEditablePhoto, this starts no uploads. It selects position 0 even when there are
     * no photos, and in that case the index is out of range and the activity gets a null
     * SnapshotUpload.
     */
    public void addEditablePhotoList(ArrayList<EditablePhoto> list) {
        for (EditablePhoto e : list) {
            editablePhotoArrayList.add(e);
            snapshotUploadArrayList.add(new SnapshotUpload());
        }

        changeSelected(0);
        activity.checkUploadButton();
    }

    /**
     * The old photo's upload stops before the photo is replaced, then the new photo's upload
     * starts. The position keeps its existing SnapshotUpload.
     */
    public void setEditablePhoto(int index, EditablePhoto e) {
        editablePhotoArrayList.get(index).stopUpload();
        editablePhotoArrayList.set(index, e);
        editablePhotoArrayList.get(index).startUpload();
        changeSelected(index);
    }

    /**
     * activity.saveCurrentInfo runs before selectedIndex changes, so it still sees the previous
     * selection. The activity then gets the new index and its SnapshotUpload, which is null for an
     * out-of-range index, and notifyDataSetChanged rebinds every cell so the highlight moves.
     */
    public void changeSelected(int index) {
        activity.saveCurrentInfo();
        selectedIndex = index;
        activity.setSnapshotUploadInfo(selectedIndex, getSelectedSnapshotUpload());
        notifyDataSetChanged();
    }

    public int getEditablePhotoCount() {
        return editablePhotoArrayList.size();
    }

    /**
     * Below the limit, one extra position is counted for the add cell. With 3 photos this returns
     * 4, and position 3 maps to a null item. At or above the limit it equals the photo count.
     */
    public int getItemCount() {
        return editablePhotoArrayList.size() >= MyApplication.MAX_UPLOAD_SNAPSHOT_COUNT ?
                editablePhotoArrayList.size() :
                editablePhotoArrayList.size() + 1;
    }

    public EditablePhoto getItem(int pos) {
        return pos < editablePhotoArrayList.size() ? editablePhotoArrayList.get(pos) : null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public SnapshotUpload getSelectedSnapshotUpload() {
        return (selectedIndex >= 0 && selectedIndex < snapshotUploadArrayList.size()) ?
                snapshotUploadArrayList.get(selectedIndex) :
                null;
    }

    /**
     * Returns the first position whose photo is not uploaded, or -1 when all photos are uploaded
     * or there are none.
     */
    public int getUploadingPhotoSnapshotIndex() {
        for (int i = 0; i < editablePhotoArrayList.size(); ++i)
            if (!editablePhotoArrayList.get(i).isUploaded())
                return i;

        return -1;
    }

    /**
     * Same scan over the SnapshotUpload list: the first entry not ready to upload, or -1.
     */
    public int getUnfilledSnapshotIndex() {
        for (int i = 0; i < snapshotUploadArrayList.size(); ++i)
            if (!snapshotUploadArrayList.get(i).isReadyToUpload())
                return i;

        return -1;
    }

    /**
     * Returns the adapter's own list rather than a copy, and its positions match
     * editablePhotoArrayList.
     */
    public List<SnapshotUpload> getSnapshotUploadArrayList() {
        return snapshotUploadArrayList;
    }

    /**
     * Unlike getItem, an index past the end throws IndexOutOfBoundsException instead of returning
     * null.
     */
    public EditablePhoto getEditablePhoto(int pos) {
        return editablePhotoArrayList.get(pos);
    }

    /**
     * Add cells and photo cells share one layout, and onBindViewHolder shows one part or the
     * other.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder(ViewGroup, viewType: " + viewType + ")");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_create_snapshot_photo, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        final ItemViewHolder holder = (ItemViewHolder) vh;
        final EditablePhoto e = getItem(position);
        // The holder may have shown another photo, so that photo's upload state stops reaching it.
        if (holder.uploadStateSubscription != null) holder.uploadStateSubscription.unsubscribe();

        // The add cell shows the plus image the activity picks for this position. Its click opens
        // the camera view with index -1 and a fresh EditablePhoto, whereas the edit menu below
        // passes the cell's position and its existing photo.
        if (e == null) {
            holder.part_photo_create_snapshot_list_item.setVisibility(View.GONE);
            holder.part_plus_create_snapshot_list_item.setVisibility(View.VISIBLE);
            holder.part_plus_create_snapshot_list_item.setImageResource(activity.getResIdOfPlus(position));

            holder.part_plus_create_snapshot_list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startCameraView(-1, new EditablePhoto());
                }
            });
        } else {
            holder.part_photo_create_snapshot_list_item.setVisibility(View.VISIBLE);
            holder.part_plus_create_snapshot_list_item.setVisibility(View.GONE);

            // Only the selected cell gets the activity's colour for its position. All other cells
            // are reset to transparent, because holders are reused across positions.
            if (selectedIndex == position)
                holder.img_selected_photo_create_snapshot_list_item.setBackgroundColor(activity.getColorOfItem(position));
            else
                holder.img_selected_photo_create_snapshot_list_item.setBackgroundColor(Color.TRANSPARENT);

            // The check image comes from the activity when this position's SnapshotUpload is ready
            // to upload; otherwise the off image is shown.
            if (snapshotUploadArrayList.get(position).isReadyToUpload())
                holder.img_check_create_snapshot_list_item.setImageResource(activity.getResIdOfCheck(position));
            else
                holder.img_check_create_snapshot_list_item.setImageResource(R.drawable.create_snapshot_check_off);

            if (e.getFilteredPhoto().isDefined()) {
                holder.img_photo_create_snapshot_list_item.setImageBitmap(e.getFilteredPhoto().get());

                // Width is the fixed height divided by the adjusted ratio. With photoHeight 300
                // and a ratio of 0.75 the cell is 400 px wide, at full parent height.
                float photoRatio = MyApplication.getAdjustedPhotoRatio(e.getPhotoRatio());
                holder.img_photo_create_snapshot_list_item.setLayoutParams(
                        new RelativeLayout.LayoutParams((int) (photoHeight / photoRatio), ViewGroup.LayoutParams.MATCH_PARENT));


                // Upload state is subscribed again on every bind of this photo, in place of the
                // holder's earlier subscription. Updates are observed on the main thread because
                // they touch views.
                holder.uploadStateSubscription = e.getUploadState().subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Integer>() {
                            @Override
                            public void onCompleted() {
                                holder.progress_upload_create_snapshot_list_item.setVisibility(View.GONE);
                                holder.btn_retry_upload_create_snapshot_list_item.setVisibility(View.GONE);
                                holder.img_check_create_snapshot_list_item.setVisibility(View.VISIBLE);
                            }

                            // onError only logs, so the progress, retry and check views stay as
                            // the last onNext left them.
                            @Override
                            public void onError(Throwable e) {
                                ErrorHandler.logError(TAG, e);
                            }

                            @Override
                            public void onNext(Integer progress) {
                                // A value of 0 or more shows the progress view. A negative value
                                // swaps it for the retry button, whose click starts this same
                                // photo's upload again.
                                if (progress < 0) { // negative: upload failed
                                    holder.progress_upload_create_snapshot_list_item.setVisibility(View.GONE);
                                    holder.btn_retry_upload_create_snapshot_list_item.setVisibility(View.VISIBLE);
                                    holder.img_check_create_snapshot_list_item.setVisibility(View.GONE);

                                    holder.btn_retry_upload_create_snapshot_list_item
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    e.startUpload();
                                                }
                                            });
                                } else {
                                    holder.progress_upload_create_snapshot_list_item.setVisibility(View.VISIBLE);
                                    holder.btn_retry_upload_create_snapshot_list_item.setVisibility(View.GONE);
                                    holder.img_check_create_snapshot_list_item.setVisibility(View.GONE);
                                }
                            }
                        });

                // The long-press menu uses the position and photo captured at this bind.
                holder.part_photo_create_snapshot_list_item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        new AlertDialog.Builder(activity)
                                .setItems(new String[]{"사진 수정", "사진 삭제"}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Item 0 reopens the camera view for this position and
                                        // photo. Item 1 removes both lists' entries at this
                                        // position and moves the selection.
                                        switch (which) {
                                            case 0:
                                                activity.startCameraView(position, e);
                                                break;
                                            case 1:
                                                removeEditablePhoto(position);
                                                break;
                                        }
                                    }
                                })
                                .setNegativeButton("취소", null)
                                .show();

                        return true;
                    }
                });
            }

            // photo not available yet: show the state of loading it from its URL
            else {
                // The load state comes from the photo. 0 shows progress, a negative value shows a
                // retry that reloads from the URL through the activity, and a positive value calls
                // notifyDataSetChanged so every cell is bound again.
                if (e.getLoadBitmapFromUrlState() == 0) {
                    holder.progress_upload_create_snapshot_list_item.setVisibility(View.VISIBLE);
                    holder.btn_retry_upload_create_snapshot_list_item.setVisibility(View.GONE);
                    holder.img_check_create_snapshot_list_item.setVisibility(View.GONE);

                } else if (e.getLoadBitmapFromUrlState() < 0) {
                    holder.progress_upload_create_snapshot_list_item.setVisibility(View.GONE);
                    holder.btn_retry_upload_create_snapshot_list_item.setVisibility(View.VISIBLE);
                    holder.img_check_create_snapshot_list_item.setVisibility(View.GONE);

                    holder.btn_retry_upload_create_snapshot_list_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            e.retrySetOriginalPhotoFromURL(activity);
                        }
                    });
                } else if (e.getLoadBitmapFromUrlState() > 0) {
                    notifyDataSetChanged();
                }

                // Without a bitmap there is nothing to edit, so a long press shows a toast instead
                // of the menu.
                holder.part_photo_create_snapshot_list_item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ErrorHandler.showToast("사진을 먼저 불러와야 합니다");
                        return true;
                    }
                });
            }

            // A click selects this position through changeSelected, whether or not the photo has
            // loaded.
            holder.part_photo_create_snapshot_list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSelected(position);
                }
            });
        }
    }

    /**
     * Holds one cell's views, bound by ButterKnife in the constructor, plus the upload-state
     * subscription of the photo last bound to this holder.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final String TAG = getClass().getName();

        @Bind(R.id.img_plus_create_snapshot_list_item)
        ImageView part_plus_create_snapshot_list_item;

        @Bind(R.id.img_selected_photo_create_snapshot_list_item)
        ImageView img_selected_photo_create_snapshot_list_item;
        @Bind(R.id.img_check_create_snapshot_list_item)
        ImageView img_check_create_snapshot_list_item;
        @Bind(R.id.part_photo_create_snapshot_list_item)
        View part_photo_create_snapshot_list_item;

        @Bind(R.id.img_photo_create_snapshot_list_item)
        ImageView img_photo_create_snapshot_list_item;
        @Bind(R.id.progress_upload_create_snapshot_list_item)
        View progress_upload_create_snapshot_list_item;
        @Bind(R.id.btn_retry_upload_create_snapshot_list_item)
        View btn_retry_upload_create_snapshot_list_item;

        /**
         * Kept so the next onBindViewHolder on this holder can unsubscribe before binding another
         * photo. It is null until a loaded photo has been bound.
         */
        Subscription uploadStateSubscription;

        public ItemViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
