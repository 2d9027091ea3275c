// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter, computed on the
// CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Raises each channel to the power gamma, 0..3 with 1 unchanged: above 1 darkens the mid tones.
 */
public class GPUImageGammaFilter extends GPUImageFilter {
    private final float gamma;

    public GPUImageGammaFilter(float gamma) {
        this.gamma = gamma;
    }

    @Override
    protected void filterColor(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (float) Math.pow(rgb[i], gamma);
        }
    }
}
