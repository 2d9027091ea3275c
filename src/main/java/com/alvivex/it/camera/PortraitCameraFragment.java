package com.alvivex.it.camera;

import android.app.Fragment;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment holding a PortraitCameraView: the camera is held while the fragment is resumed.
 * Subclasses may swap in their own view with setCameraView.
 */
public class PortraitCameraFragment extends Fragment {
    private PortraitCameraView cameraView;

    /**
     * Returns a camera view with the default host.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        cameraView = new PortraitCameraView(getActivity());
        return cameraView;
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.onResume();
    }

    @Override
    public void onPause() {
        cameraView.onPause();
        super.onPause();
    }

    /**
     * The view that onResume, onPause, takePicture and manualFocus go to from now on.
     */
    protected void setCameraView(PortraitCameraView cameraView) {
        this.cameraView = cameraView;
    }

    /**
     * @throws IllegalStateException when the preview is not running
     */
    public void takePicture(PictureTransaction xact) {
        cameraView.takePicture(xact);
    }

    /**
     * area is in fractions (0..1) of the camera view.
     */
    public void manualFocus(RectF area) {
        cameraView.manualFocus(area);
    }
}
