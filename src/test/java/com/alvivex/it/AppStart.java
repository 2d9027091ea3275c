package com.alvivex.it;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (not a test: it asserts nothing, and the
 * default test run leaves it out). It starts the stand-in servers, gives the device a location,
 * opens the launcher activity as the system would, follows each activity and service the app
 * starts, and saves each screen it reaches as target/screens/N-Name.png with its texts printed.
 *
 *     mvn -o -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostGeocoder.class)
public class AppStart {
    private static final long LOAD_MS = 8000, PAGE_MS = 1500;

    @Test
    public void start() throws Exception {
        Host.server();
        Host.setLocation(Host.LATITUDE, Host.LONGITUDE);
        Activity screen = Host.launch();
        for (int n = 1; screen != null; n++) {
            Host.idleUntil(() -> shadowOf(Host.app()).peekNextStartedActivity() != null, LOAD_MS);
            show(n, screen);
            screen = Host.followNextActivity();
        }
    }

    /** Prints the screen; a screen with pages is shown page by page, as a user turns them. */
    private static void show(int n, Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        ViewPager pager = findPager(root);
        int pages = pager == null ? 1 : pager.getAdapter().getCount();
        for (int page = 0; page < pages; page++) {
            String name = n + "-" + screen.getClass().getSimpleName();
            if (pager != null) {
                pager.setCurrentItem(page);
                Host.idle(PAGE_MS);
                name += "-page" + (page + 1);
            }
            System.out.println("== " + name + " (" + Host.screenshot(screen, name) + ")");
            for (String text : Host.visibleTexts(root)) System.out.println("   " + text);
        }
    }

    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
