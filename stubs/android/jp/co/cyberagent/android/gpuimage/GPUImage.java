// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.GPUImage. The library renders through
// OpenGL, which nothing runs here; this one computes the filter on the CPU, pixel by pixel.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Renders a bitmap through the current filter into a new bitmap, synchronously on the calling
 * thread.
 */
public class GPUImage {
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return getBitmapWithFilterApplied(bitmap, Rotation.NORMAL);
    }

    /**
     * The result is turned clockwise by the rotation, so ROTATION_90 and ROTATION_270 swap width
     * and height. The source bitmap is left unchanged.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap, Rotation rotation) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int quarterTurns = rotation.ordinal();
        int turnedWidth = quarterTurns % 2 == 0 ? width : height;
        int turnedHeight = quarterTurns % 2 == 0 ? height : width;
        int[] turned = new int[pixels.length];
        float[] rgb = new float[3];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int turnedX, turnedY;
                switch (quarterTurns) {
                    case 1:
                        turnedX = height - 1 - y;
                        turnedY = x;
                        break;
                    case 2:
                        turnedX = width - 1 - x;
                        turnedY = height - 1 - y;
                        break;
                    case 3:
                        turnedX = y;
                        turnedY = width - 1 - x;
                        break;
                    default:
                        turnedX = x;
                        turnedY = y;
                }
                turned[turnedY * turnedWidth + turnedX] = filterPixel(pixels[y * width + x], rgb);
            }
        }

        Bitmap result = Bitmap.createBitmap(turnedWidth, turnedHeight, Bitmap.Config.ARGB_8888);
        result.setPixels(turned, 0, turnedWidth, 0, 0, turnedWidth, turnedHeight);
        return result;
    }

    /**
     * Filters one ARGB pixel; alpha is kept.
     */
    private int filterPixel(int argb, float[] rgb) {
        rgb[0] = ((argb >> 16) & 0xff) / 255.0f;
        rgb[1] = ((argb >> 8) & 0xff) / 255.0f;
        rgb[2] = (argb & 0xff) / 255.0f;
        filter.filterColor(rgb);
        GPUImageFilter.clamp(rgb);
        return (argb & 0xff000000)
                | Math.round(rgb[0] * 255.0f) << 16
                | Math.round(rgb[1] * 255.0f) << 8
                | Math.round(rgb[2] * 255.0f);
    }
}
