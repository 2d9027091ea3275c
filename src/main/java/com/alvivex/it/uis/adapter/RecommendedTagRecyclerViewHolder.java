/*
 * Holds the views of one recommended-tag row: a title part, a tag-name part and the name text. The
 * constructor binds them from the inflated row, and the adapter toggles the two parts for each
 * position.
 */
package com.alvivex.it.uis.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;

public class RecommendedTagRecyclerViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.part_title_recommend_tag) View part_title_recommend_tag;
    @Bind(R.id.part_name_recommend_tag) View part_name_recommend_tag;
    @Bind(R.id.text_name_recommend_tag) TextView text_name_recommend_tag;

    public RecommendedTagRecyclerViewHolder(View v) {
        super(v);
        // Must run before the adapter reads any field, otherwise the fields stay null.
        ButterKnife.bind(this, v);
    }
}
