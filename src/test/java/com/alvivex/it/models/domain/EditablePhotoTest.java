/*
 * Tests `EditablePhoto`, the editable photo model. They check that brightness, filter and rotation
 * are always rendered from an unchanged original, that the width-to-height ratio follows the
 * rotation, and that uploads report failure and keep one file name across retries and copies. The
 * last test needs the `Host` server and switches the image URL property to make one upload fail.
 */
package com.alvivex.it.models.domain;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.alvivex.it.Host;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.services.camera.ImageFilters;
import com.alvivex.it.services.image.S3Client;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditablePhotoTest {

    private static Bitmap gray(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A uniform grey of 100 per channel makes any brightness or filter change visible on a
        // single pixel.
        photo.eraseColor(Color.rgb(100, 100, 100));
        return photo;
    }

    @Test
    public void editsRenderFromTheUntouchedOriginalAndANewPhotoStartsUnedited() {
        EditablePhoto photo = new EditablePhoto();
        Bitmap original = gray(60, 40);
        photo.setOriginalPhoto(original);
        // With no edits, the original instance itself is returned and not a copy.
        assertSame(original, photo.applyFilterAndGetPhoto().get());

        photo.setBrightness(80);
        int brighter = photo.applyFilterAndGetPhoto().get().getPixel(0, 0);
        assertTrue(Color.red(brighter) > 100);
        photo.setFilter(ImageFilters.FilterType.Coffee);
        assertNotEquals(brighter, photo.applyFilterAndGetPhoto().get().getPixel(0, 0));
        // Edits never touch the original bitmap; each render starts again from it.
        assertEquals(Color.rgb(100, 100, 100), original.getPixel(0, 0));

        photo.rotateClockwise();
        photo.setOriginalPhoto(gray(30, 30));
        // Loading a new original resets the earlier rotation and edits.
        assertTrue(photo.isInitialFilter());
    }

    @Test
    public void ratioFollowsTheTurnedPhotoAndTheStripClampsIt() {
        EditablePhoto photo = new EditablePhoto();
        photo.setOriginalPhoto(gray(60, 40));
        // The ratio is height over width: 40/60, and after one turn 60/40 = 1.5.
        assertEquals(40 / 60f, photo.getPhotoRatio(), 1e-6);
        photo.rotateClockwise();
        Bitmap turned = photo.applyFilterAndGetPhoto().get();
        assertEquals(40, turned.getWidth());
        assertEquals(60, turned.getHeight());
        assertEquals(1.5f, photo.getPhotoRatio(), 1e-6);
        // Three more turns make four in all, which restores the starting orientation and counts as
        // unedited.
        for (int turn = 0; turn < 3; turn++) {
            photo.rotateClockwise();
            photo.applyFilterAndGetPhoto();
        }
        assertTrue(photo.isInitialFilter());
        assertEquals(40 / 60f, photo.getPhotoRatio(), 1e-6);

        // The adjusted ratio is clamped to the range 0.5 to 3; values inside it pass through
        // unchanged.
        assertEquals(0.5f, MyApplication.getAdjustedPhotoRatio(0.3f), 0);
        assertEquals(3f, MyApplication.getAdjustedPhotoRatio(4f), 0);
        assertEquals(1.2f, MyApplication.getAdjustedPhotoRatio(1.2f), 0);
    }

    @Test
    public void failedUploadReportsMinusOneAndARetryOrAnEditedCopyUploadsUnderTheSameName() throws Exception {
        Host.server();
        EditablePhoto empty = new EditablePhoto();
        empty.startUpload();
        // Starting an upload with no photo reports -1 at once.
        assertEquals(-1, (int) empty.getUploadState().toBlocking().first());

        EditablePhoto photo = new EditablePhoto();
        photo.setOriginalPhoto(gray(60, 40));
        // Port 1 on the loopback address refuses connections, so this upload fails; the `finally`
        // restores the server's properties.
        System.setProperty("alvivex.image.url", "http://127.0.0.1:1/images");
        try {
            photo.startUpload();
            assertTrue(Host.idleUntil(() -> photo.getUploadState().toBlocking().first() == -1, 10000));
        } finally {
            Host.server().setSystemProperties();
        }
        assertFalse(photo.isUploaded());
        String name = photo.getUploadedFileName();

        photo.startUpload();
        assertTrue(Host.idleUntil(photo::isUploaded, 10000));
        // The retry uploads under the name chosen by the failed attempt.
        assertEquals(name, photo.getUploadedFileName());
        HttpURLConnection stored = (HttpURLConnection) new URL(S3Client.getUriStringForSnapshot(name, false)).openConnection();
        assertEquals(200, stored.getResponseCode());

        // A copy that is then rotated still uploads under the same name, replacing the stored
        // file.
        EditablePhoto copy = EditablePhoto.copyNew(photo);
        copy.rotateClockwise();
        copy.applyFilterAndGetPhoto();
        copy.startUpload();
        assertTrue(Host.idleUntil(copy::isUploaded, 10000));
        assertEquals(name, copy.getUploadedFileName());
    }
}
