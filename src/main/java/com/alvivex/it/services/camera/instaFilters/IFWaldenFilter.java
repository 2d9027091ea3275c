package com.alvivex.it.services.camera.instaFilters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;

/**
 * The "Boutique" look of the filter picker: bright and yellow, slightly faded.
 * Stock filters run in order; no textures, so the context is not needed.
 */
public class IFWaldenFilter extends GPUImageFilterGroup {

    public IFWaldenFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageBrightnessFilter(0.08f),
                new GPUImageMonochromeFilter(0.2f, new float[] {0.95f, 0.95f, 0.6f, 1.0f}),
                new GPUImageContrastFilter(0.9f)
        ));
    }
}
