/*
 * Besides start(), it gives ActivityMainTest its package-private launch() and settle() helpers.
 * The @Config screen size applies only to tests in this class, so ActivityMainTest does not get
 * it.
 */
package com.talreza.design;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

// The start, Robolectric hosting the app: launches the manifest's launcher against Constant.WEB_URL,
// lets the home request finish and prints the texts on screen.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class StartApp {

    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // Asks the package manager for the launcher intent, so no activity class has to be named.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    // Lets the one-second wait pass and the home request answer, then the screen lay out.
    static void settle(Activity activity) throws InterruptedException {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Up to 500 rounds of 20 ms real sleep, about 10 s in all, let the network thread answer
        // while 100 ms of looper time runs the callbacks. If the shimmer never hides, the loop
        // simply ends without failing.
        for (int i = 0; i < 500 && activity.findViewById(R.id.shimmer_home).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // One more second gives the lists time to lay out.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch().get();
        settle(activity);
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden or off-screen view is skipped together with all its children, and non-empty
        // texts print two-space indented in depth-first order.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) System.out.println("  " + ((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
