/*
 * Tests the gift dialog shown on another user's home page. openGifts signs in both users, loads
 * the settings and opens the home page with from_type, which leaves the GiftDialog fragment
 * attached. The tests pick a gift by name in its window and press give. The server's gold balance
 * and order status then show whether gold was taken or an order was made.
 */
package com.pelmevex.app76899.wallet;

import android.content.Intent;
import android.view.View;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.activity.My.wallet.MyWalletDetailActivity;
import com.pelmevex.app76899.activity.My.wallet.PayActivity;
import com.pelmevex.app76899.wedgit.dialog.gift.GiftDialog;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The gift dialog on a user's home page: a gold gift is sent; 815 and cash gifts lead to paying. */
public class GiftDialogTest extends AppTestCase {

    /**
     * Uid of the signed-in giver, set by openGifts and read when checking gold.
     */
    private int me;
    /**
     * The opened home page, kept so the tests can look up the dialog fragment and the next started
     * activity.
     */
    private PersonHomeActivity home;

    /** Opens the other user's home page as the gift entry does (from_type), which shows the dialog. */
    private View openGifts(String otherPhone, String myPhone) throws Exception {
        // The receiver signs in first only to get its uid. Signing in as the giver afterwards
        // leaves the giver signed in.
        int other = signIn(otherPhone).getData().getUid();
        me = signIn(myPhone).getData().getUid();
        Screens.loadSettings();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class);
        intent.putExtra("uid", other + "");
        intent.putExtra("from_type", true);
        home = open(PersonHomeActivity.class, intent);
        GiftDialog dialog = (GiftDialog) home.getSupportFragmentManager().findFragmentByTag("GiftDialog");
        assertNotNull(dialog);
        // Returns the dialog window's root view, which is where the gift items and the give button
        // are searched.
        return dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void sendingAGoldGiftTakesTheGold() throws Exception {
        View gifts = openGifts("13800001010", "13800001011");
        // 100 is the giver's gold, as the balance checks in the tests below confirm.
        assertTrue(Screens.withText(gifts, "100") != null);
        click(Screens.item(gifts, "咖啡"));
        click(gifts.findViewById(R.id.btn_give));
        // 100 gold less the coffee's 10 leaves 90.
        assertEquals(90, BackendPeek.gold(server, me));
        // The dialog closes once the gift is sent.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("GiftDialog"));
    }

    @Test
    public void notEnoughGoldOffersToBuyGold() throws Exception {
        View gifts = openGifts("13800001012", "13800001013");
        click(Screens.item(gifts, "跑车"));
        click(gifts.findViewById(R.id.btn_give));
        // Still 100: the car costs more than the balance, so nothing was taken.
        assertEquals(100, BackendPeek.gold(server, me));
        assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("您的金币不足，可以通过以下方式获取哦~"));
        // The buy button of the shortage dialog leads to MyWalletDetailActivity.
        click(Screens.withText(Screens.dialog().getWindow().getDecorView(), "去购买"));
        assertEquals(MyWalletDetailActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void aCashGiftGoesToPaying() throws Exception {
        View gifts = openGifts("13800001014", "13800001015");
        click(Screens.item(gifts, "城堡"));
        click(gifts.findViewById(R.id.btn_give));
        Intent next = nextStarted(home);
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        // pay_info carries the new order's id; status 0 means it is not yet paid.
        assertEquals(0, BackendPeek.orderStatus(server, next.getIntExtra("pay_info", 0)));
    }
}
