package com.alvivex.it.services.camera.instaFilters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;

/**
 * The "Pastel" look of the filter picker: washed out and pink.
 * Stock filters run in order; no textures, so the context is not needed.
 */
public class IFNashvilleFilter extends GPUImageFilterGroup {

    public IFNashvilleFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageContrastFilter(0.8f),
                new GPUImageBrightnessFilter(0.08f),
                new GPUImageMonochromeFilter(0.2f, new float[] {1.0f, 0.8f, 0.75f, 1.0f})
        ));
    }
}
