/*
 * Hosts the profile-photo camera view and uploads the photo it produces as the signed-in user's
 * new profile photo. onUserChanged stores the current user and closes the screen when there is
 * none, while filter changes go straight to the camera view. Gallery and crop results come back
 * through onActivityResult and are passed to the view. The view's OK button then calls
 * saveProfilePhoto, which uploads in the background and returns RESULT_OK to the caller on
 * success.
 */
package com.alvivex.it.uis.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.api.ProfilePhotoFileName;
import com.alvivex.it.services.camera.ImageFilters;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangeProfilePhotoActivity extends UserBehaviorActivity implements CameraActivity {
    /**
     * Set by onUserChanged and used by saveProfilePhoto, so a save needs a user to have been
     * reported first.
     */
    User user;

    @Bind(R.id.change_profile_photo_camera_view)
    ChangeProfilePhotoCameraView changeProfilePhotoCameraView;

    private final String TAG = getClass().getName();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_profile_photo);
        ButterKnife.bind(this);
    }

    @Override
    void onUserChanged(Option<User> user) {
        // With no signed-in user there is no profile to change, so the screen closes.
        if(user.isEmpty()) {
            finish();
            return;
        } else
            this.user = user.get();
    }

    @Override
    public void changeFilter(ImageFilters.FilterType filterType) {
        changeProfilePhotoCameraView.changeFilter(filterType);
    }
    
    /**
     * Called by ChangeProfilePhotoCameraView's OK handler with the filtered photo; the upload runs
     * on a new thread and the observer reacts on the main thread.
     */
    public void saveProfilePhoto(Bitmap profilePhoto) {
        user.changeProfilePhoto(profilePhoto)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProfilePhotoFileName>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the screen stays open so the user can try again; the failure
                        // is reported only by a log entry and a debug toast.
                        ErrorHandler.logError(TAG, e);
                        ErrorHandler.showToastDebug("프로필사진 교체 실패");
                    }

                    @Override
                    public void onNext(ProfilePhotoFileName fileName) {
                        ErrorHandler.showToastDebug("프로필사진 교체 성공");
                        // The result is set before finish so that the launching activity receives
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other codes, cancelled results and null data are ignored.
        switch(requestCode) {
            // image picked from the gallery
            case ChocollitCameraView.REQUEST_LOAD_IMAGE:
                ErrorHandler.logDebug(TAG, "result load image: " + resultCode + ", " + data);
                // Only a successful pick that carries data yields a uri to hand to the view.
                if(resultCode==RESULT_OK && data!=null) {
                    Uri photoFromGallery = data.getData();
                    changeProfilePhotoCameraView.setImageFromGalleryAndGoToCrop(photoFromGallery);
                }
                break;

            // cropped image ready
            case ChocollitCameraView.REQUEST_CROP_IMAGE:
                ErrorHandler.logDebug(TAG, "result crop: " + resultCode + ", " + data);
                // The crop data is only checked for presence, because setImageFromCrop takes no
                // argument.
                if(resultCode==RESULT_OK && data!=null) {
                    changeProfilePhotoCameraView.setImageFromCrop();
                }
                break;
        }

    }
}
