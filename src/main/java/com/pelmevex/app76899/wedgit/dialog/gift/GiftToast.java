/*
 * Shows a received-gift notice as a Toast with a custom view, centred vertically at the left edge
 * with a 15 dp offset, for the long duration. The constructor inflates the layout, keeps its views
 * and swaps in a custom window animation. show fills those views from the entity each time before
 * showing.
 */
package com.pelmevex.app76899.wedgit.dialog.gift;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.gift.GiftDisplayEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.ResourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.reflect.Field;

public class GiftToast {
    private Toast mToast;
    private GiftDisplayEntity mDisplayEntity;

    private SimpleDraweeView sdvUserAvatar;
    private TextView tvUserName;
    private TextView tvGiftName;
    private SimpleDraweeView sdvGiftCover;
    private TextView tvGiftNum;
    private Context mContext;

    public GiftToast(Context context, GiftDisplayEntity giftDisplayEntity) {
        mContext = context;
        mToast = new Toast(context);
        // There is no parent because the Toast owns the view; attachToRoot is false.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_gift_toast, null, false);
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT, ResourceUtil.dp2px(mContext, 15.0F), 0);

        mDisplayEntity = giftDisplayEntity;

        sdvUserAvatar = view.findViewById(R.id.sdv_avatar);
        tvUserName = view.findViewById(R.id.tv_user_name);
        tvGiftName = view.findViewById(R.id.tv_gift_name);
        sdvGiftCover = view.findViewById(R.id.sdv_gift_cover);
        tvGiftNum = view.findViewById(R.id.tv_gift_num);

        mToast.setDuration(Toast.LENGTH_LONG);

        setAnimation(R.style.anim_left_toast);
    }

    public void show() {
        // The avatar loads through ImageLoader, while the cover is set straight on its view. A
        // count of 3 shows as "×3".
        ImageLoader.loadImage(sdvUserAvatar, Uri.parse(mDisplayEntity.getAvatar()));
        tvUserName.setText(mDisplayEntity.getUserName());
        tvGiftName.setText(mDisplayEntity.getGiftName());
        sdvGiftCover.setImageURI(Uri.parse(mDisplayEntity.getGiftCover()));
        tvGiftNum.setText("×" + mDisplayEntity.getGiftCount());

        mToast.show();
    }

    /**
     * Reflection reads Toast's private mTN field, then its mParams LayoutParams, and sets
     * windowAnimations to the style. A style of -1 skips the change. If a field is absent or any
     * step throws, the trace is printed and the toast keeps its default animation.
     */
    private void setAnimation(int animStyle) {
        Object mTN;
        try {
            Field mTNField = mToast.getClass().getDeclaredField("mTN");
            mTNField.setAccessible(true);
            mTN = mTNField.get(mToast);
            if (animStyle != -1) {
                Field mParamsField = mTN.getClass().getDeclaredField("mParams");
                mParamsField.setAccessible(true);
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParamsField.get(mTN);
                params.windowAnimations = animStyle;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
