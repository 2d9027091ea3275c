/*
 * Shows album summaries in a RecyclerView, with one row per AlbumInfo, and a single loading row
 * while the list is empty. setAlbumInfoList swaps the list and refreshes everything. getItemCount
 * and onBindViewHolder both test the same emptiness, so the placeholder count and the content
 * drawn agree. Each row inflates one layout whose holder fields are filled through ButterKnife. A
 * tap on a filled row passes its AlbumInfo and the stored context to AlbumManager.
 */
package com.alvivex.it.uis.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.actors.AlbumManager;
import com.alvivex.it.models.domain.AlbumInfo;
import com.alvivex.it.uis.view.QuarterPhotoView;
import com.alvivex.it.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.List;

public class AlbumRecyclerAdapter extends RecyclerView.Adapter<AlbumRecyclerAdapter.ItemViewHolder> {

    String TAG = this.getClass().getName();

    Context context;
    /**
     * Starts empty, so the adapter shows its loading row before any data is set.
     */
    List<AlbumInfo> albumInfoList = new ArrayList<>();

    public AlbumRecyclerAdapter(Context context) {
        this.context = context;
    }


    /**
     * Keeps the given list by reference and redraws every row, not just the items that changed.
     */
    public void setAlbumInfoList(List<AlbumInfo> albumInfoList) {
        this.albumInfoList = albumInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reports one row when the list is empty so the loading placeholder has a slot. For
        // example, 0 albums give 1 row and 3 albums give 3.
        return albumInfoList.isEmpty() ? 1 : albumInfoList.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_album, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        // Both parts live in the same row layout and there is only one view type. Toggling their
        // visibility is what picks loading or content, and it also resets whatever a recycled
        // holder showed last.
        if (albumInfoList.isEmpty()) {
            holder.part_album_item.setVisibility(View.GONE);
            holder.part_loading_album_item.setVisibility(View.VISIBLE);
        } else {
            holder.part_album_item.setVisibility(View.VISIBLE);
            holder.part_loading_album_item.setVisibility(View.GONE);

            final AlbumInfo albumInfo = albumInfoList.get(position);
            holder.quarter_photo_album_item.setAlbumPhoto(albumInfo);
            // Concatenating an empty string makes setText receive a String holding the count.
            holder.text_count_album_item.setText(albumInfo.getCollectionCount() + "");
            holder.text_title_album_item.setText(albumInfo.getName());
            holder.text_detail_album_item.setText(albumInfo.getDescription());
            holder.text_date_album_item.setText(DateTimeHelper.getEditingDay(albumInfo.getLastUpdatedAt()));

            // The listener captures this row's final albumInfo. It is set again on every bind
            // because holders are reused across positions.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlbumManager.goToAlbumDetailActivity(context, albumInfo);
                }
            });
        }

    }

    /**
     * Holds the row's two alternative parts plus the album widgets. The constructor binds them
     * right after super, so they are set before onBindViewHolder reads them.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Bind(R.id.part_album_item)
        View part_album_item;
        @Bind(R.id.part_loading_album_item)
        View part_loading_album_item;

        @Bind(R.id.quarter_photo_album_item)
        QuarterPhotoView quarter_photo_album_item;
        @Bind(R.id.text_count_album_item)
        TextView text_count_album_item;
        @Bind(R.id.text_title_album_item)
        TextView text_title_album_item;
        @Bind(R.id.text_detail_album_item)
        TextView text_detail_album_item;
        @Bind(R.id.text_date_album_item)
        TextView text_date_album_item;


    }
}
