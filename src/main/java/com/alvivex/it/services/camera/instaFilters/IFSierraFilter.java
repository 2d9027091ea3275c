package com.alvivex.it.services.camera.instaFilters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/**
 * The "Sunset" look of the filter picker: low contrast and amber.
 * Stock filters run in order; no textures, so the context is not needed.
 */
public class IFSierraFilter extends GPUImageFilterGroup {

    public IFSierraFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageContrastFilter(0.85f),
                new GPUImageSepiaFilter(0.3f),
                new GPUImageMonochromeFilter(0.15f, new float[] {1.0f, 0.7f, 0.5f, 1.0f})
        ));
    }
}
