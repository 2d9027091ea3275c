package com.alvivex.it.services.camera.instaFilters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/**
 * The "Marshmallow" look of the filter picker: light, soft and creamy.
 * Stock filters run in order; no textures, so the context is not needed.
 */
public class IFValenciaFilter extends GPUImageFilterGroup {

    public IFValenciaFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageGammaFilter(0.95f),
                new GPUImageSepiaFilter(0.25f),
                new GPUImageContrastFilter(0.95f)
        ));
    }
}
