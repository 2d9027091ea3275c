/*
 * Base activity that writes a verbose log line through ErrorHandler.logVerbose at each lifecycle
 * callback, before handing on to the superclass.
 */
package com.alvivex.it.uis.activity;

import android.app.Activity;
import android.os.Bundle;

import com.alvivex.it.utils.ErrorHandler;

/**
 * Logging 메소드가 오버라이드된 액티비티
 */
public class LoggingActivity extends Activity {
  /**
   * TAG comes from getClass at run time, so each subclass logs under its own simple name rather
   * than LoggingActivity.
   */
  private final String TAG = getClass().getSimpleName();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ErrorHandler.logVerbose(TAG, "onCreate");
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onStart() {
    ErrorHandler.logVerbose(TAG, "onStart");
    super.onStart();
  }

  @Override
  protected void onResume() {
    ErrorHandler.logVerbose(TAG, "onResume");
    super.onResume();
  }

  @Override
  protected void onPause() {
    ErrorHandler.logVerbose(TAG, "onPause");
    super.onPause();
  }

  @Override
  protected void onStop() {
    ErrorHandler.logVerbose(TAG, "onStop");
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    ErrorHandler.logVerbose(TAG, "onDestroy");
    super.onDestroy();
  }
}
