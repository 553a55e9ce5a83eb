/*
 * Checks when the pop-up ad dialog shows on opening the main screen, reading it as the latest
 * dialog Robolectric recorded. The first test keeps an ActivityController so it can pause and
 * resume the same screen. The second presets the ad preferences as if the pop-up had been shown
 * the day before.
 */
package com.pelmevex.app76899.home;

import android.content.Intent;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.wedgit.GlobalAdDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Global pop-up ad: opening the app shows the backend's pop-up once; one shown on an earlier day may show again today. */
public class GlobalAdTest extends AppTestCase {

    private MainTabActivity openApp() throws Exception {
        signIn("13800000401");
        return open(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
    }

    @Test
    public void popUpShowsOnceWithItsPicture() throws Exception {
        signIn("13800000401");
        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)).setup();
        settle();
        GlobalAdDialog ad = (GlobalAdDialog) ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(String.valueOf(ad.getAdImage().getController()),
                String.valueOf(ad.getAdImage().getController()).contains("/img/" + URLEncoder.encode("同城嘉年华", "UTF-8") + ".png"));
        click(ad.getCloseButton());
        assertFalse(ad.isShowing());

        // Back in the app later, no pop-up shows again.
        main.pause().resume();
        settle();
        // The latest dialog is still the closed one, so resuming created no new dialog.
        assertEquals(ad, ShadowDialog.getLatestDialog());
        assertFalse(ad.isShowing());
    }

    @Test
    public void popUpShownYesterdayMayShowAgainToday() throws Exception {
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        // 86400000 ms is one day, so this stores yesterday's date in yyyy-MM-dd form.
        prefs.setLastAdDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)));
        prefs.setGlobalAdShown(true);
        prefs.setGlobalAdRequested(true);

        openApp();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Once the pop-up shows again, the disabled flag is expected to be set.
        assertTrue(prefs.isGlobalAdDisabled());
    }
}
