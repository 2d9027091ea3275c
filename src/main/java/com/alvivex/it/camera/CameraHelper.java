/*
 * Chooses camera preview and picture sizes from the lists a Camera.Parameters reports, and checks
 * whether the device has a camera. The methods are static and independent. The two private
 * comparators supply the orderings the selection loops rely on. Four of the size methods sort the
 * reported list in descending order and take the first match, so the largest qualifying size wins
 * and index 0 is their largest overall fallback.
 */
package com.alvivex.it.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CameraHelper {
    public static boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
            return true;
        else
            return false;
    }

    /**
     * Reuses the preview size when it is also a supported picture size and strictly exceeds both
     * minimums. Otherwise it picks, among sizes at least minWidth by minHeight, the one whose
     * aspect ratio is closest to the preview's. With a 1280x720 preview (ratio about 1.778),
     * 1920x1080 (difference 0) beats 1600x1200 (ratio 1.333, difference about 0.444).
     */
    public static Camera.Size getOptiomalPictureSize(Camera.Size previewSize, final int
            minWidth, final int minHeight, Camera.Parameters parameters) {
        List<Camera.Size> supportedSizes = parameters.getSupportedPictureSizes();
        if (supportedSizes.contains(previewSize) && previewSize.width > minWidth &&
                previewSize.height > minHeight) {
            return previewSize;
        } else {
            // toBlocking().first() waits for the single list that toList() emits, so the filtering
            // runs on the calling thread.
            List<Camera.Size> over = Observable.from(supportedSizes)
                    .filter(new Func1<Camera.Size, Boolean>() {
                        @Override
                        public Boolean call(Camera.Size size) {
                            return size.height >= minHeight && size.width >= minWidth;
                        }
                    }).toList().toBlocking().first();

            // When no size meets the minimums, this returns the first size in the order the
            // parameters reported it, because this list is never sorted by size.
            if (over.size() == 0)
                return supportedSizes.get(0);
            double previewWHRatio = (double) previewSize.width / previewSize.height;
            // Closest aspect ratio to the preview comes first
            Collections.sort(over, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size lhs, Camera.Size rhs) {
                    Double lhsRatioDiff = Math.abs((double) lhs.width / lhs.height - previewWHRatio);
                    Double rhsRatioDiff = Math.abs((double) rhs.width / rhs.height - previewWHRatio);
                    // Collections.sort is stable, so sizes with an equal ratio difference keep
                    // their reported order.
                    return lhsRatioDiff.compareTo(rhsRatioDiff);
                }
            });
            return over.get(0);
        }
    }

    /**
     * Sizes with equal areas are ordered with the wider one first, so the wider one wins; an empty
     * list makes get(0) throw.
     */
    public static Camera.Size getLargestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Collections.sort(sizes, Collections.reverseOrder(new AreaComparator()));
        return sizes.get(0);
    }

    /**
     * Among preview sizes of at least minWidth by minHeight, returns the one whose ratio is
     * closest to width/height. If none meet the minimums, it returns the widest preview size.
     */
    public static Camera.Size getBestAspectPreviewSizeLargerThan(
            int width, int height,
            Camera.Parameters parameters, final int minWidth, final int minHeight) {
        double targetRatio = (double) width / height;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // Sizes are ordered widest first, and tallest first among equal widths. Because the
        // comparison below is strict, a tie in ratio keeps the larger size.
        Collections.sort(sizes, Collections.reverseOrder(new WidthFirstComparator()));

        List<Camera.Size> largerSizes = new ArrayList<Camera.Size>();
        for (Camera.Size size : sizes) {
            if (size.width >= minWidth && size.height >= minHeight)
                largerSizes.add(size);
        }

        for (Camera.Size size : largerSizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(ratio - targetRatio);
            }
            // Stops at the first ratio within 0.001 of the target. For a 16:9 target that is the
            // widest 16:9 size, because larger sizes are seen first.
            if (minDiff < 0.001) break;
        }

        return (optimalSize == null) ? sizes.get(0) : optimalSize;
    }

    /**
     * Returns the largest-area size that fits inside width by height in both dimensions. For a
     * 1000x800 limit, 1280x720 is skipped as too wide, while 800x600 fits.
     */
    public static Camera.Size getBestFitPreviewSizeSmallerThan(int width, int height, Camera
            .Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Collections.sort(sizes, Collections.reverseOrder(new AreaComparator()));

        for (Camera.Size size : sizes) {
            if (size.width <= width && size.height <= height) {
                return size;
            }
        }
        // Nothing fits. Fall back to the largest size.
        return sizes.get(0);
    }

    /**
     * Returns the exact width by height size when it is supported and meets the minimums.
     * Otherwise it returns the qualifying size with the closest ratio, with larger areas winning
     * ties. If nothing qualifies, it returns the largest picture size.
     */
    public static Camera.Size getBestFitPictureSizeLargerThan(
            int width, int height, Camera.Parameters parameters,
            final int minWidth, final int minHeight) {
        // An exact match is sought only when the requested size meets the minimums, because
        // otherwise it could never be in largerSizes.
        boolean findExactSize = false;
        if (width >= minWidth && height >= minHeight) {
            findExactSize = true;
        }

        double targetRatio = (double) width / height;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        Collections.sort(sizes, Collections.reverseOrder(new AreaComparator()));

        List<Camera.Size> largerSizes = new ArrayList<Camera.Size>();
        for (Camera.Size size : sizes) {
            if (size.width >= minWidth && size.height >= minHeight)
                largerSizes.add(size);
        }

        if (findExactSize) {
            for (Camera.Size size : largerSizes) {
                if (size.width == width && size.height == height) return size;
            }
        }

        for (Camera.Size size : largerSizes) {
            if (findExactSize && size.width == width && size.height == height) {
                optimalSize = size;
                break;
            }

            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(ratio - targetRatio);
            }
            if (minDiff < 0.001) break;
        }

        return (optimalSize == null) ? sizes.get(0) : optimalSize;
    }

    /**
     * Ties in area are broken by width. For example, 1600x900 and 1200x1200 both cover 1,440,000
     * pixels, so the 1600-wide size ranks higher.
     */
    private static class AreaComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            Integer lhsArea = lhs.width * lhs.height;
            Integer rhsArea = rhs.width * rhs.height;
            int compared = lhsArea.compareTo(rhsArea);
            if (compared == 0)
                compared = Integer.valueOf(lhs.width).compareTo(rhs.width);
            return compared;
        }
    }

    private static class WidthFirstComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            Integer lhsWidth = lhs.width;
            Integer lhsHeight = lhs.height;
            Integer rhsWidth = rhs.width;
            Integer rhsHeight = rhs.height;
            int compared = lhsWidth.compareTo(rhsWidth);
            if (compared == 0)
                compared = lhsHeight.compareTo(rhsHeight);
            return compared;
        }
    }
}
