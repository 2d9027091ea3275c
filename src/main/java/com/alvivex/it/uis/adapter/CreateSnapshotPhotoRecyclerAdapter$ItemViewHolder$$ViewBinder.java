/*
 * Copies views from an inflated photo-cell layout into a
 * CreateSnapshotPhotoRecyclerAdapter.ItemViewHolder, and clears them again. bind looks up each id
 * in source through the finder and casts to ImageView where the field has that type. unbind sets
 * the same seven fields back to null.
 */
package com.alvivex.it.uis.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class CreateSnapshotPhotoRecyclerAdapter$ItemViewHolder$$ViewBinder<T extends CreateSnapshotPhotoRecyclerAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView fails when source has no view with that id, and the quoted text names
     * the field in the failure. Lookups run one at a time through the shared local, so a failure
     * stops binding partway and leaves the earlier fields already set.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.part_photo_create_snapshot_list_item, "field 'part_photo_create_snapshot_list_item'");
        target.part_photo_create_snapshot_list_item = view;
        view = finder.findRequiredView(source, R.id.img_photo_create_snapshot_list_item, "field 'img_photo_create_snapshot_list_item'");
        target.img_photo_create_snapshot_list_item = finder.castView(view, R.id.img_photo_create_snapshot_list_item, "field 'img_photo_create_snapshot_list_item'");
        view = finder.findRequiredView(source, R.id.progress_upload_create_snapshot_list_item, "field 'progress_upload_create_snapshot_list_item'");
        target.progress_upload_create_snapshot_list_item = view;
        view = finder.findRequiredView(source, R.id.btn_retry_upload_create_snapshot_list_item, "field 'btn_retry_upload_create_snapshot_list_item'");
        target.btn_retry_upload_create_snapshot_list_item = view;
        view = finder.findRequiredView(source, R.id.img_check_create_snapshot_list_item, "field 'img_check_create_snapshot_list_item'");
        target.img_check_create_snapshot_list_item = finder.castView(view, R.id.img_check_create_snapshot_list_item, "field 'img_check_create_snapshot_list_item'");
        view = finder.findRequiredView(source, R.id.img_selected_photo_create_snapshot_list_item, "field 'img_selected_photo_create_snapshot_list_item'");
        target.img_selected_photo_create_snapshot_list_item = finder.castView(view, R.id.img_selected_photo_create_snapshot_list_item, "field 'img_selected_photo_create_snapshot_list_item'");
        // The field part_plus_create_snapshot_list_item takes the view with id
        // img_plus_create_snapshot_list_item, which matches the @Bind on that field in the holder.
        view = finder.findRequiredView(source, R.id.img_plus_create_snapshot_list_item, "field 'part_plus_create_snapshot_list_item'");
        target.part_plus_create_snapshot_list_item = finder.castView(view, R.id.img_plus_create_snapshot_list_item, "field 'part_plus_create_snapshot_list_item'");
    }

    /**
     * Nulling every field drops the holder's references to the cell's views, so any view field
     * read after this is null.
     */
    @Override public void unbind(T target) {
        target.part_photo_create_snapshot_list_item = null;
        target.img_photo_create_snapshot_list_item = null;
        target.progress_upload_create_snapshot_list_item = null;
        target.btn_retry_upload_create_snapshot_list_item = null;
        target.img_check_create_snapshot_list_item = null;
        target.img_selected_photo_create_snapshot_list_item = null;
        target.part_plus_create_snapshot_list_item = null;
    }
}
