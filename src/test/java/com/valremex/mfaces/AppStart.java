/*
 * Builds each activity in turn through its full lifecycle, lets it settle, logs it and draws its
 * decor view to a PNG. It then takes the activity that screen started as the next one. The loop
 * ends when a screen starts nothing.
 */
package com.valremex.mfaces;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import simple.mehndi.designs.R;

/**
 * The app's start (run-app.sh, not the test run): launches the manifest's launcher activity as a
 * phone's launcher would, follows each activity that the app starts, and prints and saves (as
 * target/screens/N-Name.png) each screen. On the intro, it presses the button as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Installs Picasso's provider under the app package's authority before any activity asks
        // for images, as the platform would at process start.
        Robolectric.setupContentProvider(PicassoProvider.class, "simple.mehndi.designs.com.squareup.picasso");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        // The intent becomes null once a screen has started no further activity, which ends the
        // loop.
        for (int screen = 1; intent != null; screen++) {
            // The class named in the intent is loaded by name and driven through create, start and
            // resume by setup().
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle(activity);
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            System.out.println("screen " + screen + ": " + type.getSimpleName() + " \""
                    + (toolbar != null ? toolbar.getTitle() : activity.getTitle()) + "\"");
            View root = activity.getWindow().getDecorView();
            // The bitmap matches the laid-out decor view, so drawing into it captures the whole
            // screen without a display.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream(new File(screens, screen + "-" + type.getSimpleName() + ".png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The intro's button is pressed until the intro starts an activity. peek leaves that
            // intent queued for the next line to take.
            while (activity instanceof IntroScreen && shadowOf(app).peekNextStartedActivity() == null) {
                IntroScreen.skipButton.performClick();
                settle(activity);
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Lets the app run (downloads, images, the drawer's animation) for two seconds. */
    private static void settle(Activity activity) throws InterruptedException {
        // Twenty rounds of 100 ms of looper time plus 100 ms of real sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Drawing into a throwaway 1x1 bitmap runs the view hierarchy's draw pass, which a
            // headless run never does on its own.
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            // The real sleep lets background threads, such as downloads, progress between looper
            // steps.
            Thread.sleep(100);
        }
    }
}
