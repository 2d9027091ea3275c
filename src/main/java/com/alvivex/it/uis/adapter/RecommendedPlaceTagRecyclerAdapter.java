/*
 * Filters a list of recommended place tags by the keyword typed in the upload screen and shows the
 * matches in a recycler, with a title row on top. setRecommendTagList copies in the candidates and
 * calls refreshList. refreshList rebuilds resultTagList, moves an exact name match to the front,
 * hides parentView when nothing matches and notifies the recycler. getItemCount and
 * onBindViewHolder then shift every adapter position by one for the title row, and tapping a tag
 * passes its name back to the activity.
 */
package com.alvivex.it.uis.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.alvivex.it.R;
import com.alvivex.it.models.domain.PlaceTag;
import com.alvivex.it.uis.activity.UploadSnapshotActivity;
import com.alvivex.it.utils.SoundSearcher;

import java.util.ArrayList;
import java.util.List;

public class RecommendedPlaceTagRecyclerAdapter extends RecyclerView.Adapter<RecommendedTagRecyclerViewHolder> {

    Context context;
    UploadSnapshotActivity uploadSnapshotActivity;
    View parentView;

    /**
     * Holds the full candidate set, while resultTagList holds the filtered subset that the rows
     * actually display.
     */
    ArrayList<PlaceTag> recommendTagList = new ArrayList<>();
    ArrayList<PlaceTag> resultTagList = new ArrayList<>();

    public RecommendedPlaceTagRecyclerAdapter(UploadSnapshotActivity activity, View parentView) {
        this.context = (Context) activity;
        this.uploadSnapshotActivity = activity;
        this.parentView = parentView;
    }

    public void setRecommendTagList(List<PlaceTag> recommendTagList) {
        // Copies into the adapter's own list, so later changes to the caller's list do not alter
        // the rows.
        this.recommendTagList.clear();
        this.recommendTagList.addAll(recommendTagList);
        refreshList();
    }

    public void refreshList() {
        // Reads the current keyword from the activity on each call, so this must be called again
        // whenever the keyword changes.
        String keyword = uploadSnapshotActivity.getPlaceTagKeyword();
        resultTagList.clear();
        PlaceTag sameTagWithKeyword = null;

        for (PlaceTag recommendTag : recommendTagList) {
            if (SoundSearcher.isSimpleMatch(recommendTag.getName(), keyword)) {
                resultTagList.add(recommendTag);
            }
            // When several tags share the keyword's exact name, the last one seen is the one kept.
            if (recommendTag.getName().equals(keyword)) {
                sameTagWithKeyword = recommendTag;
            }
        }

        // A tag equal to the keyword goes to the top of the result list.
        if (!keyword.equals("") && sameTagWithKeyword != null) {
            // Removing first keeps the tag from appearing twice. If the tag failed isSimpleMatch,
            // remove does nothing and the tag is still inserted at index 0.
            resultTagList.remove(sameTagWithKeyword);
            resultTagList.add(0, sameTagWithKeyword);
        }

        // parentView contains the whole list and is hidden when no tag matches.
        if (resultTagList.size() == 0) {
            parentView.setVisibility(View.GONE);
        } else {
            parentView.setVisibility(View.VISIBLE);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 3 matches give 4 rows, with row 0 as the title. No matches give 0 rows, so
        // a title is never shown on its own.
        return resultTagList.size() == 0 ? 0 : resultTagList.size() + 1; // +1 is title view
    }

    @Override
    public RecommendedTagRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_recommended_tag, parent, false);
        return new RecommendedTagRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecommendedTagRecyclerViewHolder holder, int i) {
        // Converts the adapter position to a list index, so adapter position 0 becomes -1, which
        // is the title row.
        int position = i - 1;

        if (position < 0) {
            // Both parts are set in each branch because holders are recycled between title rows
            // and tag rows.
            holder.part_title_recommend_tag.setVisibility(View.VISIBLE);
            holder.part_name_recommend_tag.setVisibility(View.GONE);
        } else {
            holder.part_title_recommend_tag.setVisibility(View.GONE);
            holder.part_name_recommend_tag.setVisibility(View.VISIBLE);

            final PlaceTag thisTag = resultTagList.get(position);

            holder.text_name_recommend_tag.setText(thisTag.getName());

            // On click item
            holder.text_name_recommend_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadSnapshotActivity.setPlaceTag(thisTag.getName());
                }
            });
        }
    }

    /**
     * Returns null when the activity has no selected location. Otherwise it formats the distance
     * to (latA, longA): 2500 m gives 2500 / 1000 = 2 by integer division followed by the km unit,
     * and 800 m gives 800 followed by the m unit.
     */
    private String getDistanceString(Double latA, Double longA) {
        LatLng selectedLatLng = uploadSnapshotActivity.getSelectedLatLng();

        if (uploadSnapshotActivity.getSelectedLatLng() == null) {
            return null;
        }

        int distance_int = calcDistance(latA, longA, selectedLatLng.latitude, selectedLatLng.longitude);

        String distance_text;
        if(distance_int > 1000) {
            distance_text = Math.round(distance_int / 1000) + context.getString(R.string.unit_km);
        } else {
            distance_text = distance_int + context.getString(R.string.unit_m);
        }

        return distance_text;
    }

    /**
     * Uses the spherical law of cosines to get the cosine of the central angle, and acos turns
     * that into degrees. The angle is then multiplied by 69.09 miles per degree and 1609.3 metres
     * per mile and truncated to whole metres. For example, points one degree of latitude apart on
     * the same meridian come out at about 111186 m.
     */
    private int calcDistance(Double latA, Double longA, double latB, double longB) {
        Double theDistance = (Math.sin(Math.toRadians(latA)) *
                        Math.sin(Math.toRadians(latB)) +
                        Math.cos(Math.toRadians(latA)) *
                        Math.cos(Math.toRadians(latB)) *
                        Math.cos(Math.toRadians(longA - longB)));

        return Double.valueOf((
                Math.toDegrees(Math.acos(theDistance)) * 69.09 * 1609.3 )).intValue();
    }
}
