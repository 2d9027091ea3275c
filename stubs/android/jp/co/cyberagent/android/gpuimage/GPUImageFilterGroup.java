// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup, computed on the
// CPU.
package jp.co.cyberagent.android.gpuimage;

import java.util.List;

/**
 * Runs its filters in list order. Each stage's colour is clamped to 0..1 before the next, as a
 * rendered pass would be.
 */
public class GPUImageFilterGroup extends GPUImageFilter {
    private final GPUImageFilter[] filters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        this.filters = filters.toArray(new GPUImageFilter[filters.size()]);
    }

    @Override
    protected void filterColor(float[] rgb) {
        for (GPUImageFilter filter : filters) {
            filter.filterColor(rgb);
            clamp(rgb);
        }
    }
}
