/*
 * Sets up the window of a transparent dialog fragment pinned to the bottom, which subclasses build
 * on. onDialogReady makes it full width and almost full screen height, turns off dimming, and lets
 * touches outside it reach the windows behind. onCreateDialog and onCreateView only delegate to
 * the base class.
 */
package com.pelmevex.app76899.wedgit.dialog.RedPacketDialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseDialogFragment;
import com.pelmevex.app76899.util.ResourceUtil;

public abstract class RedPacketDialogBase extends BaseDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected void onDialogReady(Dialog dialog) {
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is resized only when a current activity exists, because the status bar height
        // is read from that activity; otherwise the window keeps its default layout.
        if(MyApplication.getInstance().getCurrentActivity() != null) {
            // Screen height minus 50dp minus the status bar. For example, 1920 - 150 (50dp at
            // density 3) - 72 = 1698px. The navigation bar height is added back below when one is
            // present.
            int dialogHeight = ResourceUtil.getScreenHeight(getContext()) - ResourceUtil.dpToPx(getContext(),50.0F) - ResourceUtil.getStatusBarHeight(MyApplication.getInstance().getCurrentActivity());
            if (ResourceUtil.isNavigationBarAvailable() && ResourceUtil.hasNavigationBar(getContext())){
                dialogHeight += ResourceUtil.getNavigationBarHeight(getContext());
            }
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
        }
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // A dim amount of 0 keeps the area behind the dialog fully visible.
        lp.dimAmount = 0.0F;
        lp.flags |= 0x00000002;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.RedPacketDialogTheme);
        // FLAG_NOT_TOUCH_MODAL sends touches outside the dialog window to the windows beneath
        // instead of swallowing them.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
