/*
 * Shows image URLs as photo cards and lets the user check up to
 * MyApplication.MAX_UPLOAD_SNAPSHOT_COUNT of them. Each bind loads the URL with Picasso straight
 * into the holder, which then sizes its own card from the bitmap. Each bind also sets a click
 * handler that toggles the URL in checkedImages and redraws. A holder's card width is fixed when
 * it is created, so setDisplayWidth changes the view type to force new holders with the new width.
 */
package com.alvivex.it.uis.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.utils.ErrorHandler;

import java.util.ArrayList;

public class WebScrapPhotoRecyclerViewAdapter extends RecyclerView.Adapter<WebScrapPhotoRecyclerViewHolder> {
    private final String TAG = getClass().getName();

    Context context;
    /**
     * Holds the URLs in the order they were added; adapter positions index this list.
     */
    ArrayList<String> imageURLs = new ArrayList<>();
    /**
     * Checked state is kept by URL string, so equal URLs in imageURLs share one checked state.
     */
    ArrayList<String> checkedImages = new ArrayList<>();
    /**
     * Stays 0 until setDisplayWidth runs, and holders created before then use their own default
     * width.
     */
    float displayWidth = 0;
    /**
     * Raised with each new width so that holders made with an older width are not reused.
     */
    int displayWidthViewType = 0;

    public WebScrapPhotoRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void addImageURL(String imageURL) {
        imageURLs.add(imageURL);
        notifyDataSetChanged();
    }

    public void setDisplayWidth(float listViewWidth) {
        // Half the list width minus three margins. For example, a 1080 px list with a 10 px margin
        // gives 540 − 30 = 510 px.
        this.displayWidth = (listViewWidth / 2) - (3 * context.getResources().getDimension(R.dimen.web_scrap_list_margin));
        // The width reaches holders only when they are created in onCreateViewHolder, so a new view
        // type makes the rebind create fresh holders.
        displayWidthViewType++;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same type for every position; it changes only when the width is updated.
        return displayWidthViewType;
    }

    public ArrayList<String> getCheckedImages() {
        // Returns the live list, not a copy, so later checks and unchecks show up in it.
        return checkedImages;
    }

    @Override
    public int getItemCount() {
        return imageURLs.size();
    }

    @Override
    public WebScrapPhotoRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.d(TAG, "onCreateViewHolder(ViewGroup, viewType: " + viewType + ")");
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycler_web_scrap_photo, viewGroup, false);
        // Passes in the width current at creation time, and the holder keeps it for its whole
        // life.
        return new WebScrapPhotoRecyclerViewHolder(view, displayWidth);
    }

    @Override
    public void onBindViewHolder(final WebScrapPhotoRecyclerViewHolder webScrapPhotoRecyclerViewHolder, int position) {
        Log.d(TAG, "onBindViewHolder(WebScrapPhotoRecyclerViewHolder, position: " + position + ")");
        final String imageURL = imageURLs.get(position);

        // The holder itself is the Picasso target, so it fills in its own image, size text and
        // height.
        Picasso.with(context).load(imageURL).into(webScrapPhotoRecyclerViewHolder);

        if(checkedImages.contains(imageURL)) {
            webScrapPhotoRecyclerViewHolder.img_check_web_scrap.setVisibility(View.VISIBLE);
            webScrapPhotoRecyclerViewHolder.card_view_web_scrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking removes the URL and redraws all items, so both the check mark and
                    // the click handler flip.
                    checkedImages.remove(imageURL);
                    notifyDataSetChanged();
                }
            });
        } else {
            webScrapPhotoRecyclerViewHolder.img_check_web_scrap.setVisibility(View.GONE);
            webScrapPhotoRecyclerViewHolder.card_view_web_scrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At or above the cap, the pick is refused with a toast and nothing changes.
                    if(checkedImages.size() >= MyApplication.MAX_UPLOAD_SNAPSHOT_COUNT) {
                        ErrorHandler.showToast("사진은 최대 9장까지 업로드 가능합니다.");
                    } else {
                        checkedImages.add(imageURL);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
