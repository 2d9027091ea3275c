/*
 * Holds one photo card and acts as its own Picasso target, so each load reports back to this
 * holder. The constructor fixes the card width. When the bitmap arrives, the photo area is resized
 * to keep the image's aspect ratio at that width, and the size text shows the pixel dimensions.
 * Before loading and on failure, the image is cleared and a status text is shown instead.
 */
package com.alvivex.it.uis.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.alvivex.it.R;

public class WebScrapPhotoRecyclerViewHolder extends RecyclerView.ViewHolder implements Target {
    private final String TAG = WebScrapPhotoRecyclerViewHolder.class.getSimpleName();

    @Bind(R.id.card_view_web_scrap)  View card_view_web_scrap;
    @Bind(R.id.part_photo_web_scrap) View part_photo_web_scrap;
    @Bind(R.id.img_photo_web_scrap)  ImageView img_photo_web_scrap;
    @Bind(R.id.img_check_web_scrap)  View img_check_web_scrap;
    @Bind(R.id.text_size_web_scrap)  TextView text_size_web_scrap;

    private float displayWidth;

    public WebScrapPhotoRecyclerViewHolder(View itemView, float displayWidth) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        if(displayWidth > 0) {
            this.displayWidth = displayWidth;
        } else {
            // When no width is given, uses 134 density-independent units converted to pixels with
            // the screen density.
            this.displayWidth = 134 * itemView.getResources().getDisplayMetrics().density;
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Height scales with the fixed width. For example, a width of 510 and an 800 x 600 bitmap
        // give 510 * 600 / 800 = 382.5, which is truncated to 382.
        int imageHeight = (int) ((displayWidth * bitmap.getHeight()) / bitmap.getWidth());
        part_photo_web_scrap.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
        text_size_web_scrap.setText(bitmap.getWidth() + " x " + bitmap.getHeight());
        img_photo_web_scrap.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        text_size_web_scrap.setText("로딩 실패");
        // Clears the image, so a failed load never leaves a previous photo in place.
        img_photo_web_scrap.setImageBitmap(null);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        text_size_web_scrap.setText("로딩 중");
        // Clearing the bitmap keeps a recycled card from showing its previous photo while the new
        // one loads.
        img_photo_web_scrap.setImageBitmap(null);

    }
}
