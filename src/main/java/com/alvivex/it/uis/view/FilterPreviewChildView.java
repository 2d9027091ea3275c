/*
 * A tile in the filter strip that previews one camera filter applied to a photo, shows the
 * filter's name, and uses a ring image to mark whether it is the active filter. Tapping it asks
 * the hosting CameraActivity to switch to its filter, while the parent strip calls
 * changeSelectedFilter and setPhoto on every tile. Only the constructor that takes a filter type
 * inflates the layout and looks up the views; the other constructors leave the view fields null.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.services.camera.ImageFilters.FilterType;
import com.alvivex.it.uis.activity.CameraActivity;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class FilterPreviewChildView extends RelativeLayout {

    ImageView img_photo;
    ImageView img_circle;
    TextView text_name;

    FilterType thisFilterType;

    CameraActivity cameraActivity;

    public FilterPreviewChildView(Context context) {
        super(context);
    }

    public FilterPreviewChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterPreviewChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The context must be a CameraActivity, or the cast below throws ClassCastException.
     */
    public FilterPreviewChildView(Context context, FilterType filterType) {
        super(context);

        // Variable Setting
        cameraActivity = (CameraActivity) context;
        thisFilterType = filterType;

        // Set UI
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated layout to this view, so findViewById below can find
        // its children.
        layoutInflater.inflate(R.layout.view_filter_preview, this, true);

        img_photo = (ImageView) findViewById(R.id.img_photo_filter_preview);
        img_circle = (ImageView) findViewById(R.id.img_circle_filter_preview);
        text_name = (TextView) findViewById(R.id.text_name_filter_preview);

        text_name.setText(filterType.getName());

        // Set Listener
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraActivity.changeFilter(filterType);
            }
        });
    }

    /**
     * The tile whose own type equals the given one gets the sky-blue ring, and every other tile
     * gets the white ring.
     */
    public void changeSelectedFilter(FilterType filterType) {
        if (thisFilterType.equals(filterType)) {
            img_circle.setImageResource(R.drawable.circle_sky_blue);
        } else {
            img_circle.setImageResource(R.drawable.circle_white);
        }
    }

    public void setPhoto(android.graphics.Bitmap bitmap) {
        GPUImage gpuImage = new GPUImage(MyApplication.getAppContext());
        gpuImage.setFilter(thisFilterType.getFilter(50));
        // The bitmap is shrunk to icon size before filtering, so the GPU filter only processes the
        // small image.
        img_photo.setImageBitmap(gpuImage.getBitmapWithFilterApplied(resizeBitmap(bitmap)));
    }

    /**
     * Scales to a filter_icon_size square on both axes, ignoring the aspect ratio; the dimension
     * is truncated to int, and false turns off bilinear filtering.
     */
    public Bitmap resizeBitmap(Bitmap bitmap) {
        int filter_icon_size = (int) getResources().getDimension(R.dimen.filter_icon_size);
        return Bitmap.createScaledBitmap(bitmap, filter_icon_size, filter_icon_size, false);
    }
}
