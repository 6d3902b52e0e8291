/*
 * Walks the app screen by screen in one Robolectric test: start() sets up each activity, idles the
 * main looper while other threads get real time to run, saves the drawn decor view and prints its
 * view tree through print(). After an optional tap, next() takes the next intent the app started
 * from the shadow application and resolves an implicit one through the package manager. The walk
 * ends when nothing was started, when no activity handles the intent, or after ten screens.
 */
package com.os10.os10ilaucnher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIns;

/**
 * The program's start, run in Robolectric: {@code mvn -q test -Dtest=Start}. It starts the
 * stand-ins, creates the app, starts LauncherFacade (or the activity named by -Dstart.activity),
 * follows the activities it starts, saves each screen under target/screens/ and prints its views.
 * On a screen that has the view named by -Dstart.click (default: the guide's start button) it taps
 * that view, as a user would on the first run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A phone's screen: on Robolectric's default 320x470 one a page cell is shorter than an icon, so
// the titles under the page icons are cut off.
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @BeforeClass
    public static void startStandIns() {
        // Runs before any test of this class creates its application, so StandIns only starts its
        // servers and sets the flag under which each test's setup installs the providers.
        StandIns.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.start(); // again, now that the app is made: its service bindings
        Intent intent = new Intent().setClassName(app,
                System.getProperty("start.activity", "com.galnovik.launcher.LauncherFacade"));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        // At most ten screens, so activities that keep starting one another still end the run;
        // step also numbers the PNG files.
        for (int step = 1; intent != null && step <= 10; step++) {
            String name = intent.getComponent().getClassName();
            // setup() runs create, start, postCreate, resume and visible, so the decor view is
            // attached and laid out before it is drawn.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            for (int i = 0; i < 50; i++) { // lets loader threads bind and animations end
                // Each round runs what is due in 10 ms of looper time and then sleeps 10 ms of
                // real time, so 50 rounds give other threads about half a second.
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + step + ": " + name);
            // Bitmap.createBitmap throws for a zero width or height, so a window that was never
            // laid out is printed but not saved.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.DKGRAY); // what a see-through window shows (the wallpaper)
                root.draw(new Canvas(bitmap));
                File png = new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    // PNG is lossless, so the quality of 100 is ignored.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("   screen: " + png.getPath());
            }
            print(root, "   ");
            int click = app.getResources().getIdentifier(
                    System.getProperty("start.click", "startButton"), "id", app.getPackageName());
            // getIdentifier gives 0 when the app has no id of that name, and then no view is
            // looked for.
            View button = click != 0 ? root.findViewById(click) : null;
            if (button != null) {
                System.out.println("   tap: " + System.getProperty("start.click", "startButton"));
                button.performClick();
                // Lets what the click posted, such as a startActivity, run before next() reads the
                // started intents.
                ShadowLooper.idleMainLooper();
            }
            intent = next(app);
        }
    }

    /** The next activity the app started, with its component resolved. */
    private static Intent next(Application app) {
        // Takes one intent off the shadow's list of started activities; it is null when the app
        // started none, which ends the walk.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null || started.getComponent() != null) {
            return started;
        }
        // An implicit intent is matched against the filters in the package manager, such as the
        // downloads action that StandIns registers.
        ResolveInfo info = app.getPackageManager().resolveActivity(started, 0);
        if (info == null) {
            System.out.println("== nothing here handles " + started);
            return null;
        }
        ActivityInfo activity = info.activityInfo;
        return new Intent(started).setClassName(activity.packageName, activity.name);
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        // View.NO_ID is -1, so only views that have an id get one printed.
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                // An id that is not in the resources, such as one made in code, makes
                // getResourceEntryName throw NotFoundException, so it is shown in hex instead.
                line.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
