package com.alvivex.it;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's camera: Robolectric's camera whose shutter hands back a real JPEG (a photo of one
 * colour, wider than high), as the phone's camera would.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
    public static int photoColor = Color.rgb(200, 120, 40);

    /** Puts a back camera in the device, mounted at 90 degrees as on phones. */
    public static void install() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** Starts the preview of the first camera view under the given view, as its surface appears. */
    public static boolean showPreview(View view) {
        if (view instanceof SurfaceView) {
            shadowOf((SurfaceView) view).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 640, 480);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showPreview(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** The photo the sensor takes. */
    protected Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(photoColor);
        return photo;
    }

    /**
     * Like a phone's camera, it answers on the main looper a moment after the shutter: the app
     * listens for the photo only after asking for it.
     */
    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo().compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        if (shutter != null) shutter.onShutter();
        new Handler(Looper.getMainLooper()).postDelayed(() -> jpeg.onPictureTaken(bytes.toByteArray(), null), 200);
    }
}
