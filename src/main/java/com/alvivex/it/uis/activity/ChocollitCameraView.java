/*
 * Runs a camera screen where the user captures, picks or crops a photo and then adjusts its
 * filter, brightness and rotation. Every edit goes to the EditablePhoto returned by the subclass's
 * getWorkingEditablePhoto and is followed by publishWorkingEditablePhoto, which redraws the view
 * from that photo. With no original photo it shows the live camera fragment and capture buttons;
 * with one it removes the fragment and shows the filtered bitmap and edit buttons.
 * isCameraFragmentVisible tracks whether the fragment is attached, so adding and removing happen
 * only on a real change. Gallery picks and crops leave through startActivityForResult, and
 * setImageFromGalleryAndGoToCrop and setImageFromCrop take their results back into the working
 * photo.
 */
package com.alvivex.it.uis.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.alvivex.it.R;
import com.alvivex.it.actors.AnalyticsActor;
import com.alvivex.it.models.domain.EditablePhoto;
import com.alvivex.it.services.camera.ImageFilters;
import com.alvivex.it.services.location.MyLocation;
import com.alvivex.it.uis.fragment.ExtendedCameraFragment;
import com.alvivex.it.uis.view.FilterPreviewParentView;
import com.alvivex.it.utils.ErrorHandler;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class ChocollitCameraView extends LinearLayout {

    /**
     * getClass() gives the runtime subclass, so the error log and the crop analytics event carry
     * the concrete class name rather than ChocollitCameraView.
     */
    final String TAG = ChocollitCameraView.this.getClass().getName();

    @Bind(R.id.btn_ok_create_snapshot_camera) ImageButton btn_ok_create_snapshot_camera;
    @Bind(R.id.btn_focus_camera) View btn_focus_camera;

    @Bind(R.id.image_taken_photo) ImageView mImageTakenPhoto;
    @Bind(R.id.part_take_camera_buttons) View part_take_camera_buttons;

    @Bind(R.id.btn_take_picture) View btn_take_picture;

    @Bind(R.id.part_edit_photo_buttons) View part_edit_photo_buttons;

    @Bind(R.id.img_selected_change_filter) View img_selected_change_filter;
    @Bind(R.id.btn_change_filter_create_item) ImageButton btn_change_filter_create_item;

    @Bind(R.id.img_selected_change_bright) View img_selected_change_bright;
    @Bind(R.id.btn_change_bright_create_item) ImageButton btn_change_bright_create_item;

    @Bind(R.id.part_filter_and_bright) View part_filter_and_bright;
    @Bind(R.id.part_select_bright) View part_select_bright;

    @Bind(R.id.seek_bar_brightness) SeekBar seek_bar_brightness;
    @Bind(R.id.text_brightness) TextView text_brightness;

    @Bind(R.id.part_select_filter) HorizontalScrollView part_select_filter;
    @Bind(R.id.parent_view_select_filter) FilterPreviewParentView filterPreviewParentView;

    /**
     * activity is the context cast in setLayout. customCameraFragment is created once and is then
     * re-added or removed as the photo appears and disappears.
     */
    Activity activity;
    ExtendedCameraFragment customCameraFragment;
    /**
     * Starts true because setLayout adds the fragment unconditionally. addCameraFragment and
     * removeCameraFragment flip it, which keeps the same fragment instance from being added twice.
     */
    boolean isCameraFragmentVisible = true;

    public ChocollitCameraView(Context context) {
        super(context);
        setLayout(context);
    }

    public ChocollitCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayout(context);
    }

    public ChocollitCameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayout(context);
    }

    /**
     * Called from every constructor. Inflation must come before ButterKnife.bind, since binding
     * needs every bound id to exist, and the listener and UI calls below rely on the bound fields.
     * The context must be an Activity, or the cast throws.
     */
    void setLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_chocollit_camera, this, true);

        ButterKnife.bind(this);
        activity = (Activity) context;

        Log.d("공유", "camera , onCreateView");

        // The fragment is added before publishWorkingEditablePhoto runs, which matches
        // isCameraFragmentVisible starting as true. If a photo already exists, publishing removes
        // the fragment again at once.
        customCameraFragment = new ExtendedCameraFragment();
        activity.getFragmentManager().beginTransaction()
                .add(R.id.custom_camera_fragment, customCameraFragment).commit();

        // While the user drags, only the label follows the progress. The photo is changed and
        // republished once, when the user lets go, so filtering is not redone on every step.
        seek_bar_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                text_brightness.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getWorkingEditablePhoto().setBrightness(seekBar.getProgress());
                publishWorkingEditablePhoto();
            }
        });

        // Defaults to the filter tab, then draws whatever the working photo holds. publish returns
        // at once if the photo is still null here.
        showChangeFilterPart();
        publishWorkingEditablePhoto();
    }

    public void changeFilter(ImageFilters.FilterType newType) {
        getWorkingEditablePhoto().setFilter(newType);
        publishWorkingEditablePhoto();
    }

    /**
     * Worked case: after takePicture stores a bitmap, isDefined is true. filterPreviewParentView
     * then gets the unfiltered original for its previews, while mImageTakenPhoto shows the result
     * of applyFilterAndGetPhoto. After restartCamera clears the photo, the else branch brings the
     * camera back and resets to the filter tab. Both branches sync the filter selection and the
     * slider to the photo's values.
     */
    public void publishWorkingEditablePhoto() {
        if (getWorkingEditablePhoto() == null) {
            return;
        }
        if (getWorkingEditablePhoto().getOriginalPhoto().isDefined()) {
            filterPreviewParentView.changePhoto(getWorkingEditablePhoto().getOriginalPhoto().get());
            mImageTakenPhoto.setImageBitmap(getWorkingEditablePhoto().applyFilterAndGetPhoto().get());

            showPhotoAndMenuButtons();
            setFilterSettingUI(getWorkingEditablePhoto().getFilter(), getWorkingEditablePhoto().getBrightness());
        } else {
            hidePhotoAndMenuButtons();
            setFilterSettingUI(getWorkingEditablePhoto().getFilter(), getWorkingEditablePhoto().getBrightness());
            showChangeFilterPart();
        }
    }

    /**
     * Returns early when the fragment is already attached. Otherwise it hides the still image and
     * re-adds the kept fragment instance.
     */
    private void addCameraFragment() {
        if (isCameraFragmentVisible) {
            return;
        }

        mImageTakenPhoto.setVisibility(View.GONE);

        activity.getFragmentManager().beginTransaction()
                .add(R.id.custom_camera_fragment, customCameraFragment).commit();
        isCameraFragmentVisible = true;
    }

    /**
     * Mirrors addCameraFragment: it shows the still image and detaches the fragment, keeping
     * customCameraFragment so it can be re-added later.
     */
    private void removeCameraFragment() {
        if (!isCameraFragmentVisible) {
            return;
        }

        mImageTakenPhoto.setVisibility(View.VISIBLE);
        activity.getFragmentManager().beginTransaction().remove(customCameraFragment).commit();
        isCameraFragmentVisible = false;
    }

    /**
     * OK is enabled only here, so btnOkPressed can fire only while a photo is shown.
     * hidePhotoAndMenuButtons disables it again.
     */
    private void showPhotoAndMenuButtons() {
        part_take_camera_buttons.setVisibility(GONE);
        part_edit_photo_buttons.setVisibility(VISIBLE);
        btn_focus_camera.setVisibility(GONE);
        removeCameraFragment();

        btn_ok_create_snapshot_camera.setImageResource(R.drawable.check_enable);
        btn_ok_create_snapshot_camera.setEnabled(true);
    }

    private void hidePhotoAndMenuButtons() {
        part_take_camera_buttons.setVisibility(VISIBLE);
        part_edit_photo_buttons.setVisibility(GONE);
        btn_focus_camera.setVisibility(VISIBLE);
        addCameraFragment();

        btn_ok_create_snapshot_camera.setImageResource(R.drawable.check_disable);
        btn_ok_create_snapshot_camera.setEnabled(false);
    }

    /**
     * The progress guard skips redundant setProgress calls. A setProgress made in code fires
     * onProgressChanged, which updates text_brightness, but not onStopTrackingTouch, so syncing
     * the slider never republishes the photo.
     */
    private void setFilterSettingUI(ImageFilters.FilterType filterType, int bright) {
        filterPreviewParentView.changeSelectedFilter(filterType);
        if (seek_bar_brightness.getProgress() != bright) {
            seek_bar_brightness.setProgress(bright);
        }
    }

    /**
     * UI BUTTONS
     */

    @OnClick(R.id.btn_back_create_snapshot_camera)
    abstract void bthBackPressed();

    @OnClick(R.id.btn_ok_create_snapshot_camera)
    abstract void btnOkPressed();

    @OnClick(R.id.btn_other_camera)
    public void loadFromOtherCamera() {
        ErrorHandler.showToastDebug("외부 카메라!");
    }

    /**
     * The two tabs exclude each other. The active tab's button is disabled so tapping it again
     * does nothing, the other button is enabled, and showChangeBrightPart sets the exact opposite
     * states.
     */
    @OnClick(R.id.btn_change_filter_create_item)
    public void showChangeFilterPart() {
        btn_change_filter_create_item.setEnabled(false);
        btn_change_filter_create_item.setImageResource(R.drawable.btn_filter_on);
        img_selected_change_filter.setVisibility(View.VISIBLE);
        btn_change_bright_create_item.setEnabled(true);
        btn_change_bright_create_item.setImageResource(R.drawable.btn_brightness_off);
        img_selected_change_bright.setVisibility(View.GONE);
        part_select_filter.setVisibility(View.VISIBLE);
        part_select_bright.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_change_bright_create_item)
    public void showChangeBrightPart() {
        btn_change_filter_create_item.setEnabled(true);
        btn_change_filter_create_item.setImageResource(R.drawable.btn_filter_off);
        img_selected_change_filter.setVisibility(View.GONE);
        btn_change_bright_create_item.setEnabled(false);
        btn_change_bright_create_item.setImageResource(R.drawable.btn_brightness_on);
        img_selected_change_bright.setVisibility(View.VISIBLE);
        part_select_filter.setVisibility(View.GONE);
        part_select_bright.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_rotate_clockwise_create_item)
    public void rotateClockwise() {
        getWorkingEditablePhoto().rotateClockwise();
        publishWorkingEditablePhoto();
    }

    /**
     * Only ACTION_UP triggers focus. Returning true for every other action, ACTION_DOWN included,
     * keeps the gesture's events coming so the UP is received. The touch size becomes a rectangle
     * clamped to the view and scaled to 0..1. For example, a touch at 100,50 with major 40 and
     * minor 20 in a 400x200 view gives 80,40,120,60, which scales to 0.2,0.2,0.3,0.3.
     */
    @OnTouch(R.id.btn_focus_camera)
    public boolean manualFocusCamera(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
            final float x = e.getX();
            final float y = e.getY();
            float focusWidth = e.getTouchMajor();
            final float focusHeight = e.getTouchMinor();
            int viewWidth = v.getWidth();
            int viewHeight = v.getHeight();

            ErrorHandler.logDebug("Camera", "OnTouch to focus: view size: " + viewWidth + ", " + viewHeight);

            final float left = Math.max(x - focusWidth / 2, 0);
            final float top = Math.max(y - focusHeight / 2, 0);
            final float right = Math.min(x + focusWidth / 2, viewWidth);
            final float bottom = Math.min(y + focusHeight / 2, viewHeight);

            float normalizedLeft = left / viewWidth;
            float normalizedTop = top / viewHeight;
            float normalizedRight = right / viewWidth;
            float normalizedBottom = bottom / viewHeight;
            RectF focusArea = new RectF(normalizedLeft, normalizedTop, normalizedRight, normalizedBottom);
            ErrorHandler.logDebug("Camera", "OnTouch to focus: " + focusArea);

            // The callback only reports success or failure as a debug toast. Focusing itself is
            // left to doManualFocus.
            Func1<Boolean, Void> result = aBoolean -> {
                ErrorHandler.showToastDebug("포커스 " + (aBoolean ? "성공" : "실패") + " on " + x + ", " + y);
                return null;
            };
            customCameraFragment.doManualFocus(focusArea, result);

            return false;
        }

        return true;
    }

    /**
     * The button stays disabled from the request until either callback runs, so a second capture
     * can't start while one is pending. takePhoto's work runs on a new thread, and both callbacks
     * run on the main thread, where they can touch views. A square photo asks for 720 by 720;
     * otherwise the request uses the current size of mImageTakenPhoto.
     */
    @OnClick(R.id.btn_take_picture)
    public void takePicture() {
        getWorkingEditablePhoto().setPicturedByCamera(true);
        MyLocation.requestLocationUpdate();

        btn_take_picture.setEnabled(false);

        int reqWidth = isSquarePhoto() ? 720 : mImageTakenPhoto.getWidth();
        int reqHeight = isSquarePhoto() ? 720 : mImageTakenPhoto.getHeight();
        customCameraFragment.takePhoto(reqWidth, reqHeight)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        bitmap -> {
                            AnalyticsActor.sendEvent(activity.getClass().getName(),
                                    AnalyticsActor.Category_CreateSnapshotActivity,
                                    AnalyticsActor.Action_SetPhoto, AnalyticsActor.Label_FromCamera);
                            // Storing the bitmap and then publishing switches the screen to edit
                            // mode.
                            getWorkingEditablePhoto().setOriginalPhoto(bitmap);
                            publishWorkingEditablePhoto();
                            btn_take_picture.setEnabled(true);
                        },
                        error -> {
                            ErrorHandler.logError(TAG, error);
                            ErrorHandler.showToast(activity.getString(R.string.message_preparing_camera));
                            btn_take_picture.setEnabled(true);
                        }
                );
    }

    @OnClick(R.id.btn_restart_camera)
    public void restartCamera() {
        getWorkingEditablePhoto().clearPhoto();
        publishWorkingEditablePhoto();
    }

    @OnClick(R.id.btn_switch_camera)
    public void switchCamera() {
        customCameraFragment.switchCamera();
    }

    @OnClick(R.id.btn_load_photo_from_local)
    public void requestToLoadPictureFromGallery() {
        // The pick result reaches the activity's onActivityResult tagged with REQUEST_LOAD_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_LOAD_IMAGE);
    }

    /**
     * Reads the picked image's EXIF data, then asks the photo for a crop Intent. If launching the
     * crop screen throws, the image is resized and published directly instead. If the Intent is
     * null, only a log line is written and the screen stays unchanged.
     */
    public void setImageFromGalleryAndGoToCrop(Uri loadedImageUri) {
        getWorkingEditablePhoto().setMetaDataFromExif(loadedImageUri);
        Intent cropIntent = getWorkingEditablePhoto().setTempCropImage(loadedImageUri, isSquarePhoto());

        Log.d("갤러리","사진불러옴");
        if(cropIntent!=null) {
            Log.d("갤러리", "crop Intent 가 널 아님");
            try {
                Log.d("갤러리", "startActivityForResult 시도");
                activity.startActivityForResult(cropIntent, REQUEST_CROP_IMAGE);
            } catch (Exception e) {
                Log.d("갤러리", "startActivityForResult 에러");
                getWorkingEditablePhoto().setPictureWithResize(loadedImageUri, isSquarePhoto());
                publishWorkingEditablePhoto();
            }
        } else {
            Log.d("갤러리", "crop Intent 가 널");
        }
    }

    /**
     * Decided by the subclass; true forces square crops and a 720 by 720 capture.
     */
    abstract boolean isSquarePhoto();

    abstract EditablePhoto getWorkingEditablePhoto();

    /**
     * Loads the cropped result into the working photo through setPictureWithResizeOfCroppedImage
     * and republishes it. The analytics label marks the photo as coming from the gallery.
     */
    public void setImageFromCrop() {
        AnalyticsActor.sendEvent(
                TAG,
                AnalyticsActor.Category_CreateSnapshotActivity,
                AnalyticsActor.Action_SetPhoto,
                AnalyticsActor.Label_FromGallery
        );

        getWorkingEditablePhoto().setPictureWithResizeOfCroppedImage(isSquarePhoto());
        publishWorkingEditablePhoto();
    }

    /**
     * Request codes passed to startActivityForResult, so the activity can tell a gallery pick from
     * a crop result.
     */
    public static final int REQUEST_LOAD_IMAGE = 44;
    public static final int REQUEST_CROP_IMAGE = 55;
}
