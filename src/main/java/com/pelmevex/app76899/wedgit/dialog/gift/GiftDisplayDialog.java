/*
 * Small toast-like dialog showing which user sent which gift and how many. Callers pass an entity
 * and a stack index to setData before showGiftToast. initViews fills the views from the entity,
 * and onDialogReady places the window at the left edge, vertically centred and shifted down by the
 * index. The window neither takes focus nor blocks touches outside itself, and it is added and
 * removed with state-loss-tolerant transactions.
 */
package com.pelmevex.app76899.wedgit.dialog.gift;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseDialogFragment;
import com.pelmevex.app76899.entity.gift.GiftDisplayEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.ResourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class GiftDisplayDialog extends BaseDialogFragment {

    @BindView(R.id.sdv_avatar)
    SimpleDraweeView sdvAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_gift_name)
    TextView tvGiftName;
    @BindView(R.id.sdv_gift_cover)
    SimpleDraweeView sdvGiftCover;
    @BindView(R.id.tv_gift_num)
    TextView tvGiftNum;

    private GiftDisplayEntity displayEntity;
    /**
     * Multiplied by 55dp to offset the window down. For example, index 2 at density 3 gives y =
     * 330px.
     */
    private int stackIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_gift_toast;
    }

    @Override
    protected void initViews() {
        // Without an entity, the views keep their layout defaults.
        if (displayEntity != null) {
            ImageLoader.display(sdvAvatar, Uri.parse(displayEntity.getAvatar()));
            tvUserName.setText(displayEntity.getUserName());
            tvGiftName.setText(getString(R.string.send_gift) + displayEntity.getGiftName());
            sdvGiftCover.setImageURI(Uri.parse(displayEntity.getGiftCover()));
            // For example, a count of 5 shows "×5".
            tvGiftNum.setText("×" + displayEntity.getGiftCount());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onDialogReady(Dialog dialog) {
        // Assigning the flags replaces any existing ones. Not focusable keeps input with the
        // window beneath, and not touch modal passes outside touches through.
        dialog.getWindow().getAttributes().flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        dialog.getWindow().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The offsets are 15dp from the left edge and a vertical step measured from the centred
        // position set by the gravity.
        dialog.getWindow().getAttributes().x = ResourceUtil.dpToPx(getContext(), 15.0F);
        dialog.getWindow().getAttributes().y = ResourceUtil.dpToPx(getContext(), 55.0F) * stackIndex;

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setWindowAnimations(R.style.anim_left_toast);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Must be called before the dialog is shown, because initViews and onDialogReady read these
     * values.
     */
    public void setData(GiftDisplayEntity entity, int index) {
        displayEntity = entity;
        stackIndex = index;
    }

    /**
     * Commits only when the dialog is not already added, so showing it twice adds it once.
     */
    public void showGiftToast(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!isAdded()) {
            transaction.add(this, getClass().getSimpleName());
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Removes the fragment through a state-loss-tolerant transaction, and does nothing when it is
     * detached or not added.
     */
    @Override
    public void dismiss() {
        if (getFragmentManager() != null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            if (isAdded()) {
                fragmentTransaction.remove(this);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
