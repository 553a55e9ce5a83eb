/*
 * Shows up to five gift display dialogs at once, each in a free slot of a fixed array. A Handler
 * tied to the constructing thread's looper frees each slot and dismisses its dialog after 3
 * seconds. When all five slots are taken, show builds a dialog but neither shows nor stores it.
 * cancelDismissals drops the pending timers and dismisses whatever is still open.
 */
package com.pelmevex.app76899.wedgit.dialog.gift;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.pelmevex.app76899.entity.gift.GiftDisplayEntity;

public class GiftDialogManager {
    private static GiftDialogManager instance;
    private GiftDisplayDialog[] dialogs = new GiftDisplayDialog[5];
    private Handler handler;
    private FragmentManager fragmentManager;

    private GiftDialogManager() {
        handler = new Handler();
    }

    public static GiftDialogManager getInstance() {
        if (instance == null) {
            synchronized (GiftDialogManager.class) {
                if (instance == null)
                    instance = new GiftDialogManager();
            }
        }

        return instance;
    }

    public void show(GiftDisplayEntity giftDisplayEntity, FragmentManager fm) {
        final GiftDisplayDialog giftDisplayDialog = new GiftDisplayDialog();

        this.fragmentManager = fm;

        for (int i = 0; i < dialogs.length; i++) {
            if (dialogs[i] == null) {
                // The slot index goes to the dialog with the entity. The first null slot wins, so
                // a slot freed by a timer is reused next.
                giftDisplayDialog.setData(giftDisplayEntity, i);
                giftDisplayDialog.showGiftToast(fm);

                dialogs[i] = giftDisplayDialog;

                final int position = i;
                // The runnable captures both the slot index and this dialog. It clears the slot
                // before dismissing, so a later show can claim that slot.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogs[position] = null;
                        giftDisplayDialog.dismiss();
                    }
                }, 3000L);

                break;
            }
        }
    }

    /**
     * Removes every pending dismissal, then frees every slot and dismisses its dialog.
     */
    public void cancelDismissals() {
        if (handler != null) {
            // A null token removes every callback and message posted to this handler, so no timer
            // can fire on a slot already cleared below.
            handler.removeCallbacksAndMessages(null);
        }
        for (int i = 0; i < dialogs.length; i++) {
            if (dialogs[i] != null) {
                GiftDisplayDialog dialog = dialogs[i];
                dialogs[i] = null;
                dialog.dismiss();
            }
        }
    }

}
