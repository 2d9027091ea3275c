package com.alvivex.it.services.camera.instaFilters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;

/**
 * The "Sunrise" look of the filter picker: burnt red-orange.
 * Stock filters run in order; no textures, so the context is not needed.
 */
public class IFToasterFilter extends GPUImageFilterGroup {

    public IFToasterFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageContrastFilter(1.25f),
                new GPUImageMonochromeFilter(0.3f, new float[] {1.0f, 0.5f, 0.3f, 1.0f}),
                new GPUImageBrightnessFilter(0.04f)
        ));
    }
}
