/*
 * Checks the shipping address screen and the address shown on the pay screen. addAddress opens the
 * add form from the title bar's right button and fills every field. It marks the address as
 * default and confirms through the dialog's positive button. One test adds and then deletes the
 * address. The other adds a default address, makes a recharge order and checks the pay screen
 * shows it and asks for a choice with a result.
 */
package com.pelmevex.app76899.wallet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.wallet.ManageShippingAddressActivity;
import com.pelmevex.app76899.activity.My.wallet.MyWalletRechargeActivity;
import com.pelmevex.app76899.activity.My.wallet.PayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipping addresses: adding one through the form, deleting it, and the address of an order to pay. */
public class ShippingAddressTest extends AppTestCase {

    /** Adds 李四's address as the default through the form of the address screen. */
    private static void addAddress(ManageShippingAddressActivity manage) throws Exception {
        click(manage.findViewById(R.id.tv_right_title));
        // The form is the AlertDialog that the title click just showed, so the latest one is
        // taken.
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        View root = form.getWindow().getDecorView();
        Screens.type(root, R.id.et_name, "李四");
        Screens.type(root, R.id.et_mobile, "13800001030");
        Screens.type(root, R.id.et_province, "浙江省");
        Screens.type(root, R.id.et_city, "杭州市");
        Screens.type(root, R.id.et_area, "西湖区");
        Screens.type(root, R.id.et_detail, "文三路1号");
        ((CheckBox) root.findViewById(R.id.cb_default)).setChecked(true);
        click(form.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void addAndDeleteAnAddress() throws Exception {
        signIn("13800001030");
        ManageShippingAddressActivity manage = open(ManageShippingAddressActivity.class, new Intent());
        // A new user starts with no addresses, and the empty-list text is shown.
        assertTrue(texts(manage).toString(), texts(manage).contains("还没有收货地址"));
        addAddress(manage);
        // The list joins a default marker, province, city, area and detail into a single line.
        assertTrue(texts(manage).toString(), texts(manage).contains("李四")
                && texts(manage).contains("[默认地址]浙江省杭州市西湖区文三路1号"));

        // Clicks the first visible delete link, which belongs to the only address.
        click(Screens.withText(manage.getWindow().getDecorView(), "删除"));
        // After deleting, the name is no longer among the visible views.
        assertNull(Screens.withText(manage.getWindow().getDecorView(), "李四"));
    }

    @Test
    public void payingShowsTheDefaultAddressAndOffersOthers() throws Exception {
        signIn("13800001031");
        addAddress(open(ManageShippingAddressActivity.class, new Intent()));
        MyWalletRechargeActivity recharge = open(MyWalletRechargeActivity.class, new Intent());
        // A recharge of 8 is used only to get an order whose pay screen shows the address.
        Screens.type(recharge.getWindow().getDecorView(), R.id.et_amount, "8");
        click(recharge.findViewById(R.id.btn_recharge));
        PayActivity pay = open(PayActivity.class, nextStarted(recharge));
        // The name and phone are shown on one line, joined by two spaces.
        assertTrue(texts(pay).toString(), texts(pay).contains("李四  13800001030"));

        click(pay.findViewById(R.id.ll_address));
        // The address row starts the manage screen for a result, not as a plain start.
        ShadowActivity.IntentForResult pick = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(ManageShippingAddressActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(107, pick.requestCode);
    }
}
