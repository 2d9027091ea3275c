// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.Rotation (the library renders through
// OpenGL, which nothing runs here).
package jp.co.cyberagent.android.gpuimage;

/**
 * A clockwise turn of the rendered image. The constants are in quarter-turn order, so ordinal() is
 * the number of quarter turns.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
