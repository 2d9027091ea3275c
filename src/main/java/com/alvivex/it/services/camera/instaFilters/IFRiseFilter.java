package com.alvivex.it.services.camera.instaFilters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/**
 * The "Noon" look of the filter picker: soft glow.
 * Stock filters run in order; no textures, so the context is not needed.
 */
public class IFRiseFilter extends GPUImageFilterGroup {

    public IFRiseFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageBrightnessFilter(0.1f),
                new GPUImageGammaFilter(0.9f),
                new GPUImageSepiaFilter(0.15f)
        ));
    }
}
