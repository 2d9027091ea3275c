package com.alvivex.it.services.camera.instaFilters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;

/**
 * The "Everyday" look of the filter picker: strong contrast with a green-yellow cast.
 * Stock filters run in order; no textures, so the context is not needed.
 */
public class IFLomoFilter extends GPUImageFilterGroup {

    public IFLomoFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageContrastFilter(1.4f),
                new GPUImageGammaFilter(1.1f),
                new GPUImageMonochromeFilter(0.15f, new float[] {0.9f, 1.0f, 0.7f, 1.0f})
        ));
    }
}
