// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.GPUImageFilter: a filter is a colour
// function computed on the CPU, one pixel at a time, instead of an OpenGL shader.
package jp.co.cyberagent.android.gpuimage;

/**
 * The pass-through filter and the base of every filter.
 */
public class GPUImageFilter {

    /**
     * Maps one colour in place: red, green and blue in 0..1. The result may leave that range; the
     * caller clamps it. The base filter leaves the colour as it is.
     */
    protected void filterColor(float[] rgb) {
    }

    static void clamp(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = Math.max(0.0f, Math.min(1.0f, rgb[i]));
        }
    }

    /**
     * Linear blend: amount 0 gives from, 1 gives to; values outside 0..1 extrapolate.
     */
    static float mix(float from, float to, float amount) {
        return from + (to - from) * amount;
    }
}
