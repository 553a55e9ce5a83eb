/*
 * A BaseDialogFragment on the dialog_chat_red_packet layout. Open it through show with the packet,
 * not the plain DialogFragment show, because initViews and the click handlers dereference the
 * stored packet. initViews picks one of two states from the failure message: the failure text with
 * a details link, or the coin. Tapping the coin disables it and spins it for 600 ms. When the spin
 * ends, the packet's status is set and saved through RedPacketUtil, the details screen opens by
 * pid and the dialog dismisses. The close button and a tap outside only dismiss.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseDialogFragment;
import com.pelmevex.app76899.entity.chat.ChatRedPacketEntity;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.RedPacketUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The envelope of a chat red packet that the server has just answered for. With a failure
 * message (finished or expired) it shows that message and a link to the details; otherwise the
 * coin opens it: the packet is marked opened in the chat message and its details screen shows
 * what was received.
 */
public class ChatRedPacketDialog extends BaseDialogFragment {

    ImageView ivClose;
    ConstraintLayout rlOpenRedPacket;
    SimpleDraweeView smvAvatar;
    TextView tvName;
    TextView tvWishes;
    TextView tvFailureReason;
    ImageView goldRotationView;
    ConstraintLayout llGetMoney;
    TextView tvMoney;
    TextView tvIntoWallet;
    TextView tvDetail;
    TextView tvWishesBig;
    FrameLayout rlRoot;

    private ChatRedPacketEntity redPacketEntity;

    public void show(FragmentManager fragmentManager, ChatRedPacketEntity redPacketEntity) {
        this.redPacketEntity = redPacketEntity;
        show(fragmentManager, "chat_red_packet");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_chat_red_packet;
    }

    @Override
    protected void initViews() {
        // The money panel and the large wishes text start hidden in both states, and nothing in
        // this class shows them again.
        llGetMoney.setVisibility(View.GONE);
        tvWishesBig.setVisibility(View.GONE);
        // TextUtils.isEmpty covers both null and an empty message, and either one means the packet
        // can still be opened.
        if (!TextUtils.isEmpty(redPacketEntity.getFailureMsg())) {
            tvFailureReason.setVisibility(View.VISIBLE);
            tvFailureReason.setText(redPacketEntity.getFailureMsg());
            goldRotationView.setVisibility(View.GONE);
            tvDetail.setVisibility(View.VISIBLE);
        } else {
            tvFailureReason.setVisibility(View.GONE);
            goldRotationView.setVisibility(View.VISIBLE);
            tvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                CameraLauncher.openRedPacket(getActivity(), redPacketEntity.getPid());
            }
        });
        goldRotationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPacket();
            }
        });
    }

    private void openPacket() {
        // Disabling the coin first stops a second tap from starting another spin and a second
        // status update.
        goldRotationView.setClickable(false);
        // One full turn about the view's centre, with the pivot at half the width and half the
        // height.
        RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(600);
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Status 2 is an opened packet: the chat bubble shows it and the next tap goes
                // straight to the details.
                redPacketEntity.setStatus(2);
                RedPacketUtil.updateRedPacketStatus(redPacketEntity);
                // The activity can be gone by the time the 600 ms spin ends; the status is saved
                // either way, and only the details screen is skipped.
                if (getActivity() != null) {
                    CameraLauncher.openRedPacket(getActivity(), redPacketEntity.getPid());
                }
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        goldRotationView.startAnimation(rotation);
    }

    @Override
    protected void onDialogReady(Dialog dialog) {
        // Lets a tap outside the dialog dismiss it, as well as the close button.
        dialog.setCanceledOnTouchOutside(true);
    }
}
