package com.pelmevex.app76899.home;

import android.app.Dialog;
import android.content.Intent;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.wedgit.GlobalAdDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Global pop-up ad: opening the app asks for it once; a pop-up shown on an earlier day may show again today. */
public class GlobalAdTest extends AppTestCase {

    private MainTabActivity openApp() throws Exception {
        signIn("13800000401");
        return open(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
    }

    @Test
    public void openingTheAppAsksForThePopUp() throws Exception {
        openApp();

        assertTrue(PreferenceHelper.getInstance().isGlobalAdLoaded());
        // The backend has no pop-up configured, so none shows.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof GlobalAdDialog);
        }
    }

    @Test
    public void popUpShownYesterdayMayShowAgainToday() throws Exception {
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        prefs.setLastAdDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)));
        prefs.setGlobalAdShown(true);
        prefs.setGlobalAdRequested(true);

        openApp();

        assertFalse(prefs.isGlobalAdDisabled());
        assertTrue(prefs.isGlobalAdLoaded());
    }
}
