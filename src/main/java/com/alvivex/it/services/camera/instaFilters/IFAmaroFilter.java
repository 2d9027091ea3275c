package com.alvivex.it.services.camera.instaFilters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/**
 * The "Caramel" look of the filter picker: bright and warm.
 * Stock filters run in order; no textures, so the context is not needed.
 */
public class IFAmaroFilter extends GPUImageFilterGroup {

    public IFAmaroFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageBrightnessFilter(0.08f),
                new GPUImageContrastFilter(1.15f),
                new GPUImageSepiaFilter(0.2f)
        ));
    }
}
