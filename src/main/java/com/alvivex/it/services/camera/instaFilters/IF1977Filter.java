package com.alvivex.it.services.camera.instaFilters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;

/**
 * The "Marilyn" look of the filter picker: warm and pink, a little lifted.
 * Stock filters run in order; no textures, so the context is not needed.
 */
public class IF1977Filter extends GPUImageFilterGroup {

    public IF1977Filter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageContrastFilter(1.1f),
                new GPUImageMonochromeFilter(0.3f, new float[] {1.0f, 0.55f, 0.65f, 1.0f}),
                new GPUImageBrightnessFilter(0.05f)
        ));
    }
}
