/*
 * Backs a staggered-grid RecyclerView: a full-width header view sits at position 0, each later
 * position shows one snapshot card, and while showLoading is set one loading cell follows the last
 * card. Callers clear, replace, append, update or remove cards through the adapter, and each of
 * these methods calls notifyDataSetChanged, except an update that finds no match. The single
 * header view is made in the constructor and handed out by getGalleryMainTitleView for direct
 * setup.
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

public class SnapshotRecyclerAdapterGalleryItemTag extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item
    String TAG = this.getClass().getName();
    private static final int TYPE_ITEM = 1;
    ArrayList<SnapshotCard> mySnapshotList = new ArrayList<>();
    private GalleryMainTitleViewHashTag galleryMainTitleView;
    /**
     * False at start, so the list ends at its last card until setShowLoading(true) is called.
     */
    boolean showLoading = false;

    public SnapshotRecyclerAdapterGalleryItemTag(Context context) {
        this.context = context;
        this.galleryMainTitleView = new GalleryMainTitleViewHashTag(context);
    }

    public GalleryMainTitleViewHashTag getGalleryMainTitleView() {
        return galleryMainTitleView;
    }

    public void clearSnapshotList() {
        mySnapshotList.clear();
        notifyDataSetChanged();
    }

    /**
     * The cards are copied into the adapter's list, so the caller's list can change afterwards
     * without affecting it.
     */
    public void setMySnapshotList(List<SnapshotCard> mySnapshotList) {
        this.mySnapshotList.clear();
        this.mySnapshotList.addAll(mySnapshotList);

        notifyDataSetChanged();
    }

    /**
     * New cards go after the current ones and are not checked for duplicates.
     */
    public void addMySnapshotList(List<SnapshotCard> mySnapshotList) {
        this.mySnapshotList.addAll(mySnapshotList);

        notifyDataSetChanged();
    }

    /**
     * Matching goes through SnapshotCard.equals via indexOf, so only the first equal card is
     * swapped. With no match the list stays as is and nothing is rebound.
     */
    public void updateSnapshotCard(SnapshotCard snapshotCard){
        int updateIndex = mySnapshotList.indexOf(snapshotCard);
        if(updateIndex >= 0) {
            mySnapshotList.set(updateIndex, snapshotCard);
            notifyDataSetChanged();
        }
    }

    /**
     * List.remove drops only the first equal card, and the rebind runs whether or not anything was
     * removed.
     */
    public void deleteSnapshotCard(SnapshotCard snapshotCard){
        mySnapshotList.remove(snapshotCard);
        notifyDataSetChanged();
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        notifyDataSetChanged();
    }

    /**
     * Uses the last card's takenAt, or the current clock time when there are no cards.
     */
    public long getLastSnapshotTime() {
        return mySnapshotList.size() > 0 ?
                mySnapshotList.get(mySnapshotList.size()-1).getTakenAt() :
                System.currentTimeMillis();
    }

    Context context;

    @Override
    public int getItemCount() {
        // One header slot plus the cards, plus one more slot while loading: 2 cards give 4 with
        // loading and 3 without.
        return showLoading? mySnapshotList.size()+2 : mySnapshotList.size()+1;
    }

    /**
     * Number of cards only, not counting the header or the loading slot.
     */
    public int getSnapshotCount(){
        return mySnapshotList.size();
    }


    /**
     * All positions except 0 use the item type, so the loading slot shares the snapshot holder.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(galleryMainTitleView);
        } else {
            return SnapshotRecyclerViewHolder.createNew(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Assumes the layout manager is a StaggeredGridLayoutManager; when no params exist yet,
        // full-width, wrap-content defaults are made.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)
                holder.itemView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (holder instanceof HeaderViewHolder) {
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }else{

            layoutParams.setFullSpan(false);
            holder.itemView.setLayoutParams(layoutParams);

            SnapshotRecyclerViewHolder snapshotHolder = (SnapshotRecyclerViewHolder) holder;
            // The header occupies position 0, hence the - 1: with 2 cards, position 3 gives 2,
            // which is not below 2, so it shows the loading view.
            if (position  - 1< mySnapshotList.size()) {
                snapshotHolder.setSnapshotInfo(context, mySnapshotList.get(position - 1), true);
            }else {
                snapshotHolder.setLoadingView();
            }
        }

    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {

            super(itemView);

        }

    }
}
