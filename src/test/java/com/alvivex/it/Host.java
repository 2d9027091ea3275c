package com.alvivex.it;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.EditablePhoto;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.models.domain.SnapshotUpload;
import com.alvivex.it.stubs.server.StandInServer;
import com.alvivex.it.uis.activity.LoginActivity;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, which the phone's system would do: the stand-in servers on this machine and
 * the settings that point the app at them, the device's location, starting the activities and
 * services the app asks for (Robolectric records them and runs none), and letting the main looper
 * run while the app's background work goes on.
 */
public final class Host {
    /** The device's position: Seoul, Hongdae, where the seeded places are. */
    public static final double LATITUDE = 37.5515, LONGITUDE = 126.9210;
    private static final long STEP_MS = 20;
    private static StandInServer server;

    private Host() {
    }

    /** Starts the API and image server stand-in once per process and points the app at it. */
    public static StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start().setSystemProperties();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Turns the device's location providers on with a fix at the given place. */
    public static void setLocation(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAccuracy(20);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).setLastKnownLocation(provider, location);
            shadowOf(manager).simulateLocation(location);
        }
    }

    /** The activity the manifest names as launcher, opened the way the system would. */
    public static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        ResolveInfo launcher = found.get(0);
        main.setComponent(new ComponentName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        return start(main);
    }

    /** Creates, starts and resumes the activity the intent names. */
    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            idle(0);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent extras) {
        return type.cast(start(new Intent(extras).setComponent(new ComponentName(app(), type))));
    }

    /**
     * Like start, on a slow phone: the activity is created and its first loads arrive before it
     * is shown and laid out.
     */
    public static <T extends Activity> T startWithLateFirstFrame(Class<T> type, Intent extras) {
        ActivityController<T> controller = Robolectric.buildActivity(type, new Intent(extras).setComponent(new ComponentName(app(), type))).create();
        idle(2000);
        controller.start().postCreate(null).resume().visible();
        idle(0);
        return controller.get();
    }

    /** The activity the app asked for last, started, or null when it asked for none. */
    public static Activity followNextActivity() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : start(next);
    }

    /** Runs each service the app asked to start: created, then handed its intent. */
    public static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Lets the app run for the given time: started services run, the main looper's clock follows
     * the real one, so background threads (network, Rx schedulers) deliver to the main thread.
     */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() >= end) return;
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        } while (true);
    }

    /** Lets the app run until the condition holds; false when it still fails after the timeout. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            idle(STEP_MS);
        }
        return true;
    }

    /** Signs a new user up the way a user does, on LoginActivity's e-mail page, and waits for it. */
    public static User signUp(String email, String password, String name) {
        Activity login = start(LoginActivity.class, new Intent());
        click(login, R.id.btn_sign_up_with_email);
        type(login, R.id.edit_email_sign_up_page, email);
        type(login, R.id.edit_password_sign_up_page, password);
        type(login, R.id.edit_password_confirm_sign_up_page, password);
        type(login, R.id.edit_name_sign_up_page, name);
        click(login, R.id.btn_ok_sign_up_page);
        if (!idleUntil(() -> MyApplication.getCurrentUser().isDefined(), 10000)) {
            throw new IllegalStateException("sign-up of " + email + " did not finish");
        }
        return MyApplication.getCurrentUser().get();
    }

    /**
     * Posts a snapshot as the signed-in user through the app's own upload path: a photo of one
     * colour saved and uploaded by EditablePhoto, then SnapshotManager's batch upload.
     */
    public static SnapshotCard postSnapshot(String itemTag, String placeTag, double latitude, double longitude, String... hashtags) {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff000000 | placeTag.hashCode());
        EditablePhoto editablePhoto = new EditablePhoto();
        editablePhoto.setOriginalPhoto(photo);
        editablePhoto.startUpload();
        if (!idleUntil(editablePhoto::isUploaded, 10000)) throw new IllegalStateException("photo upload did not finish");
        SnapshotUpload upload = new SnapshotUpload();
        upload.fillPhotoInfo(editablePhoto);
        upload.fillLocationInfo(new LatLng(latitude, longitude), 20, placeTag);
        upload.setItemTag(itemTag);
        for (String hashtag : hashtags) upload.addHashtag(hashtag);
        return new SnapshotManager().uploadSnapshotList(Collections.singletonList(upload)).toBlocking().first().get(0);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = new File(System.getProperty("basedir", "."), "target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The texts of the views that are shown, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The shown text view under the view whose text is the given one, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
