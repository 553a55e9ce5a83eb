/*
 * Unlike a device, nothing here waits on real time. startBackend() must run before launch(),
 * because it sets the JVM-wide http.proxy properties and opens the port that the app's host string
 * names. launch() and saveScreen() then rely on settle(), which moves the main looper's clock
 * forward in 500 ms steps.
 */
package com.pelmevex.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app76899.base.ImageLoader;
import com.pelmevex.backend.BackendServer;
import com.squareup.okhttp.Dispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Android host (a device's launcher and system), run under Robolectric: it starts
 * the backend stand-in on the port of the app's host setting, creates the app's Application from
 * the manifest, launches the manifest's launcher activity the way a tap on the app icon does, and
 * follows the activities the app starts until none is left to start. Then it saves a picture of
 * the screen (target/start.png) and prints the texts the screen shows.
 * <p>
 * Run it with: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        BackendServer server = startBackend();
        try {
            Activity screen = launch();
            File png = new File("target/start.png");
            saveScreen(screen, png);
            System.out.println("Screen: " + screen.getClass().getName() + ", picture: " + png.getAbsolutePath());
            for (String text : visibleTexts(screen.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Starts the backend stand-in on the port that the app's host setting names. The device's
     * network sends plain HTTP for outside hosts through it as a proxy, so it also answers the web
     * APIs the app calls at their own address (Baidu's geocoder); nothing leaves the machine.
     */
    public static BackendServer startBackend() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier("host", "string", app.getPackageName());
        int port = Uri.parse(app.getString(id)).getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return BackendServer.start(port);
    }

    /** Launches the app from its launcher entry and returns the activity on top once it settles. */
    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            top = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            intent = shadowOf(top).getNextStartedActivity();
        }
        return top;
    }

    /**
     * Runs the main thread's queue, its delayed tasks and the answers of the network calls, until
     * the main thread and the app's HTTP client have stayed idle for a while.
     */
    public static void settle() throws InterruptedException {
        Dispatcher http = ImageLoader.createClient().getDispatcher();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs at most 200 rounds, each moving the clock 500 ms (100 s of app time in all). It
        // ends early once 10 rounds in a row find both the HTTP dispatcher and the main queue
        // empty.
        for (int i = 0, quiet = 0; i < 200 && quiet < 10; i++) {
            main.idleFor(500, TimeUnit.MILLISECONDS);
            Thread.sleep(40);
            boolean busy = http.getRunningCallCount() + http.getQueuedCallCount() > 0 || !main.isIdle();
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /**
     * Draws the activity's window into a PNG file. It draws a frame, lets the animations that the
     * frame started (such as a picture fading in) run, and saves the next frame, as a screen shows it.
     */
    public static void saveScreen(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        settle();
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
