package com.alvivex.it.services.camera.instaFilters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;

/**
 * The "Earl grey" look of the filter picker: black and white.
 * Stock filters run in order; no textures, so the context is not needed.
 */
public class IFInkwellFilter extends GPUImageFilterGroup {

    public IFInkwellFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageMonochromeFilter(1.0f, new float[] {0.5f, 0.5f, 0.5f, 1.0f}),
                new GPUImageContrastFilter(1.1f)
        ));
    }
}
