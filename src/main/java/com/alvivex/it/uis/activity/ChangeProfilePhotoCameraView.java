/*
 * Adapts the shared camera view for profile photos. It asks for square photos, keeps one lazily
 * created EditablePhoto as its working photo, and sends back presses to the host activity. On OK,
 * it passes the filtered photo to ChangeProfilePhotoActivity.saveProfilePhoto.
 */
package com.alvivex.it.uis.activity;

import android.content.Context;
import android.util.AttributeSet;

import com.alvivex.it.models.domain.EditablePhoto;
import com.alvivex.it.utils.ErrorHandler;

public class ChangeProfilePhotoCameraView extends ChocollitCameraView {
    EditablePhoto workingEditablePhoto;

    public ChangeProfilePhotoCameraView (Context context) {
        super(context);
    }

    public ChangeProfilePhotoCameraView (Context context, AttributeSet attr) {
        super(context, attr);
    }

    public ChangeProfilePhotoCameraView (Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    boolean isSquarePhoto() {
        return true;
    }

    @Override
    EditablePhoto getWorkingEditablePhoto() {
        // The photo is created on first use and reused afterwards, so all edits work on the same
        // instance.
        if(workingEditablePhoto == null) {
            workingEditablePhoto = new EditablePhoto();
        }
        return workingEditablePhoto;
    }

    @Override
    void bthBackPressed() {
        activity.onBackPressed();
    }

    @Override
    void btnOkPressed() {
        // Only a defined filtered photo is saved, and the host activity must be a
        // ChangeProfilePhotoActivity for the cast; without a photo, a debug toast reports that
        // there is none.
        if(workingEditablePhoto.getFilteredPhoto().isDefined()) {
            ((ChangeProfilePhotoActivity) activity).saveProfilePhoto(workingEditablePhoto.getFilteredPhoto().get());
        } else {
            ErrorHandler.showToastDebug("사진이없습ㅈ니다.");
        }
    }
}
