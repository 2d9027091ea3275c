/*
 * Holds a profile photo file name, which is readable only through its getter.
 */
package com.alvivex.it.models.api;

public class ProfilePhotoFileName {
    private static final String TAG = "ProfilePhotoFileName";
    private String photoFileName;

    public String getPhotoFileName() {
        return photoFileName;
    }
}
