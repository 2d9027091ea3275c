/*
 * Exercises snapshot creation with native graphics, so pixels of shown bitmaps can be read and
 * compared. It creates snapshots from the camera, from a gallery pick with a crop, from a shared
 * image while signed out and from a shared web page's images, and also covers the photo strip,
 * failed-upload retries, adding to albums and cancelling. TwoToneCamera replaces the camera with a
 * photo that is red on the left and blue on the right, so rotation and filters show up as colour
 * changes, judged by near. Helpers act as the outside apps: answerCrop as the crop activity,
 * galleryPhoto as a geotagged gallery file, and a local HttpServer as the shared site. upload
 * presses upload until the screen finishes and returns the upload-success screen, whose intent
 * carries the created cards. Uploads are made to fail by setting the system property
 * "alvivex.image.url" to an address where nothing listens, and Host.server().setSystemProperties()
 * restores it.
 */
package com.alvivex.it.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvivex.it.Host;
import com.alvivex.it.HostCamera;
import com.alvivex.it.HostGeocoder;
import com.alvivex.it.R;
import com.alvivex.it.actors.AlbumManager;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.models.domain.AlbumInfo;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.activity.AlertDialogUploadSuccess;
import com.alvivex.it.uis.activity.CreateSnapshotListActivity;
import com.alvivex.it.uis.activity.LoginActivity;
import com.alvivex.it.uis.activity.MainActivity;
import com.alvivex.it.uis.activity.WebScrapActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 41-44, 46, 47 and 50: creating snapshots, from the camera, the gallery, a share and a web page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {CreateSnapshotJobsTest.TwoToneCamera.class, HostGeocoder.class})
public class CreateSnapshotJobsTest {
    // Upper bound in milliseconds for every idleUntil wait in this class.
    private static final long WAIT_MS = 15000;
    /** An image server address where nothing listens, so every upload to it fails. */
    private static final String UNREACHABLE_IMAGE_SERVER = "http://127.0.0.1:1/images";
    /** Seongsu, where the gallery photo was taken: away from the device's position. */
    private static final double PHOTO_LATITUDE = 37.5446, PHOTO_LONGITUDE = 127.0557;

    @Before
    public void setUp() {
        Host.server();
        Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
        // Installed before each test, so the create screen finds a camera to preview and shoot
        // with.
        HostCamera.install();
    }

    @Test
    public void createFromCameraWithFilterBrightnessAndRotation() throws Exception {
        Host.signUp("camera@example.com", "secret12", "Camera");
        CreateSnapshotListActivity activity = Host.start(CreateSnapshotListActivity.class, new Intent());
        ImageView photo = (ImageView) activity.findViewById(R.id.image_taken_photo);
        shoot(activity);
        Bitmap taken = shown(photo);
        Host.click(activity, R.id.btn_rotate_clockwise_create_item);
        Bitmap turned = shown(photo);
        // Turned a quarter clockwise: the bottom-left corner comes to the top-left.
        assertFalse(near(taken.getPixel(0, 0), taken.getPixel(0, taken.getHeight() - 1)));
        assertTrue(near(turned.getPixel(0, 0), taken.getPixel(0, taken.getHeight() - 1)));
        ((ViewGroup) activity.findViewById(R.id.parent_view_select_filter)).getChildAt(3).performClick();
        SeekBar brightness = (SeekBar) activity.findViewById(R.id.seek_bar_brightness);
        brightness.setProgress(80);
        // setProgress does not call onStopTrackingTouch, so the listener is called by hand the way
        // a drag's release would call it.
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        Bitmap filtered = shown(photo);
        // After filter and brightness, the top-left pixel must differ from the rotated photo's.
        assertFalse(near(filtered.getPixel(0, 0), turned.getPixel(0, 0)));
        Host.click(activity, R.id.btn_ok_create_snapshot_camera);

        EditText hashtag = (EditText) activity.findViewById(R.id.edit_text_hash_in_create);
        hashtag.setText("morning");
        // The hashtag is committed with the done action, as from the keyboard.
        hashtag.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Activity success = upload(activity, "Cafe Moon", "Latte");
        // The success text counts one uploaded photo.
        assertTrue(Host.visibleTexts(success.getWindow().getDecorView()).contains("1장의 사진이 성공적으로 업로드 되었습니다"));
        SnapshotCard card = uploaded(success).get(0);
        // The place tag is stored without its space: "Cafe Moon" becomes "CafeMoon".
        assertEquals("CafeMoon", card.getPlaceTag().getName());
        assertEquals("Latte", card.getItemTag().getName());
        assertEquals(Collections.singletonList("morning"), card.getHashtagNames());
        // The camera photo carries no geotag, so the card takes the device latitude, within 1e-4.
        assertEquals(Host.LATITUDE, card.getLatitude(), 1e-4);
        Bitmap stored;
        // Downloads the stored original from the image server; its top-left pixel must match the
        // filtered view, so the upload carried the edits.
        try (InputStream in = new URL(card.getOriginalPhotoRemoteUri(false).toString()).openStream()) {
            stored = BitmapFactory.decodeStream(in);
        }
        assertTrue(near(stored.getPixel(0, 0), filtered.getPixel(0, 0)));
    }

