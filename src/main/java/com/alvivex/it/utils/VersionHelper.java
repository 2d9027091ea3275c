/*
 * Parses dotted version strings such as "1.0.2" into major, minor and point integers, and orders
 * two versions by major, then minor, then point. Each field parser returns 0 when its part is
 * missing, non-numeric or the string is null, so "2" compares equal to "2.0.0". getVersionInfoText
 * uses that ordering to choose between an update message and an up-to-date message.
 */
package com.alvivex.it.utils;

import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;

public class VersionHelper {

    public static int getMajorVersionNumber(String versionName) {
        int i = 0;
        try {
            i = Integer.parseInt(versionName.split("\\.")[0]);
        } catch (Exception e) { // 예외처리에 파라매터가 틀려서 예외가 발생한 경우 대비
        }
        return i;
    }

    public static int getMinorVersionNumber(String versionName) {
        int i = 0;
        try {
            // With no second part the array index throws, the exception is caught, and the result
            // is 0.
            i = Integer.parseInt(versionName.split("\\.")[1]);
        } catch (Exception e) { // 예외처리에 파라매터가 틀려서 예외가 발생한 경우 대비
        }
        return i;

    }

    public static int getPointVersionNumber(String versionName) {
        int i = 0;
        try {
            i = Integer.parseInt(versionName.split("\\.")[2]);
        } catch (Exception e) { // 예외처리에 파라매터가 틀려서 예외가 발생한 경우 대비
        }
        return i;

    }

    /**
     * @param versionA
     * @param versionB
     * @return versionA가 versionB보다 더 높으면 true
     */
    public static boolean isLargerThan(String versionA, String versionB) {
        return compare(versionA, versionB) > 0;
    }

    /**
     * 두 버젼(예 1.0.2 형태)을 비교한다
     *
     * @param versionA
     * @param versionB
     * @return versionA < versionB면 -1, versionA == versionB면 0, versionA > versionB면 1
     */
    public static int compare(String versionA, String versionB) {
        // All three comparisons are computed up front, and each yields -1, 0 or 1. For example,
        // "1.2.0" against "1.10.0" gives a major result of 0 and a minor result of -1 from 2
        // against 10, so the method returns -1.
        int majorVersionCompare = Integer.valueOf(VersionHelper.getMajorVersionNumber(versionA)).compareTo(Integer.valueOf(VersionHelper.getMajorVersionNumber(versionB)));
        int minorVersionCompare = Integer.valueOf(VersionHelper.getMinorVersionNumber(versionA)).compareTo(Integer.valueOf(VersionHelper.getMinorVersionNumber(versionB)));
        int pointVersionCompare = Integer.valueOf(VersionHelper.getPointVersionNumber(versionA)).compareTo(Integer.valueOf(VersionHelper.getPointVersionNumber(versionB)));
        if (majorVersionCompare == 0) {
            if (minorVersionCompare != 0)
                return minorVersionCompare;
        } else {
            return majorVersionCompare;
        }
        return pointVersionCompare;
    }

    public static String getVersionInfoText(String currentVersionName,String lateastVersionName) {
        // The update text appears only when the latest version is strictly higher; an equal or
        // lower latest version shows the current version as up to date.
        if (VersionHelper.isLargerThan(lateastVersionName,currentVersionName)) {
            return lateastVersionName + " (으)로 "
                    + MyApplication.getAppContext().getString(R.string.word_update_for_version_info);
        } else {
            return currentVersionName + " "
                    + MyApplication.getAppContext().getString(R.string.word_lateast_for_version_info);
        }
    }
}
