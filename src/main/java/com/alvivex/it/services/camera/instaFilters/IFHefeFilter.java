package com.alvivex.it.services.camera.instaFilters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/**
 * The "Film" look of the filter picker: punchy and deep with a warm touch.
 * Stock filters run in order; no textures, so the context is not needed.
 */
public class IFHefeFilter extends GPUImageFilterGroup {

    public IFHefeFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageContrastFilter(1.35f),
                new GPUImageGammaFilter(1.15f),
                new GPUImageSepiaFilter(0.15f)
        ));
    }
}
