/*
 * Lets a caller switch the image filter of a camera activity.
 */
package com.alvivex.it.uis.activity;

import com.alvivex.it.services.camera.ImageFilters;

public interface CameraActivity {
    void changeFilter(ImageFilters.FilterType filterType);
}
