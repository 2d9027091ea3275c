/*
 * Lists snapshot cards with an optional loading row at the end, leaving row layout and binding to
 * SnapshotRecyclerViewHolder. Callers clear, replace, append, update or delete cards, each
 * followed by a full notifyDataSetChanged. getLastSnapshotTime reports the takenAt value of the
 * last card in the list.
 */
package com.alvivex.it.uis.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alvivex.it.models.domain.SnapshotCard;

import java.util.ArrayList;
import java.util.List;

public class SnapshotRecyclerAdapterSearchChocollit extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String TAG = getClass().getName();

    Context context;

    /**
     * Adapter-owned list; set and add copy the caller's elements into it.
     */
    ArrayList<SnapshotCard> mySnapshotList = new ArrayList<>();

    boolean showLoading = false; //when more snapshot list loading..

    public SnapshotRecyclerAdapterSearchChocollit(Context context) {
        this.context = context;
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
        // Matching uses SnapshotCard.equals; an unmatched card is ignored and nothing is
        // refreshed.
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

    /**
     * Returns takenAt of the card at the end of the list, the most recently appended one; with no
     * cards it returns System.currentTimeMillis() instead.
     */
    public long getLastSnapshotTime() {
        if (mySnapshotList.size() > 0)
            return mySnapshotList.get(mySnapshotList.size() - 1).getTakenAt();
        else
            return System.currentTimeMillis();
    }

    @Override
    public int getItemCount() {
        // With showLoading one position is added, e.g. 20 cards give 21 positions and position 20
        // gets setLoadingView.
        return showLoading ? mySnapshotList.size() + 1 : mySnapshotList.size();
    }

    public int getSnapshotCount(){
        return mySnapshotList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so every position uses this one holder type and the
        // card or loading state is chosen at bind time.
        return SnapshotRecyclerViewHolder.createNew(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SnapshotRecyclerViewHolder holder = (SnapshotRecyclerViewHolder) viewHolder;

        if (position < mySnapshotList.size()) { //bind snapshot
            final SnapshotCard thisSnapshotCard = mySnapshotList.get(position);
            holder.setSnapshotInfo(context, thisSnapshotCard, true);
        } else {
            holder.setLoadingView(); //show loading view
        }
    }
}
