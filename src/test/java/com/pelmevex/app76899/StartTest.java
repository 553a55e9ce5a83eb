/*
 * Starts a backend before each test and stops it after. The test launches the app through
 * AppLauncher and checks that it lands on MainTabActivity, that all five tab buttons are visible,
 * and that a board name held by the backend is among the screen's visible texts.
 */
package com.pelmevex.app76899;

import android.app.Activity;
import android.view.View;

import com.pelmevex.backend.BackendServer;
import com.pelmevex.host.AppLauncher;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher leads into MainTabActivity with its five tabs, the home tab filled from
 * the backend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppLauncher.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void launcherLeadsToMainTabsWithHomeFilled() throws Exception {
        Activity screen = AppLauncher.launch();

        assertEquals(MainTabActivity.class, screen.getClass());
        // Each of the five tab containers must be VISIBLE. An id the layout lacks would make
        // findViewById return null and fail with a NullPointerException instead of an assertion.
        for (int id : new int[]{R.id.ll_home, R.id.ll_forum, R.id.ll_pai, R.id.ll_chat, R.id.ll_discovery}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        // The home tab shows the boards that the backend holds.
        List<String> texts = AppLauncher.visibleTexts(screen.getWindow().getDecorView());
        // The assertion message is the whole list of texts, so a failure shows what the home tab
        // did display.
        assertTrue(texts.toString(), texts.contains("同城杂谈"));
    }
}
