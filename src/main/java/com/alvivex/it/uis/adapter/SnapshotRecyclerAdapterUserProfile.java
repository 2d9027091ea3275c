/*
 * Lists snapshot cards below a header view in a StaggeredGridLayoutManager grid, with an optional
 * loading row at the end. Position 0 is always the header, a GalleryMainTitleViewHashTag built
 * once in the constructor and handed out by getGalleryMainTitleView. Every later position maps to
 * card index position - 1 or, past the cards, to the loading row. Card changes go through methods
 * that each refresh the whole list. onBindViewHolder makes the header span all grid columns and
 * each card or loading row take a single column.
 */
package com.alvivex.it.uis.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.view.GalleryMainTitleViewHashTag;

import java.util.ArrayList;
import java.util.List;

public class SnapshotRecyclerAdapterUserProfile extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String TAG = getClass().getName();

    Context context;

    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item
    private static final int TYPE_ITEM = 1;

    /**
     * Single header view instance; each HeaderViewHolder wraps this same object, so callers set
     * the header's content through getGalleryMainTitleView.
     */
    private GalleryMainTitleViewHashTag galleryMainTitleView;

    ArrayList<SnapshotCard> mySnapshotList = new ArrayList<>();

    boolean showLoading = false; //when more snapshot list loading..

    public SnapshotRecyclerAdapterUserProfile(Context context) {
        this.context = context;
        galleryMainTitleView = new GalleryMainTitleViewHashTag(context);
    }

    public GalleryMainTitleViewHashTag getGalleryMainTitleView() {
        return galleryMainTitleView;
    }

    public void clearSnapshotList() {
        this.mySnapshotList.clear();
        notifyDataSetChanged();
    }

    public void setMySnapshotList(List<SnapshotCard> mySnapshotList) {
        this.mySnapshotList.clear();
        this.mySnapshotList.addAll(mySnapshotList);
        notifyDataSetChanged();
    }

    public void addMySnapshotList(List<SnapshotCard> mySnapshotList) {
        this.mySnapshotList.addAll(mySnapshotList);
        notifyDataSetChanged();
    }

    public void updateSnapshotCard(SnapshotCard snapshotCard) {
        int index = mySnapshotList.indexOf(snapshotCard);
        if (index >= 0) {
            mySnapshotList.set(index, snapshotCard);
            notifyDataSetChanged();
        }
    }

    public void deleteSnapshotCard(SnapshotCard snapshotCard) {
        mySnapshotList.remove(snapshotCard);
        notifyDataSetChanged();
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        notifyDataSetChanged();
    }

    public long getLastSnapshotTime() {
        if (mySnapshotList.size() > 0)
            return mySnapshotList.get(mySnapshotList.size() - 1).getTakenAt();
        else
            return System.currentTimeMillis();
    }

    @Override
    public int getItemCount() {
        // One position for the header plus one for the loading row: 3 cards with showLoading give
        // 5 positions, 0 the header, 1 to 3 cards 0 to 2, and 4 the loading row.
        return showLoading ? mySnapshotList.size() + 2 : mySnapshotList.size() + 1;
    }

    public int getSnapshotCount() {
        return mySnapshotList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (viewType == TYPE_HEADER)?
                new HeaderViewHolder(galleryMainTitleView): SnapshotRecyclerViewHolder.createNew(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast needs the RecyclerView to use StaggeredGridLayoutManager, or a view carrying
        // other params throws ClassCastException; params may still be null, such as on the header
        // view built in code, so fresh ones are created below.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)viewHolder.itemView.getLayoutParams();

        if(layoutParams == null) {
            layoutParams = new StaggeredGridLayoutManager.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        }

        if (viewHolder instanceof HeaderViewHolder) {
            // Full span stretches the header across every column of the staggered grid.
            layoutParams.setFullSpan(true);
            viewHolder.itemView.setLayoutParams(layoutParams);
        } else {
            // Cleared explicitly so card and loading rows each occupy a single column.
            layoutParams.setFullSpan(false);
            viewHolder.itemView.setLayoutParams(layoutParams);
            SnapshotRecyclerViewHolder holder = (SnapshotRecyclerViewHolder) viewHolder;
            if (position - 1 < mySnapshotList.size()) { //size 차이는 구분자 때문
                final SnapshotCard mySnapshot = mySnapshotList.get(position - 1);
                holder.setSnapshotInfo(context, mySnapshot, true);
            } else {
                holder.setLoadingView();
            }
        }
    }

    /**
     * Plain holder around the shared header view; it binds nothing because the header's content is
     * set through getGalleryMainTitleView.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
