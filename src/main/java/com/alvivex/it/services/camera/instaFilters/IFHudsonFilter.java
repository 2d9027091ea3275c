package com.alvivex.it.services.camera.instaFilters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;

/**
 * The "Acai" look of the filter picker: cool and icy blue.
 * Stock filters run in order; no textures, so the context is not needed.
 */
public class IFHudsonFilter extends GPUImageFilterGroup {

    public IFHudsonFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageMonochromeFilter(0.25f, new float[] {0.55f, 0.75f, 1.0f, 1.0f}),
                new GPUImageContrastFilter(1.15f),
                new GPUImageBrightnessFilter(0.05f)
        ));
    }
}
