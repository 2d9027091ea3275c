// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter, computed on the
// CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Blends the colour towards its sepia tone by the intensity: 0 unchanged, 1 full sepia, above 1
 * overshoots.
 */
public class GPUImageSepiaFilter extends GPUImageFilter {
    private final float intensity;

    public GPUImageSepiaFilter(float intensity) {
        this.intensity = intensity;
    }

    @Override
    protected void filterColor(float[] rgb) {
        float r = rgb[0], g = rgb[1], b = rgb[2];
        rgb[0] = mix(r, 0.393f * r + 0.769f * g + 0.189f * b, intensity);
        rgb[1] = mix(g, 0.349f * r + 0.686f * g + 0.168f * b, intensity);
        rgb[2] = mix(b, 0.272f * r + 0.534f * g + 0.131f * b, intensity);
    }
}
