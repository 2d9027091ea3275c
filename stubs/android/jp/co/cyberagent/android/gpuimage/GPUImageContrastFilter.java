// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter, computed on
// the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Scales each channel's distance from mid grey by the contrast, 0..4 with 1 unchanged.
 */
public class GPUImageContrastFilter extends GPUImageFilter {
    private final float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void filterColor(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (rgb[i] - 0.5f) * contrast + 0.5f;
        }
    }
}
