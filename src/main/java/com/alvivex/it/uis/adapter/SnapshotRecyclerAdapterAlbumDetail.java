/*
 * Feeds a staggered-grid RecyclerView for one album. Position 0 is a single header view built in
 * the constructor, and each later position shows the snapshot of one collection card. One extra
 * slot after the cards is a loading cell, or a full-width footer with a fixed message when loading
 * is off and there are no cards. Every mutator calls notifyDataSetChanged, so the whole list
 * rebinds. getItemCount and getItemViewType must agree on this slot layout, and onBindViewHolder
 * shifts positions by one for the header.
 */
package com.alvivex.it.uis.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvivex.it.R;
import com.alvivex.it.models.domain.AlbumInfo;
import com.alvivex.it.models.domain.CollectionCard;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.activity.AlbumDetailHeaderView;

import java.util.ArrayList;
import java.util.List;

public class SnapshotRecyclerAdapterAlbumDetail extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item
    String TAG = this.getClass().getName();
    private static final int TYPE_ITEM = 1;
    ArrayList<CollectionCard> collectionCardArrayList = new ArrayList<>();
    AlbumDetailHeaderView albumDetailHeaderView;
    /**
     * Starts true, so a new adapter shows the header plus one loading cell until
     * setShowLoading(false) is called.
     */
    boolean showLoading = true;

    public SnapshotRecyclerAdapterAlbumDetail(Context context) {
        this.context = context;
        // The header view is created once here and handed to the header holder, so later album
        // info lands in this same instance.
        this.albumDetailHeaderView = new AlbumDetailHeaderView(context);
    }

    /**
     * Copies the given cards into the adapter's own list, so later adds or removes on the argument
     * list are not seen.
     */
    public void setCollectionCardList(List<CollectionCard> collectionCardList) {
        collectionCardArrayList.clear();
        collectionCardArrayList.addAll(collectionCardList);

        notifyDataSetChanged();
    }

    /**
     * Appends after the existing cards with no duplicate filtering, so the order is the
     * concatenation of every batch added.
     */
    public void addCollectionCardList(List<CollectionCard> collectionCardList) {
        collectionCardArrayList.addAll(collectionCardList);

        notifyDataSetChanged();
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        notifyDataSetChanged();
    }

    /**
     * No notify is issued here; the change goes straight to the held header view instead of
     * through a rebind.
     */
    public void setAlbumInfo(AlbumInfo albumInfo) {
        albumDetailHeaderView.setAlbumInfo(albumInfo);
    }

    /**
     * Every card whose snapshot equals the argument, by SnapshotCard.equals, gets the new one, and
     * cards without a match are untouched. The log line reads the argument's item tag name before
     * any matching.
     */
    public void updateSnapshotCard(SnapshotCard snapshotCard) {
        Log.d("테스트", "업데이트 : " + snapshotCard.getItemTag().getName());
        for (CollectionCard collectionCard:collectionCardArrayList) {
            if(snapshotCard.equals(collectionCard.getSnapshotCard())) {
                collectionCard.setSnapshot(snapshotCard);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Matching cards keep their place with a null snapshot instead of being removed, so the item
     * count and positions do not change.
     */
    public void deleteSnapshotCard(SnapshotCard snapshotCard) {
        for (CollectionCard collectionCard:collectionCardArrayList) {
            if(snapshotCard.equals(collectionCard.getSnapshotCard())) {
                collectionCard.setSnapshot(null);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Gives collectedAt of the last card in list order, or the current clock time when the list is
     * empty.
     */
    public long getLastCollectionCollectedTime() {
        return collectionCardArrayList.size() > 0 ?
                collectionCardArrayList.get(collectionCardArrayList.size()-1).getCollectedAt() :
                System.currentTimeMillis();
    }

    Context context;

    /**
     * With loading on, the count is cards + 2 (header, cards, loading cell), so 3 cards give 5.
     * With loading off it is cards + 1 but never below 2, so 0 cards give max(1, 2) = 2: header
     * plus footer.
     */
    @Override
    public int getItemCount() {
        return showLoading?
                collectionCardArrayList.size()+2 :
                Math.max(collectionCardArrayList.size()+1, 2);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            // A slot past the cards stays an item while loading and is then drawn as the loading
            // cell. Only with loading off does it become the footer: with 0 cards, position 1
            // gives 0 < 0 false, so TYPE_FOOTER.
            if (position - 1 < collectionCardArrayList.size() || showLoading) {
                return TYPE_ITEM;
            } else {
                return TYPE_FOOTER;
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(albumDetailHeaderView);
        }
        if (viewType == TYPE_ITEM) {
            return SnapshotRecyclerViewHolder.createNew(parent);

        } else {
            return new FooterViewHolder(
                    LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.item_recycler_footer_text, parent, false));

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast requires a StaggeredGridLayoutManager. Params can be null before the view is
        // attached, so defaults are built then.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)
                holder.itemView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (holder instanceof HeaderViewHolder) {
            // Header and footer span every column; the return keeps the header out of the later
            // branches.
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
            return;
        }
        if (holder instanceof FooterViewHolder) {
            layoutParams.setFullSpan(true);

            holder.itemView.setLayoutParams(layoutParams);
        }
        if (holder instanceof SnapshotRecyclerViewHolder) {

            layoutParams.setFullSpan(false);
            holder.itemView.setLayoutParams(layoutParams);

            SnapshotRecyclerViewHolder snapshotHolder = (SnapshotRecyclerViewHolder) holder;
            // With 3 cards, position 4 gives 3, which is not below 3, so the loading cell is
            // drawn.
            if (position  - 1< collectionCardArrayList.size()) {
                snapshotHolder.setSnapshotInfo(context, collectionCardArrayList.get(position - 1).getSnapshotCard(), true);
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

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {

            super(itemView);
            ((TextView)itemView.findViewById(R.id.text_footer_view)).setText("앨범이 비어있습니다.");
        }
    }

}
