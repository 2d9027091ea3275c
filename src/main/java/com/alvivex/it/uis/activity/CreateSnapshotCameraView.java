/*
 * A camera view used while building a snapshot list. It holds the photo being edited and its slot
 * index, and on confirm hands both to CreateSnapshotListActivity, then resets them.
 */
package com.alvivex.it.uis.activity;

import android.content.Context;
import android.util.AttributeSet;

import com.alvivex.it.models.domain.EditablePhoto;

public class CreateSnapshotCameraView extends ChocollitCameraView {
    public CreateSnapshotCameraView(Context context) {
        super(context);
    }

    public CreateSnapshotCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreateSnapshotCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null and workingIndex -1 mean no photo is being edited, as set by clearWorkingEditablePhoto.
     */
    EditablePhoto workingEditablePhoto;
    int workingIndex;

    @Override
    boolean isSquarePhoto() {
        return false;
    }

    @Override
    EditablePhoto getWorkingEditablePhoto() {
        return workingEditablePhoto;
    }

    @Override
    void bthBackPressed(){
        activity.onBackPressed();
    }

    @Override
    void btnOkPressed(){
        ((CreateSnapshotListActivity)activity).finishCameraView(workingIndex, workingEditablePhoto);
        clearWorkingEditablePhoto();
    }

    public void startAndRefreshWorkingEditablePhoto(int index, EditablePhoto editablePhoto){
        workingIndex = index;
        // Edits go to the object returned by EditablePhoto.copyNew, not to the argument.
        workingEditablePhoto = EditablePhoto.copyNew(editablePhoto);
        // The filter UI is refreshed and scrolled back to its start only when part_select_filter
        // exists.
        if(part_select_filter != null) {
            showChangeFilterPart();
            publishWorkingEditablePhoto();
            part_select_filter.setScrollX(0);
        }
    }


    public void clearWorkingEditablePhoto(){
        workingIndex = -1;
        workingEditablePhoto = null;
    }
}
