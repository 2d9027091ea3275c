// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter, computed on
// the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends the colour by the intensity (0..1) towards a one-colour image: the pixel's luminance
 * overlaid with the tint. A mid-grey tint gives plain black and white.
 */
public class GPUImageMonochromeFilter extends GPUImageFilter {
    private final float intensity;
    private final float[] color;

    /**
     * color is the tint as red, green, blue, alpha in 0..1; alpha is not used.
     */
    public GPUImageMonochromeFilter(float intensity, float[] color) {
        this.intensity = intensity;
        this.color = color;
    }

    @Override
    protected void filterColor(float[] rgb) {
        float luminance = 0.2125f * rgb[0] + 0.7154f * rgb[1] + 0.0721f * rgb[2];
        for (int i = 0; i < 3; i++) {
            float tinted = luminance < 0.5f
                    ? 2.0f * luminance * color[i]
                    : 1.0f - 2.0f * (1.0f - luminance) * (1.0f - color[i]);
            rgb[i] = mix(rgb[i], tinted, intensity);
        }
    }
}
