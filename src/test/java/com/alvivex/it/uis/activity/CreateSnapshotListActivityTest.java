/*
 * Checks the upload screen's checks before posting and its photo limit. Each test signs up a fresh
 * user, starts the screen and waits until it has chosen a location. refusal() taps upload and
 * returns the latest toast, so the refusals show in turn: place name, photos, unfinished uploads,
 * then item tags.
 */
package com.alvivex.it.uis.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.alvivex.it.Host;
import com.alvivex.it.HostGeocoder;
import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.models.domain.EditablePhoto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostGeocoder.class)
public class CreateSnapshotListActivityTest {
    private CreateSnapshotListActivity activity;

    @Before
    public void setUp() {
        Host.server();
        Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
        // nanoTime makes the email unique, so repeated sign-ups do not clash.
        Host.signUp("rules" + System.nanoTime() + "@example.com", "secret12", "Rules");
        activity = Host.start(CreateSnapshotListActivity.class, new Intent());
        // Tests go on only once the screen has a location, waiting up to 10 seconds.
        assertTrue(Host.idleUntil(() -> activity.getSelectedLatLng() != null, 10000));
    }

    /** A photo handed back by the camera view's OK, as its caller does. */
    private void addPhoto() {
        EditablePhoto photo = new EditablePhoto();
        photo.setOriginalPhoto(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        // -1 is the value of Activity.RESULT_OK, the code the camera view hands back on success.
        activity.finishCameraView(-1, photo);
    }

    private String refusal() {
        Host.click(activity, R.id.btn_upload_create_snapshot);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void uploadIsRefusedInTurnForPlacePhotosUnfinishedUploadsAndItemTags() {
        assertEquals("장소의 이름을 입력해 주세요", refusal());
        Host.type(activity, R.id.edit_place_tag_create_snapshot, "   ");
        // A name of only spaces counts as missing.
        assertEquals("장소의 이름을 입력해 주세요", refusal());
        Host.type(activity, R.id.edit_place_tag_create_snapshot, "Rule Cafe");
        assertEquals("사진을 추가해 주세요", refusal());
        addPhoto();
        addPhoto();
        // Photo numbers in the message count from 1; the first photo is still uploading right
        // after being added.
        assertEquals("1 번째 사진이 아직 업로드 되지 못했습니다.", refusal());
        // A negative index means no photo is uploading any more.
        assertTrue(Host.idleUntil(() -> activity.createSnapshotPhotoRecyclerAdapter.getUploadingPhotoSnapshotIndex() < 0, 10000));
        // The typed tag fills in only one photo, leaving photo 1 without a description, which is
        // now the first refusal.
        Host.type(activity, R.id.edit_item_tag_create_snapshot, "Second");
        assertEquals("1 번째 사진에 대한 설명이 빠졌네요", refusal());
    }

    @Test
    public void theStripTakesAtMostTheMaximumNumberOfPhotos() {
        // The loop adds one fewer photo than the maximum, yet the count below equals it, so the
        // adapter holds one item besides the photos; with a maximum of 5, four additions give 5
        // items.
        for (int i = 1; i < MyApplication.MAX_UPLOAD_SNAPSHOT_COUNT; i++) addPhoto();
        assertEquals(MyApplication.MAX_UPLOAD_SNAPSHOT_COUNT, activity.createSnapshotPhotoRecyclerAdapter.getItemCount());
        addPhoto();
        // Idling lets the posted toast appear before it is read.
        Host.idle(0);
        assertEquals("스냅샷은 한번에 최대 " + MyApplication.MAX_UPLOAD_SNAPSHOT_COUNT + "개까지 등록 가능합니다", ShadowToast.getTextOfLatestToast());
        // The extra photo is dropped, leaving the count unchanged.
        assertEquals(MyApplication.MAX_UPLOAD_SNAPSHOT_COUNT, activity.createSnapshotPhotoRecyclerAdapter.getItemCount());
    }
}
