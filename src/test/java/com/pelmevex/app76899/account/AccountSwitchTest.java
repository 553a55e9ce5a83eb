/*
 * Creates two password users and logs in as the first. In ManagerAccountActivity it taps the add
 * row, logs in the second account through the login form, then taps the list again to switch back
 * to the first. Rows follow tapRow's layout: 0 is the tip, then the saved accounts, then the add
 * row. Leaving the manager must restart MainTabActivity with the restart flag set.
 */
package com.pelmevex.app76899.account;

import android.content.Intent;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.Setting.ManagerAccountActivity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.util.UserSession;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Account switching: ManagerAccountActivity adds a second account through the login form and switches back. */
public class AccountSwitchTest extends AccountTestCase {

    @Test
    public void addSecondAccountAndSwitchBack() throws Exception {
        UserDataEntity first = passwordUser("13800000401", "abc401");
        UserDataEntity second = passwordUser("13800000402", "abc402");
        logIn(new Intent(app(), LoginActivity.class), first.getUsername(), "abc401");

        ManagerAccountActivity manager = open(ManagerAccountActivity.class, new Intent(app(), ManagerAccountActivity.class));
        // With one saved account the add row is at position 2: tip at 0, account at 1.
        tapRow(manager, 2);
        Intent add = nextStarted(manager);
        assertEquals(LoginActivity.class.getName(), add.getComponent().getClassName());
        // The default here is true, so the check passes only if the extra is present and set to
        // false.
        assertFalse(add.getBooleanExtra("check_login", true));
        logIn(add, second.getUsername(), "abc402");
        assertEquals(second.getUid(), UserSession.getInstance().getUid2());
        assertTrue(texts(manager).contains(second.getUsername()));

        // The list is newest first: the second account, then the first.
        tapRow(manager, 2);
        // Position 2 is now the first account, because the newer second account sits at 1 and the
        // add row has moved to 3.
        assertEquals(first.getUid(), UserSession.getInstance().getUid2());

        manager.onBackPressed();
        Intent restart = nextStarted(manager);
        assertEquals(MainTabActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("restart", false));
    }
}
