/*
 * Subclasses inherit a @Before step that deletes every row through DaoManager's dao and clears
 * AppConfig, so each media test begins on empty app state.
 */
package com.pelmevex.app76899.media;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.util.AppConfig;

import org.junit.Before;

/**
 * Base of the media tests: the app's static state outlives a test in the same run (DaoManager
 * keeps its database open, AppConfig its loaded settings), so each test starts without them.
 */
public abstract class MediaTestCase extends AppTestCase {

    @Before
    public void freshAppState() {
        DaoManager.getDao().deleteAll();
        AppConfig.getInstance().clear();
    }
}
