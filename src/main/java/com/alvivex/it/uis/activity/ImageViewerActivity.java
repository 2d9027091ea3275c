/*
 * Full-screen viewer that reads a SnapshotCard parcelable from the launching intent and loads its
 * photo into a zoomable image view. If the card extra is missing, it shows a debug toast and
 * closes at once.
 */
package com.alvivex.it.uis.activity;

import android.app.Activity;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Target;
import com.alvivex.it.R;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.view.ZoomableImageView;
import com.alvivex.it.utils.ErrorHandler;

public class ImageViewerActivity extends Activity {
  public static String KEY_SNAPSHOT_CARD = "KEY_SNAPSHOT_CARD";
  public static String KEY_SHOW_CALLIGRAPHY = "KEY_SHOW_CALLIGRAPHY";

  private SnapshotCard snapshotCard;

  @Bind(R.id.zoom_image_view)
  ZoomableImageView zoom_image_view;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image_viewer);
    ButterKnife.bind(this);

    if (getIntent() != null && getIntent().getParcelableExtra(KEY_SNAPSHOT_CARD) != null) {
      snapshotCard = getIntent().getParcelableExtra(KEY_SNAPSHOT_CARD);
      // A missing KEY_SHOW_CALLIGRAPHY extra defaults to true, so the getPhotoRequest image is
      // shown unless the caller passes false for the original photo. The view is cast to Target so
      // the request draws straight into it.
      if (getIntent().getBooleanExtra(KEY_SHOW_CALLIGRAPHY, true))
        snapshotCard.getPhotoRequest(false).into((Target) zoom_image_view);
      else
        snapshotCard.getOriginalPhotoRequest(false).into((Target) zoom_image_view);

    } else {
      /** Error handling */
      ErrorHandler.showToastDebug("에러 (스냅샷카드가 넘어오지 않음)\nreport to Taylor");
      finish();
    }
  }
}