    @Test
    public void addPhotoFromGalleryCroppedAndLocatedByItsGeotag() throws Exception {
        Host.signUp("gallery@example.com", "secret12", "Gallery");
        CreateSnapshotListActivity activity = Host.start(CreateSnapshotListActivity.class, new Intent());
        Host.click(activity, R.id.btn_load_photo_from_local);
        // The gallery button must start ACTION_PICK for a result, answered here with the URI of a
        // geotagged file.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPhoto()));
        answerCrop(activity);
        // answerCrop cuts the 200 x 120 photo to its middle 120 x 120 square, so the shown photo
        // is 120 wide.
        assertEquals(120, shown((ImageView) activity.findViewById(R.id.image_taken_photo)).getWidth());
        Host.click(activity, R.id.btn_ok_create_snapshot_camera);
        TextView address = (TextView) activity.findViewById(R.id.text_address_create_snapshot);
        // The address must come from the photo's EXIF position rather than the device's, resolved
        // to a name containing that district.
        assertTrue(Host.idleUntil(() -> address.isShown() && address.getText().toString().contains("성수동"), WAIT_MS));
        // The created card's longitude must be the photo's 127.0557, within 1e-4.
        assertEquals(PHOTO_LONGITUDE, upload(activity, "Bakery", "Croissant").getIntent()
                .<SnapshotCard>getParcelableArrayListExtra(AlertDialogUploadSuccess.KEY_TARGET_SNAPSHOT_LIST).get(0).getLongitude(), 1e-4);
    }

    @Test
    public void createFromSharedImageSignedOutLogsInThenGoesOnCreating() throws Exception {
        Host.signUp("shared@example.com", "secret12", "Shared");
        // Signed out only locally, so the account still exists for the login below.
        MyApplication.getCurrentUser().get().signOutFromLocal();
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, galleryPhoto());
        // Resolves which of the app's activities takes the share, using the first match, and
        // starts it with that explicit component, as the system would.
        ResolveInfo handler = Host.app().getPackageManager().queryIntentActivities(send, 0).get(0);
        CreateSnapshotListActivity activity = (CreateSnapshotListActivity) Host.start(
                send.setComponent(new ComponentName(handler.activityInfo.packageName, handler.activityInfo.name)));
        answerCrop(activity);
        // Being signed out, the screen asks after the crop; its positive button starts the login
        // screen for a result.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_positive_dialog).performClick();
        Host.idle(0);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        Activity loginScreen = Host.start(login.intent);
        Host.click(loginScreen, R.id.btn_go_to_login_page);
        Host.type(loginScreen, R.id.edit_email_login_page, "shared@example.com");
        Host.type(loginScreen, R.id.edit_password_login_page, "secret12");
        Host.click(loginScreen, R.id.btn_ok_login_page);
        assertTrue(Host.idleUntil(() -> loginScreen.isFinishing(), WAIT_MS));
        // The login result is handed back by hand; creating then goes on in the same activity, and
        // the card must belong to the user now signed in.
        shadowOf(activity).receiveResult(login.intent, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        Host.click(activity, R.id.btn_ok_create_snapshot_camera);
        SnapshotCard card = uploaded(upload(activity, "Shared Place", "Macaron")).get(0);
        assertEquals(MyApplication.getCurrentUser().get().getUserId(), card.getUserId());
    }

