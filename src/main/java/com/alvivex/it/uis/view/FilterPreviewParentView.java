/*
 * A row of filter preview tiles, with one child per filter from ImageFilters.getAllFilters,
 * rebuilt in every constructor. It remembers the selected filter and the last photo, and passes
 * each change to all tiles: changeSelectedFilter updates every ring, and changePhoto re-renders
 * every preview. The loops cast children without checking, so every child must be a
 * FilterPreviewChildView.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alvivex.it.services.camera.ImageFilters;
import com.alvivex.it.services.camera.ImageFilters.FilterType;

public class FilterPreviewParentView extends LinearLayout {

    Context context;
    FilterType selectedFilter;
    FilterType[] filterList;

    Bitmap bitmap;

    public FilterPreviewParentView(Context context) {
        super(context);
        this.context = context;
        setFilterList();
    }

    public FilterPreviewParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setFilterList();
    }

    public FilterPreviewParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setFilterList();
    }

    /**
     * defStyleRes is accepted but not passed on to super.
     */
    public FilterPreviewParentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setFilterList();
    }

    private void setFilterList() {
        filterList = ImageFilters.getAllFilters();

        // Clears existing children so the rebuild cannot leave duplicate tiles.
        removeAllViews();
        for (FilterType filterType : filterList) {
            addView(new FilterPreviewChildView(context, filterType));
        }

        // The first filter starts selected; an empty list leaves selectedFilter null and no tile
        // selected.
        if (filterList.length > 0) {
            changeSelectedFilter(filterList[0]);
        }
    }

    public void changeSelectedFilter(FilterType filterType) {
        selectedFilter = filterType;

        for (int i = 0; i < getChildCount(); i++) {
            ((FilterPreviewChildView) getChildAt(i)).changeSelectedFilter(filterType);
        }
    }

    public void changePhoto(Bitmap new_bitmap) {
        // Re-rendering is skipped when the new bitmap equals the stored one, because filtering
        // every tile again is costly.
        if (bitmap == null || !bitmap.equals(new_bitmap)) {
            this.bitmap = new_bitmap;

            for (int i = 0; i < getChildCount(); i++) {
                FilterPreviewChildView filterPreviewChildView = ((FilterPreviewChildView) getChildAt(i));
                filterPreviewChildView.setPhoto(new_bitmap);
            }
        }
    }
}
