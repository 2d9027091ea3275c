package com.alvivex.it.services.camera.instaFilters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;

/**
 * The "Spicy" look of the filter picker: hot orange.
 * Stock filters run in order; no textures, so the context is not needed.
 */
public class IFLordKelvinFilter extends GPUImageFilterGroup {

    public IFLordKelvinFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageMonochromeFilter(0.35f, new float[] {1.0f, 0.6f, 0.3f, 1.0f}),
                new GPUImageContrastFilter(1.2f),
                new GPUImageBrightnessFilter(0.03f)
        ));
    }
}
