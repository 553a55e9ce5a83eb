/*
 * Sets up and tears down every test. A backend is started from AppLauncher before each test and
 * stopped after it, and the app's static state is wiped so no test sees another's. Subclasses
 * drive the app through the helpers: signIn makes the two SMS login calls and saves the session,
 * open builds and loads an activity, click taps with the app's one-second spacing, fetch reads
 * pages with the web view's cookies, and texts lists what the window shows. Every helper that
 * starts work calls settle before returning, so assertions see the finished result.
 */
package com.pelmevex.app76899;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import com.pelmevex.app76899.api.UserApi2;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.util.AccountManager;
import com.pelmevex.app76899.util.ActivityStack;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.DataCache;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.ReadRecordManager;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.backend.BackendPeek;
import com.pelmevex.backend.BackendServer;
import com.pelmevex.host.AppLauncher;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test runs the app under Robolectric against a fresh backend
 * stand-in, as the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {

    /**
     * Started anew for each test and read by signIn for its login codes.
     */
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppLauncher.startBackend();
    }

    @After
    public void stopBackend() throws Exception {
        // Both steps also run after a test whose body failed, since @After methods always run.
        server.stop();
        forgetAppState();
    }

    /**
     * The app keeps singletons in static fields and subscribers on the static event bus; they
     * outlive a test's Application, so the next test starts without them.
     */
    private static void forgetAppState() throws Exception {
        // Every non-final static field of these classes is reset whatever its name, so no list of
        // fields has to be kept.
        for (Class<?> type : new Class<?>[]{DaoManager.class, UserSession.class, PreferenceHelper.class,
                AppConfig.class, ResourceUtil.class, DataCache.class, ReadRecordManager.class, ActivityStack.class}) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Final statics cannot be set this way and are skipped; they keep their values
                // across tests.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    field.setAccessible(true);
                    // Longs get 0 because null cannot be stored into a primitive; every other
                    // field gets null.
                    field.set(null, field.getType() == long.class ? (Object) 0L : null);
                }
            }
        }
        // These three maps of the event bus hold the registered subscribers and the sticky events.
        // Clearing them unregisters everything the finished test left on the bus.
        for (String name : new String[]{"subscriptionsByEventType", "typesBySubscriber", "stickyEvents"}) {
            Field field = EventBus.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(MyApplication.getBus())).clear();
        }
    }

    /** Runs the main thread's queue and the answers of the network calls. */
    protected static void settle() throws InterruptedException {
        AppLauncher.settle();
    }

    /** Signs a phone user in through the app's SMS login calls, as QuickLoginActivity does. */
    protected UsersEntity signIn(String phone) throws Exception {
        // One holder serves both calls, and each callback overwrites it, so only the second answer
        // is read.
        final AtomicReference<Object> answer = new AtomicReference<>();
        // The first call sends the phone and the captcha, which is read from the backend through
        // BackendPeek.
        new UserApi2<SimpleReplyEntity>().loginByPhoneCode(phone, BackendPeek.captcha(server),
                new HttpCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity reply) {
                        answer.set(reply);
                    }
                });
        // Lets the first call be answered before the verification code is read for the second.
        settle();
        new UserApi2<UsersEntity>().verifyPhoneCode(phone, BackendPeek.code(server, phone),
                new HttpCallback<UsersEntity>() {
                    @Override
                    public void onSuccess(UsersEntity user) {
                        answer.set(user);
                    }
                });
        settle();
        // If the verify callback never runs, answer still holds the first reply, and this cast
        // throws.
        UsersEntity user = (UsersEntity) answer.get();
        // ret 0 counts as a successful login; otherwise the reply's text becomes the assertion's
        // message.
        assertEquals(user.getText(), 0, user.getRet());
        // Saving the session is what makes later screens see a signed-in user.
        AccountManager.saveUserSession(RuntimeEnvironment.getApplication(), user);
        settle();
        return user;
    }

    /** Starts an activity with the intent its opener builds and lets it load. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        // setup runs create, start, post-create, resume and visible; settle then lets the screen's
        // first loads come back.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Static, so the spacing holds across tests in the same run as well as within one test.
     */
    private static long lastClick;

    /**
     * Clicks a view the way a tap does and lets the result load. Taps come at least a second apart,
     * as a person's do: the app ignores a second tap within a second (measured from when its
     * handler ran, so a little more is waited).
     */
    protected static void click(View view) throws InterruptedException {
        assertNotNull(view);
        // Waits only for what remains of 1100 ms since the previous click: a click 300 ms after
        // the last sleeps 800 ms, and the first click, with lastClick at 0, does not wait.
        Thread.sleep(Math.max(0, lastClick + 1100 - System.currentTimeMillis()));
        // Stamped before the tap, so the next wait counts from it.
        lastClick = System.currentTimeMillis();
        view.performClick();
        settle();
    }

    /** The intent the activity started last, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * What a web view loads from url (the host's web view does not fetch pages), sending its
     * cookies: the page, after its form is posted with these fields when form is not null.
     */
    protected static String fetch(String url, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        // Cookies come from the web view's store and are null when none are stored for this url.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            http.setRequestProperty("Cookie", cookie);
        }
        if (form != null) {
            // Turning on output makes the connection a POST, with the form as a urlencoded body.
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        // Error statuses are read from the error stream, so a 404 page comes back as text instead
        // of an exception.
        InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
        // \\A matches only the start of the input, so next() returns the whole body as one token.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /** The texts the activity's window shows. */
    protected static List<String> texts(Activity activity) {
        // Searches the whole window from its decor view, not just the content view.
        return AppLauncher.visibleTexts(activity.getWindow().getDecorView());
    }
}
