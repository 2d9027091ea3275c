/*
 * Feeds a RecyclerView with snapshot cards, each row sized from the photo's ratio and labelled
 * with its place tag and its distance from a target point. Callers replace, append, update or
 * delete cards and toggle a trailing loading row, and every such change calls notifyDataSetChanged
 * so the whole list rebinds. onBindViewHolder combines the card list, the half-screen item width
 * and the target coordinates, with calcDistance and getDistanceString turning a card's position
 * into a label. The target starts at MyApplication.getMyLatLngOrDefault(), and setTargetLatLng
 * moves it, which refreshes every distance label.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.activity.SnapshotDetailViewActivity;

import java.util.ArrayList;
import java.util.List;

public class SnapshotRecyclerAdapterMainNearby extends RecyclerView.Adapter<SnapshotRecyclerAdapterMainNearby.ItemViewHolder> {
    String TAG = getClass().getName();

    Context context;
    /**
     * Half the screen width in pixels; row height is this times the card's photo ratio, e.g. a
     * 1080 px screen gives 540, and a ratio of 1.5 then gives an 810 px tall row.
     */
    float itemWidth;
    double targetLat;
    double targetLong;

    /**
     * Adapter-owned list: set and add copy the caller's elements in, so later edits to the
     * caller's list do not reach it, but getSnapshotList hands out this same list.
     */
    List<SnapshotCard> snapshotCardArrayList = new ArrayList<>();
    boolean showLoading = false;

    public SnapshotRecyclerAdapterMainNearby(Context context) {
        this.context = context;
        this.itemWidth = context.getResources().getDisplayMetrics().widthPixels / 2f;

        targetLat = MyApplication.getMyLatLngOrDefault().latitude;
        targetLong = MyApplication.getMyLatLngOrDefault().longitude;
    }

    public void setTargetLatLng(LatLng targetLatLng){
        targetLat = targetLatLng.latitude;
        targetLong = targetLatLng.longitude;

        notifyDataSetChanged();
    }

    public void setSnapshotCardList(List<SnapshotCard> snapshotCardList) {
        snapshotCardArrayList.clear();
        snapshotCardArrayList.addAll(snapshotCardList);
        notifyDataSetChanged();
    }

    public void addSnapshotCardList(List<SnapshotCard> snapshotCardList) {
        snapshotCardArrayList.addAll(snapshotCardList);
        notifyDataSetChanged();
    }

    public void updateSnapshotCard(SnapshotCard snapshotCard) {
        // indexOf relies on SnapshotCard.equals, so the incoming card replaces the first stored
        // card it equals; a card not in the list is ignored and nothing is refreshed.
        int index = snapshotCardArrayList.indexOf(snapshotCard);
        if (index >= 0) {
            snapshotCardArrayList.set(index, snapshotCard);
            notifyDataSetChanged();
        }
    }

    public void deleteSnapshotCard(SnapshotCard snapshotCard) {
        snapshotCardArrayList.remove(snapshotCard);
        notifyDataSetChanged();
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra position past the cards is the loading row, e.g. 10 cards with showLoading
        // give 11 positions and position 10 binds as loading.
        return showLoading ? snapshotCardArrayList.size() + 1 : snapshotCardArrayList.size();
    }

    public List<SnapshotCard> getSnapshotList(){
        return snapshotCardArrayList;
    }

    public int getSnapshotCount(){
        return snapshotCardArrayList.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_snapshot_main, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Each branch sets both visibilities because one holder is recycled between card rows and
        // the loading row.
        if (position < snapshotCardArrayList.size()) {
            holder.part_snapshot_main_item.setVisibility(View.VISIBLE);
            holder.part_loading_snapshot_main_item.setVisibility(View.GONE);

            final SnapshotCard thisSnapshotCard = snapshotCardArrayList.get(position);

            //set basic
            holder.part_snapshot_main_item.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(itemWidth*thisSnapshotCard.getPhotoRatio())));
            // parseColor throws IllegalArgumentException if getColor returns a string it does not
            // accept as a colour.
            holder.image_photo_snapshot_main_item.setBackgroundColor(Color.parseColor(thisSnapshotCard.getColor()));
            thisSnapshotCard.getPhotoRequest(true).into(holder.image_photo_snapshot_main_item);
            holder.text_title_snapshot_main_item.setText(thisSnapshotCard.getItemTag().getName());
            String textPlace = context.getString(R.string.placetag_head) + thisSnapshotCard.getPlaceTag().getName() + " \u00b7 " + getDistanceString(thisSnapshotCard.getLatitude(), thisSnapshotCard.getLongitude());
            holder.text_distance_snapshot_main_item.setText(textPlace);

            //handle click
            holder.part_snapshot_main_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SnapshotDetailViewActivity.start(context, thisSnapshotCard);
                }
            });
        } else {
            holder.part_snapshot_main_item.setVisibility(View.GONE);
            holder.part_loading_snapshot_main_item.setVisibility(View.VISIBLE);
        }
    }

    private String getDistanceString(Double latA, Double longA){
        String result;
        int distance = calcDistance(latA, longA);

        // Only distances strictly above 1000 m are shown in whole kilometres, rounded half up:
        // 1111 becomes 1 and 1500 becomes 2, while exactly 1000 stays in metres.
        if(distance>1000){
            result = Math.round(distance/1000f) + context.getString(R.string.unit_km);
        } else {
            result = distance + context.getString(R.string.unit_m);
        }

        return result;
    }


    private int calcDistance(Double latA, Double longA){
        // Cosine of the central angle between the card and the target, by the spherical law of
        // cosines.
        Double theDistance = (Math.sin(Math.toRadians(latA)) * Math.sin(Math.toRadians(targetLat)) + Math.cos(Math.toRadians(latA)) * Math.cos(Math.toRadians(targetLat)) * Math.cos(Math.toRadians(longA - targetLong)));

        // acos gives the angle in radians and toDegrees converts it, then the two factors scale
        // degrees to metres: 0.01 degree gives 0.01 × 69.09 × 1609.3 ≈ 1111.9, truncated by
        // intValue to 1111. If rounding lifts the cosine above 1 for nearly equal points, acos
        // returns NaN and intValue yields 0.
        return ((Double)((Math.toDegrees(Math.acos(theDistance))) * 69.09 * 1609.3)).intValue();
    }


    /**
     * Holds the card section and the loading section of one row; both live in the same layout, and
     * onBindViewHolder shows one and hides the other.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.part_snapshot_main_item)
        View part_snapshot_main_item;
        @Bind(R.id.part_loading_snapshot_main_item)
        View part_loading_snapshot_main_item;

        @Bind(R.id.image_photo_snapshot_main_item)
        ImageView image_photo_snapshot_main_item;

        @Bind(R.id.text_title_snapshot_main_item)
        TextView text_title_snapshot_main_item;
        @Bind(R.id.text_distance_snapshot_main_item)
        TextView text_distance_snapshot_main_item;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
