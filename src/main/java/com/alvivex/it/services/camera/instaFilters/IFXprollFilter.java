package com.alvivex.it.services.camera.instaFilters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;

/**
 * The "Blue day" look of the filter picker: high contrast and blue.
 * Stock filters run in order; no textures, so the context is not needed.
 */
public class IFXprollFilter extends GPUImageFilterGroup {

    public IFXprollFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageContrastFilter(1.3f),
                new GPUImageMonochromeFilter(0.25f, new float[] {0.5f, 0.7f, 1.0f, 1.0f}),
                new GPUImageGammaFilter(1.05f)
        ));
    }
}
