/*
 * Has the backend offer a newer version and registers a browser activity that can take https view
 * intents. It then launches the app and sends the back key to the main screen. The dialog that
 * appears must, on its open button, start a view intent for the offered link. The server field and
 * helpers such as settle, click and nextStarted are inherited from AppTestCase.
 */
package com.pelmevex.app76899;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import com.pelmevex.backend.BackendPeek;
import com.pelmevex.host.AppLauncher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A newer version offered by the backend: leaving the main screen offers it, and its button opens the download link. */
public class UpgradeTest extends AppTestCase {

    @Test
    public void upgradeButtonOpensTheDownloadLink() throws Exception {
        String url = "https://dl.example.com/app76899/9.9.9";
        BackendPeek.offerVersion(server, "9.9.9", url);
        // A browser on the device, for the download link.
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        // Without an activity matching this filter the package manager would resolve nothing for
        // the https link. The DEFAULT category is needed because implicit intents passed to
        // startActivity always carry it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
        Activity main = AppLauncher.launch();

        // The back key, not a button, brings up the offer. The latest dialog is read only after
        // settle().
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_open));

        Intent next = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(url, next.getDataString());
    }
}
