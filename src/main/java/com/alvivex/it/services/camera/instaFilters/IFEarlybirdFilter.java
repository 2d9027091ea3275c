package com.alvivex.it.services.camera.instaFilters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/**
 * The "Analog" look of the filter picker: faded, sepia-toned vintage.
 * Stock filters run in order; no textures, so the context is not needed.
 */
public class IFEarlybirdFilter extends GPUImageFilterGroup {

    public IFEarlybirdFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageSepiaFilter(0.45f),
                new GPUImageContrastFilter(0.9f),
                new GPUImageBrightnessFilter(0.03f)
        ));
    }
}