    @Test
    public void createFromTheImagesOfASharedWebPage() throws Exception {
        Host.signUp("scrap@example.com", "secret12", "Scrap");
        // Port 0 lets the system choose a free port, read back below to build the URL.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            // Paths ending in ".html" get the page; any other path gets an 80 x 60 JPEG, so both
            // the relative "tart.jpg" and the root-relative "/cake.jpg" resolve to images.
            boolean page = exchange.getRequestURI().getPath().endsWith(".html");
            byte[] body = page ? "<html><body><h1>Desserts</h1><img src=\"tart.jpg\"><img src=\"/cake.jpg\"></body></html>".getBytes("UTF-8")
                    : jpeg(Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        site.start();
        try {
            String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/desserts/index.html";
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
            WebScrapActivity scrap = Host.start(WebScrapActivity.class, share);
            WebView browser = (WebView) scrap.findViewById(R.id.web_scrap_webview);
            assertEquals(url, shadowOf(browser).getLastLoadedUrl());
            // The host's part: Robolectric's WebView runs no page or script, so the page is fetched
            // here and handed to the bridge the way the app's script (onPageFinished) would.
            shadowOf(browser).getWebViewClient().onPageFinished(browser, url);
            // The bridge registered under "SCRAP"; setAccessible lets processHTML be invoked even
            // when the bridge class is not public.
            Object bridge = shadowOf(browser).getJavascriptInterface("SCRAP");
            Method processHtml = bridge.getClass().getMethod("processHTML", String.class);
            processHtml.setAccessible(true);
            try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
                // The "\A" delimiter makes the Scanner return the whole page as one token.
                processHtml.invoke(bridge, page.useDelimiter("\\A").next());
            }
            RecyclerView images = (RecyclerView) scrap.findViewById(R.id.list_web_scrap);
            // Both img tags must become tiles in the list.
            assertTrue(Host.idleUntil(() -> images.getChildCount() == 2, WAIT_MS));
            Host.click(scrap, R.id.btn_ok_web_scrap);
            // With nothing selected, OK only shows a toast.
            assertEquals("아직 선택된 사진이 없습니다.", ShadowToast.getTextOfLatestToast());
            // Selects both images, idling 100 ms after each click.
            for (int i = 0; i < 2; i++) {
                images.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.card_view_web_scrap).performClick();
                Host.idle(100);
            }
            Host.click(scrap, R.id.btn_ok_web_scrap);
            CreateSnapshotListActivity activity = (CreateSnapshotListActivity) Host.followNextActivity();
            // The item tag typed first goes to the first photo; selecting tile 1 makes upload give
            // "Cake" to the second, and the second card must also keep the page URL as its
            // reference.
            Host.type(activity, R.id.edit_item_tag_create_snapshot, "Tart");
            RecyclerView strip = (RecyclerView) activity.findViewById(R.id.recycler_photo_create_snapshot);
            tile(strip, 1, R.id.part_photo_create_snapshot_list_item).performClick();
            List<SnapshotCard> cards = uploaded(upload(activity, "Dessert Site", "Cake"));
            assertEquals(2, cards.size());
            assertEquals(url, cards.get(1).getReferenceUrl());
        } finally {
            site.stop(0);
        }
    }

    @Test
    public void managePhotosSelectEditRemoveAndRetryAFailedUpload() throws Exception {
        Host.signUp("manage@example.com", "secret12", "Manage");
        CreateSnapshotListActivity activity = Host.start(CreateSnapshotListActivity.class, new Intent());
        shoot(activity);
        Host.click(activity, R.id.btn_ok_create_snapshot_camera);
        Host.type(activity, R.id.edit_item_tag_create_snapshot, "First");
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.recycler_photo_create_snapshot);
        // The first photo's tile shows its check mark once its upload has finished.
        assertTrue(Host.idleUntil(() -> tile(strip, 0, R.id.img_check_create_snapshot_list_item).isShown(), WAIT_MS));
        // Only the second photo is sent to the unreachable server, so only its tile must offer a
        // retry; the finally block restores the address either way.
        System.setProperty("alvivex.image.url", UNREACHABLE_IMAGE_SERVER);
        try {
            addPhoto(activity, strip, 1);
            assertTrue(Host.idleUntil(() -> tile(strip, 1, R.id.btn_retry_upload_create_snapshot_list_item).isShown(), WAIT_MS));
        } finally {
            Host.server().setSystemProperties();
        }
        // Retried with the server restored, the upload must finish and show the check.
        tile(strip, 1, R.id.btn_retry_upload_create_snapshot_list_item).performClick();
        assertTrue(Host.idleUntil(() -> tile(strip, 1, R.id.img_check_create_snapshot_list_item).isShown(), WAIT_MS));
        Host.type(activity, R.id.edit_item_tag_create_snapshot, "Second");

        // Selecting tile 0 must load its own item tag back into the field, so tags are kept per
        // photo.
        tile(strip, 0, R.id.part_photo_create_snapshot_list_item).performClick();
        Host.idle(100);
        assertEquals("First", ((EditText) activity.findViewById(R.id.edit_item_tag_create_snapshot)).getText().toString());
        Bitmap before = shown((ImageView) tile(strip, 0, R.id.img_photo_create_snapshot_list_item));
        // Menu item 0 reopens the photo in the editor; after a rotation and OK the thumbnail's
        // top-left pixel must change.
        longPressAndChoose(tile(strip, 0, R.id.part_photo_create_snapshot_list_item), 0);
        Host.click(activity, R.id.btn_rotate_clockwise_create_item);
        Host.click(activity, R.id.btn_ok_create_snapshot_camera);
        Host.idle(100);
        assertFalse(near(before.getPixel(0, 0), shown((ImageView) tile(strip, 0, R.id.img_photo_create_snapshot_list_item)).getPixel(0, 0)));
        // Menu item 1 removes tile 1, leaving one photo, so one card is created.
        longPressAndChoose(tile(strip, 1, R.id.part_photo_create_snapshot_list_item), 1);
        assertTrue(Host.idleUntil(() -> tile(strip, 0, R.id.img_check_create_snapshot_list_item).isShown(), WAIT_MS));
        List<SnapshotCard> cards = uploaded(upload(activity, "Two Photos", "First"));
        assertEquals(1, cards.size());
    }

    @Test
    public void aTileShowsOnlyItsOwnPhotosUploadAfterAPhotoBeforeItIsRemoved() throws Exception {
        Host.signUp("strip@example.com", "secret12", "Strip");
        CreateSnapshotListActivity activity = Host.start(CreateSnapshotListActivity.class, new Intent());
        shoot(activity);
        Host.click(activity, R.id.btn_ok_create_snapshot_camera);
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.recycler_photo_create_snapshot);
        assertTrue(Host.idleUntil(() -> tile(strip, 0, R.id.img_check_create_snapshot_list_item).isShown(), WAIT_MS));
        try {
            // From here the second photo's upload fails while the first has already finished.
            System.setProperty("alvivex.image.url", UNREACHABLE_IMAGE_SERVER);
            addPhoto(activity, strip, 1);
            assertTrue(Host.idleUntil(() -> tile(strip, 1, R.id.btn_retry_upload_create_snapshot_list_item).isShown(), WAIT_MS));
            // Removing tile 0 shifts the failed photo to position 0.
            longPressAndChoose(tile(strip, 0, R.id.part_photo_create_snapshot_list_item), 1);

            Host.server().setSystemProperties();
            // A new photo added with the server restored takes position 1 and must finish
            // uploading.
            addPhoto(activity, strip, 1);
            assertTrue(Host.idleUntil(() -> tile(strip, 1, R.id.img_check_create_snapshot_list_item).isShown(), WAIT_MS));

            // Only the photo now at 0 is retried, against the failing server again; after 1 s it
            // must still offer a retry while the new photo at 1 keeps its check and shows no
            // retry.
            System.setProperty("alvivex.image.url", UNREACHABLE_IMAGE_SERVER);
            tile(strip, 0, R.id.btn_retry_upload_create_snapshot_list_item).performClick();
            Host.idle(1000);
        } finally {
            Host.server().setSystemProperties();
        }
        assertTrue(tile(strip, 0, R.id.btn_retry_upload_create_snapshot_list_item).isShown());
        assertTrue(tile(strip, 1, R.id.img_check_create_snapshot_list_item).isShown());
        assertFalse(tile(strip, 1, R.id.btn_retry_upload_create_snapshot_list_item).isShown());
    }

    @Test
    public void addUploadedSnapshotsToAnAlbum() {
        Host.signUp("album@example.com", "secret12", "Album");
        // The two snapshots are posted directly, without the create screen; both are passed to the
        // success screen.
        ArrayList<SnapshotCard> uploaded = new ArrayList<>(Arrays.asList(
                Host.postSnapshot("Tart", "AlbumPlace", Host.LATITUDE, Host.LONGITUDE),
                Host.postSnapshot("Cake", "AlbumPlace", Host.LATITUDE, Host.LONGITUDE)));
        new AlbumManager().createAlbum("Tarts", "some of them").toBlocking().first();
        // "Sweets" is created after "Tarts"; both snapshots must end up in it.
        AlbumInfo album = new AlbumManager().createAlbum("Sweets", "all of them").toBlocking().first();
        Activity success = Host.start(AlertDialogUploadSuccess.class,
                new Intent().putExtra(AlertDialogUploadSuccess.KEY_TARGET_SNAPSHOT_LIST, uploaded));
        RecyclerView albums = (RecyclerView) success.findViewById(R.id.list_album_upload_success);
        assertTrue(Host.idleUntil(() -> albums.getChildCount() == 3, WAIT_MS));
        // Each button's visible rectangle must be at least its minimum height, so neither is cut
        // off by the window's edge.
        for (int id : new int[]{R.id.btn_back_upload_success, R.id.btn_ok_upload_success}) {
            View button = success.findViewById(id);
            Rect shown = new Rect();
            assertTrue("whole in the window", button.getGlobalVisibleRect(shown) && shown.height() >= button.getMinimumHeight());
        }
        // The album row at position 1 is chosen; the check below expects that row to hold
        // "Sweets".
        albums.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.part_album_album_select).performClick();
        Host.click(success, R.id.btn_ok_upload_success);
        assertTrue(Host.idleUntil(success::isFinishing, WAIT_MS));
        for (SnapshotCard card : uploaded) {
            // Each card's first album must be the one chosen.
            List<AlbumInfo> holding = new SnapshotManager().getAllAlbumOfThisSnapshot(card.getUuid().toString(), 0, -1).toBlocking().first();
            assertEquals(album.getUuid(), holding.get(0).getUuid());
        }
    }

    @Test
    public void cancelCreatingClosesTheScreenAndOpensMain() {
        Host.signUp("cancel@example.com", "secret12", "Cancel");
        CreateSnapshotListActivity activity = Host.start(CreateSnapshotListActivity.class, new Intent());
        shoot(activity);
        Host.click(activity, R.id.btn_ok_create_snapshot_camera);
        Host.click(activity, R.id.btn_back_create_snapshot);
        // Confirming the cancel dialog must finish the screen and start MainActivity next.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_positive_dialog).performClick();
        Host.idle(0);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the plus tile at position, takes a photo and keeps it. */
    private static void addPhoto(Activity activity, RecyclerView strip, int position) {
        // The plus tile opens the camera for a new photo at that position.
        tile(strip, position, R.id.img_plus_create_snapshot_list_item).performClick();
        shoot(activity);
        Host.click(activity, R.id.btn_ok_create_snapshot_camera);
    }

    /** Shows the camera's preview, presses the shutter and waits for the photo to be shown. */
    private static void shoot(Activity activity) {
        // Lets the camera part set up before its preview is shown; showPreview must report
        // success.
        Host.idle(100);
        assertTrue(HostCamera.showPreview(activity.findViewById(R.id.part_create_snapshot_camera)));
        Host.click(activity, R.id.btn_take_picture);
        // The edit buttons appear once the taken photo is shown.
        assertTrue(Host.idleUntil(() -> activity.findViewById(R.id.part_edit_photo_buttons).isShown(), WAIT_MS));
    }

    /**
     * Types the place tag and the selected photo's item tag, then presses upload, again while the
     * app answers that a photo is still on its way to the image server, and follows the app to the
     * upload-success screen.
     */
    private static Activity upload(CreateSnapshotListActivity activity, String placeTag, String itemTag) {
        Host.type(activity, R.id.edit_place_tag_create_snapshot, placeTag);
        Host.type(activity, R.id.edit_item_tag_create_snapshot, itemTag);
        // Each poll presses upload only while the loading panel is hidden, so the press repeats
        // after the app answers that a photo is still uploading, until the screen finishes or 15 s
        // pass.
        assertTrue(Host.idleUntil(() -> {
            if (!activity.findViewById(R.id.part_loading_create_snapshot).isShown()) Host.click(activity, R.id.btn_upload_create_snapshot);
            return activity.isFinishing();
        }, WAIT_MS));
        // Drains the activities the app started, skipping any other than the upload-success
        // screen, and starts that one; fails if none was started.
        for (Intent next; (next = shadowOf(Host.app()).getNextStartedActivity()) != null; ) {
            if (AlertDialogUploadSuccess.class.getName().equals(next.getComponent().getClassName())) return Host.start(next);
        }
        throw new AssertionError("no upload-success screen");
    }

    private static List<SnapshotCard> uploaded(Activity success) {
        // The created cards travel as a parcelable list in the success screen's intent.
        return success.getIntent().getParcelableArrayListExtra(AlertDialogUploadSuccess.KEY_TARGET_SNAPSHOT_LIST);
    }

    /**
     * A JPEG in the device's gallery, 200 x 120, with the GPS position of PHOTO_LATITUDE and
     * PHOTO_LONGITUDE in its EXIF tags.
     */
    private static Uri galleryPhoto() throws Exception {
        // nanoTime in the name gives each call a new file.
        File file = new File(Host.app().getExternalCacheDir(), "gallery-" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888)));
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, degreesMinutesSeconds(PHOTO_LATITUDE));
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, degreesMinutesSeconds(PHOTO_LONGITUDE));
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        // Writes the EXIF tags set above into the file.
        exif.saveAttributes();
        return Uri.fromFile(file);
    }

    private static String degreesMinutesSeconds(double value) {
        // Rational EXIF form. For 37.5446: degrees 37, minutes (0.5446 * 60 = 32.676) 32, seconds
        // (0.5446 - 32 / 60) * 3600 = 40.56, giving "37/1,32/1,40560/1000".
        int degrees = (int) value, minutes = (int) ((value - degrees) * 60);
        return degrees + "/1," + minutes + "/1," + Math.round((value - degrees - minutes / 60.0) * 3600 * 1000) + "/1000";
    }

    /** The host's crop app: writes the middle square of the picked photo where the app asked for it. */
    private static void answerCrop(Activity activity) throws Exception {
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap picked;
        try (InputStream in = new FileInputStream(crop.intent.getData().getPath())) {
            picked = BitmapFactory.decodeStream(in);
        }
        // The middle square: for 200 x 120 the left edge is (200 - 120) / 2 = 40, giving 120 x
        // 120.
        Bitmap square = Bitmap.createBitmap(picked, (picked.getWidth() - picked.getHeight()) / 2, 0, picked.getHeight(), picked.getHeight());
        // Written to the EXTRA_OUTPUT path the app asked for; the result intent itself is empty.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(jpeg(square));
        }
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        Host.idle(0);
    }

    private static View tile(RecyclerView strip, int position, int id) {
        Host.idle(100);
        // Idles first so the strip's layout is current; a position not laid out has no view
        // holder, and the call would then throw.
        return strip.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void longPressAndChoose(View tile, int item) {
        tile.performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the long-press menu's entry by its index in the list.
        shadowOf(menu).clickOnItem(item);
        Host.idle(100);
    }

    private static Bitmap shown(ImageView view) {
        // The ImageView must hold a BitmapDrawable, or the cast throws.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static boolean near(int color, int other) {
        // Sum of red, green and blue differences below 40, alpha ignored; pure red against pure
        // blue sums to 255 + 0 + 255 = 510.
        return Math.abs(Color.red(color) - Color.red(other)) + Math.abs(Color.green(color) - Color.green(other))
                + Math.abs(Color.blue(color) - Color.blue(other)) < 40;
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 95 keeps colours close enough for near to compare the decoded pixels.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, bytes);
        return bytes.toByteArray();
    }

    /**
     * The device's camera, as HostCamera, whose photo is red on the sensor's left half and blue on
     * its right.
     */
    @Implements(Camera.class)
    public static class TwoToneCamera extends HostCamera {
        @Override
        protected Bitmap photo() {
            // 64 x 48; the 32 columns from x = 0 are red, the other 32 blue.
            Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.BLUE);
            Paint red = new Paint();
            red.setColor(Color.RED);
            new Canvas(photo).drawRect(0, 0, 32, 48, red);
            return photo;
        }
    }
}
