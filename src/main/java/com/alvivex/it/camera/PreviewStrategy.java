package com.alvivex.it.camera;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.View;

import java.io.IOException;

/**
 * Interface describing the basic things that the rest of the project
 * needs regardless of the widget we are using for preview.
 */
public interface PreviewStrategy {
  /**
   * Returns the view that displays the camera preview.
   */
  View getWidget();

  /**
   * Binds the camera to this widget. It can throw IOException.
   */
  void attach(Camera camera) throws IOException;

  /**
   * attach - tells the strategy what must be previewed.
   *
   * @param mr MediaRecorder to attach
   */
  void attach(MediaRecorder mr);
}
