/*
 * Picks camera picture and preview sizes from the sizes a Camera.Parameters object reports: by
 * minimum bounds, maximum bounds, largest area or closest aspect ratio. Most methods sort the
 * supported-size list in descending order with one of the two nested comparators, filter it, and
 * then scan for the first or closest fit, so ties go to the larger size. When no size passes a
 * filter, the method falls back to an entry of the unfiltered list rather than returning null.
 */
package com.alvivex.it.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;

public class CameraHelper {

    public static boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    /**
     * Returns the preview size itself when it is also a supported picture size and strictly larger
     * than the model in both dimensions. Otherwise it returns the supported size, at least as
     * large as the model, whose width/height ratio is closest to the preview's.
     */
    public static Camera.Size getOptiomalPictureSize(Camera.Size previewSize, int modelWidth, int modelHeight, Camera.Parameters camParameter) {
        List<Camera.Size> pictureSizes = camParameter.getSupportedPictureSizes();

        if (pictureSizes.contains(previewSize) && previewSize.width > modelWidth && previewSize.height > modelHeight)
            return previewSize;

        List<Camera.Size> filtered = Observable.from(pictureSizes)
                .filter(camSize -> camSize.height >= modelHeight && camSize.width >= modelWidth)
                .toList().toBlocking().first();

        // No size covers the model, so the first entry in the list's own order is returned.
        if (filtered.size() == 0) return pictureSizes.get(0);
        else {
            final double desiredRatioWH = (double) previewSize.width / (double) previewSize.height;
            // Collections.sort is stable, so sizes with equal ratio distance keep their listed
            // order. For example, with a 1280x720 preview (ratio 1.778), 1920x1080 scores 0 and
            // beats 1600x1200, which scores 0.444.
            Collections.sort(filtered, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size lhs, Camera.Size rhs) {
                    Double differenceLHS = Math.abs((double) lhs.width / (double) lhs.height - desiredRatioWH);
                    Double differenceRHS = Math.abs((double) rhs.width / (double) rhs.height - desiredRatioWH);
                    return differenceLHS.compareTo(differenceRHS);
                }
            });
            return filtered.get(0);
        }
    }
    public static Camera.Size getLargestPreviewSize(Camera.Parameters cameraParameters) {
        List<Camera.Size> previewSizes = cameraParameters.getSupportedPreviewSizes();
        // Reverse area order puts the largest area first; the list must hold at least one size.
        Collections.sort(previewSizes, Collections.<Camera.Size>reverseOrder(new AreaComparator()));
        return previewSizes.get(0);
    }

    public static Camera.Size getBestAspectPreviewSizeLargerThan(int width, int height, Camera.Parameters cameraParameters, int lowBoundWidth, int lowBoundHeight) {
        double targetRatio = (double)width / (double)height;
        Camera.Size result = null;
        double minRatioDiff = Double.MAX_VALUE;

        List<Camera.Size> previewSizes = cameraParameters.getSupportedPreviewSizes();
        Collections.sort(previewSizes, Collections.<Camera.Size>reverseOrder(new WidthFirstComparator()));

        List<Camera.Size> sizes = new ArrayList<>();
        // Keeps the sizes that meet both lower bounds, in descending width-then-height order. The
        // loop below takes the first one with the smallest ratio gap to width/height, and the
        // strict < keeps the earlier, wider size on ties.
        for (Camera.Size cand : previewSizes) {
            if (cand.width >= lowBoundWidth && cand.height >= lowBoundHeight) {
                sizes.add(cand);
            }
        }

        for (Camera.Size cand : sizes) {
            double ratio = (double) cand.width / (double) cand.height;
            if (Math.abs(ratio - targetRatio) < minRatioDiff) {
                result = cand;
                minRatioDiff = Math.abs(ratio - targetRatio);
            }
            // A gap under 0.001 counts as an exact ratio match and ends the scan; a 1920x1080
            // target (1.7778) stops at 1920x1080.
            if (minRatioDiff < 0.001) break;
        }

        // No size meets the bounds, so the widest supported size is used.
        if (result == null) {
            result = previewSizes.get(0);
        }

        return result;
    }

    public static Camera.Size getBestFitPreviewSizeSmallerThan(int maxWidth, int maxHeight, Camera.Parameters cameraParameters) {
        List<Camera.Size> previewSizes = cameraParameters.getSupportedPreviewSizes();
        Collections.sort(previewSizes, Collections.<Camera.Size>reverseOrder(new AreaComparator()));

        // With descending area order, the first size within both maxima is the largest that fits;
        // if none fits, the largest size overall is returned.
        for (Camera.Size p : previewSizes) {
            if (p.width <= maxWidth && p.height <= maxHeight) return p;
        }

        return previewSizes.get(0);
    }

    public static Camera.Size getBestFitPictureSizeLargerThan(int width, int height, Camera.Parameters cameraParameters, int lowBoundWidth, int lowBoundHeight) {
        // Exact dimensions are searched for only when the requested size itself meets the lower
        // bounds.
        boolean findExactSize = (width >= lowBoundWidth && height >= lowBoundHeight);
        double targetRatio = (double)width / (double)height;
        Camera.Size result = null;
        double minRatioDiff = Double.MAX_VALUE;

        List<Camera.Size> pictureSizes = cameraParameters.getSupportedPictureSizes();
        Collections.sort(pictureSizes, Collections.<Camera.Size>reverseOrder(new AreaComparator()));

        List<Camera.Size> sized = new ArrayList<>();
        for (Camera.Size cand : pictureSizes) {
            if (cand.width >= lowBoundWidth && cand.height >= lowBoundHeight) {
                sized.add(cand);
            }
        }

        if (findExactSize) {
            for (Camera.Size cand : sized) {
                if (cand.width == width && cand.height == height) return cand;
            }
        }

        // sized is in descending area order, so among equal ratio gaps the larger area wins.
        for (Camera.Size cand : sized) {
            if (findExactSize && cand.width == width && cand.height == height) {
                result = cand;
                break;
            }

            double ratio = (double) cand.width / (double) cand.height;
            if (Math.abs(ratio - targetRatio) < minRatioDiff) {
                result = cand;
                minRatioDiff = Math.abs(ratio - targetRatio);
            }
            if (minRatioDiff < 0.001) break;
        }

        if (result == null) {
            result = pictureSizes.get(0);
        }

        return result;
    }

    /**
     * Orders by pixel area, then by width. 1280x720 and 1024x900 both have 921600 pixels, so
     * 1280x720 sorts higher.
     */
    private static class AreaComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            Integer lhsArea = lhs.width * lhs.height;
            Integer rhsArea = rhs.width * rhs.height;
            int result = lhsArea.compareTo(rhsArea);
            if (result == 0) result = Integer.valueOf(lhs.width).compareTo(rhs.width);
            return result;
        }
    }
    /**
     * Orders by width, and by height when the widths are equal.
     */
    private static class WidthFirstComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            Integer lhsWidth = lhs.width;
            Integer lhsHeight = lhs.height;

            Integer rhsWidth = rhs.width;
            Integer rhsHeight = rhs.height;

            int result = lhsWidth.compareTo(rhsWidth);
            if (result == 0) result = lhsHeight.compareTo(rhsHeight);

            return result;
        }
    }

}
