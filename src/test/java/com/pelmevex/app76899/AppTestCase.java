package com.pelmevex.app76899;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelmevex.app76899.api.UserApi2;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.app76899.util.AccountManager;
import com.pelmevex.backend.BackendPeek;
import com.pelmevex.backend.BackendServer;
import com.pelmevex.host.AppLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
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

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppLauncher.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main thread's queue and the answers of the network calls. */
    protected static void settle() throws InterruptedException {
        AppLauncher.settle();
    }

    /** Signs a phone user in through the app's SMS login calls, as QuickLoginActivity does. */
    protected UsersEntity signIn(String phone) throws Exception {
        final AtomicReference<Object> answer = new AtomicReference<>();
        new UserApi2<SimpleReplyEntity>().loginByPhoneCode(phone, BackendPeek.captcha(server),
                new HttpCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity reply) {
                        answer.set(reply);
                    }
                });
        settle();
        new UserApi2<UsersEntity>().verifyPhoneCode(phone, BackendPeek.code(server, phone),
                new HttpCallback<UsersEntity>() {
                    @Override
                    public void onSuccess(UsersEntity user) {
                        answer.set(user);
                    }
                });
        settle();
        UsersEntity user = (UsersEntity) answer.get();
        assertEquals(user.getText(), 0, user.getRet());
        AccountManager.saveUserSession(RuntimeEnvironment.getApplication(), user);
        settle();
        return user;
    }

    /** Starts an activity with the intent its opener builds and lets it load. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Clicks a view the way a tap does and lets the result load. */
    protected static void click(View view) throws InterruptedException {
        assertNotNull(view);
        view.performClick();
        settle();
    }

    /** The intent the activity started last, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts the activity's window shows. */
    protected static List<String> texts(Activity activity) {
        return AppLauncher.visibleTexts(activity.getWindow().getDecorView());
    }
}
