// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter, computed on
// the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Adds the brightness, -1..1 with 0 unchanged, to each channel.
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    private final float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void filterColor(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] += brightness;
        }
    }
}
