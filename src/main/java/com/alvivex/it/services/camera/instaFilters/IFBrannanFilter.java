package com.alvivex.it.services.camera.instaFilters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;

/**
 * The "Cotton candy" look of the filter picker: hard contrast with a pale yellow cast.
 * Stock filters run in order; no textures, so the context is not needed.
 */
public class IFBrannanFilter extends GPUImageFilterGroup {

    public IFBrannanFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageContrastFilter(1.3f),
                new GPUImageMonochromeFilter(0.2f, new float[] {0.95f, 0.85f, 0.6f, 1.0f}),
                new GPUImageGammaFilter(1.1f)
        ));
    }
}
