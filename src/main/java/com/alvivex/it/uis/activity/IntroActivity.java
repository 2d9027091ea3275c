/*
 * Splash screen that requests a location update and logs the login status to analytics once on
 * create. On each resume it schedules a switch to MainActivity two seconds later. onPause cancels
 * that delayed message, so leaving early stops the jump, and coming back starts a fresh two-second
 * timer.
 */
package com.alvivex.it.uis.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.AppEventsLogger;
import com.alvivex.it.R;
import com.alvivex.it.actors.AnalyticsActor;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.services.location.MyLocation;

public class IntroActivity extends Activity {
  private final String TAG = getClass().getSimpleName();

  @Bind(R.id.part_intro) View part_intro;
  @Bind(R.id.intro_choco) View intro_choco;
  @Bind(R.id.intro_late) View intro_late;
  @Bind(R.id.intro_coll) View intro_coll;
  @Bind(R.id.intro_ect) View intro_ect;
  @Bind(R.id.intro_it) View intro_it;
  ValueAnimator introAnimation;
  Handler introHandler;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The theme must be set before setContentView so that the layout inflates with AppThemeWhite.
    setTheme(R.style.AppThemeWhite);
    setContentView(R.layout.activity_intro);
    ButterKnife.bind(this);

    /** Location setup */
    MyLocation.requestLocationUpdate();

    /** Report login status to analytics */
    if (MyApplication.getCurrentUser().isDefined())
      AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_Login, AnalyticsActor.Action_LoginStatus, AnalyticsActor.Label_Login);
    else
      AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_Login, AnalyticsActor.Action_LoginStatus, AnalyticsActor.Label_Logout);
  }

  @Override
  protected void onResume() {
    super.onResume();

    /** Facebook App Event Logger */
    AppEventsLogger.activateApp(this);

    // Open the main screen after a short delay
    introHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        // Runs on the main thread after the delay. It launches MainActivity with a fade
        // transition, then finishes so that Back does not return to the splash.
        Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(myIntent);
        /** Fade transition */
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        finish();
      }
    };
    // handleMessage never checks the message code 0; only the 2000 ms delay matters.
    introHandler.sendEmptyMessageDelayed(0, 2000);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Passing null removes every pending message on this handler, which cancels the scheduled
    // jump. A new handler is built on each resume.
    introHandler.removeCallbacksAndMessages(null);
  }
}
