/*
 * Shows snapshot photos that all share one fixed height, read from the
 * profile_hot_snapshot_list_height dimension, each photo as wide as its ratio allows.
 * setHotSnapshotList swaps in a new list and refreshes everything. onBindViewHolder sizes the
 * image, sets the card colour as its background, starts the card's photo request into it, and
 * opens SnapshotDetailViewActivity on click.
 */
package com.alvivex.it.uis.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.activity.SnapshotDetailViewActivity;

import java.util.ArrayList;
import java.util.List;

public class SnapshotRecyclerAdapterProfileHeader extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String TAG = getClass().getName();

    Context context;
    /**
     * Height in pixels shared by every photo, read once; getDimension returns it already scaled
     * for the screen density.
     */
    float listHeight;

    List<SnapshotCard> hotSnapshotList = new ArrayList<>();

    public SnapshotRecyclerAdapterProfileHeader(Context context){
        this.context = context;
        listHeight = context.getResources().getDimension(R.dimen.profile_hot_snapshot_list_height);
    }

    public void setHotSnapshotList(List<SnapshotCard> hotSnapshotList) {
        // Keeps the caller's list itself rather than copying it, so later changes the caller makes
        // to that list show up at the next refresh.
        this.hotSnapshotList = hotSnapshotList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return hotSnapshotList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_hot_snapshot, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder)viewHolder;

        final SnapshotCard snapshotCard = hotSnapshotList.get(position);

        //set Info
        holder.img_photo_hot_snapshot.setLayoutParams(new RelativeLayout.LayoutParams((int)(listHeight / snapshotCard.getPhotoRatio()), RelativeLayout.LayoutParams.MATCH_PARENT));
        holder.img_photo_hot_snapshot.setBackgroundColor(Color.parseColor(snapshotCard.getColor()));

        snapshotCard.getPhotoRequest(true).into(holder.img_photo_hot_snapshot);

        //set onClick
        holder.img_photo_hot_snapshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnapshotDetailViewActivity.start(context, snapshotCard);
            }
        });
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.img_photo_hot_snapshot)
        ImageView img_photo_hot_snapshot;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
