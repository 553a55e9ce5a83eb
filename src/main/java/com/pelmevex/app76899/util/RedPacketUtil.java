/*
 * Drives the red packet flows: sending one, opening a received one, storing its new status in the
 * chat message, and sharing content to recent chats. Each network flow shows a ProgressDialog,
 * calls ApiRequest or ApiRequest2 with an HttpCallback, and dismisses the dialog in both onSuccess
 * and onError before acting on the reply. Sending hands a created order to PayActivity. Opening
 * routes by the packet's status to CameraLauncher.openRedPacket or a ChatRedPacketDialog, then
 * writes a changed status back into the EMMessage attribute and posts a GroupChangedEvent. Results
 * arrive asynchronously after the methods return.
 */
package com.pelmevex.app76899.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.activity.My.wallet.PayActivity;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.api.ApiRequest2;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.contact.GroupChangedEvent;
import com.pelmevex.app76899.entity.chat.ChatRecentlyEntity;
import com.pelmevex.app76899.entity.chat.ChatRedPacketEntity;
import com.pelmevex.app76899.entity.chat.CheckChatPrivacyEntity;
import com.pelmevex.app76899.entity.packet.ReceiveRedPacketEntity;
import com.pelmevex.app76899.entity.packet.SendPacketEntity;
import com.pelmevex.app76899.entity.wallet.SendShareRedPacketEntity;
import com.pelmevex.app76899.entity.webview.ShareEntity;
import com.pelmevex.app76899.holder.RedPacketData;
import com.pelmevex.app76899.wedgit.OneButtonDialog;
import com.pelmevex.app76899.wedgit.dialog.ChatRedPacketDialog;
import com.pelmevex.app76899.wedgit.dialog.ShareChatDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketUtil {

    /**
     * 发送红包
     * @param redPacketType 红包类型
     * @param perhaps 红包份数
     * @param totalAmount 总金额
     * @param sendPacketEntity 红包信息实体对象
     */
    public static void sendRedPacket(final Activity activity,
                                     int redPacketType ,
                                     int perhaps ,
                                     String totalAmount ,
                                     final SendPacketEntity sendPacketEntity){

        // sendPacketEntity and its target type must be non-null, or this log line fails before any
        // request is made.
        LogUtil.debug("sendRedPacket","发红包，" + "红包类型="+redPacketType +
                        ",红包归属="+sendPacketEntity.getTargetType().getIndex() +
                        ",归属id="+sendPacketEntity.getTargetId()+
                        ",红包份数="+perhaps+
                        ",红包总金额="+totalAmount+
                        ",红包寄语="+sendPacketEntity.getPacketMsg()+
                        ",接收人姓名="+sendPacketEntity.getToUserName()+
                        ",接收人头像="+sendPacketEntity.getToHeadImageName()
        );

        ApiRequest2 apiRequest = new ApiRequest2();
        // The dialog belongs to the calling activity and cannot be closed by touching outside it,
        // so the user waits for the reply.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在加载中");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        apiRequest.sendGiftPackage(redPacketType,
                sendPacketEntity.getTargetType().getIndex(),
                sendPacketEntity.getTargetId(),
                perhaps,
                totalAmount,
                sendPacketEntity.getPacketMsg(),
                new HttpCallback<SendShareRedPacketEntity>() {
                    @Override
                    public void onSuccess(SendShareRedPacketEntity response) {
                        super.onSuccess(response);
                        handleSuccess((SendShareRedPacketEntity) response);
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                        super.onError(request, e, id);
                        // A failed request only closes the dialog; no message is shown and no
                        // payment starts.
                        if (progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }

                    public void handleSuccess(SendShareRedPacketEntity entity){

                        if (progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        // Only a reply with ret 0 and a positive order id goes on; any other reply
                        // just closes the dialog. Example: ret 0 with order id 0 stops here.
                        if (entity.getRet() == 0 && entity.getData().getOrder_id() > 0) {
                            // The created packet data is posted on the app bus with the target id
                            // before payment starts.
                            MyApplication.getBus().post(new RedPacketData(sendPacketEntity.getTargetId(),entity.getData()));
                            Intent payIntent = new Intent(activity, PayActivity.class);
                            // PayActivity receives the order id under "pay_info" and the original
                            // request entity under "red_packet_entity".
                            payIntent.putExtra("pay_info", entity.getData().getOrder_id());
                            payIntent.putExtra("red_packet_entity", sendPacketEntity);
                            activity.startActivity(payIntent);
                        }
                    }
                }
        );
    }

    /**
     * 通用接收红包方法
     * @param redPacketEntity 红包实体
     */
    public static void showRedPacket(final ChatRedPacketEntity redPacketEntity){
        // Dialogs open on whichever activity the application reports as current, not on one passed
        // in by the caller.
        final BaseActivity activity = MyApplication.getInstance().getCurrentActivity();
        final ChatRedPacketDialog dialog = new ChatRedPacketDialog();
        // Statuses 0, 1 and 3 ask the server first, statuses 4 and 2 are handled locally, and any
        // other status does nothing.
        if (redPacketEntity.getStatus() == 0 ||
                redPacketEntity.getStatus() == 1 ||
                redPacketEntity.getStatus() == 3){
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("正在加载中");
            progressDialog.show();
            // The packet is identified to the server only by its pid.
            new ApiRequest2().receivePackage(redPacketEntity.getPid(),new HttpCallback<ReceiveRedPacketEntity>(){
                @Override
                public void onSuccess(ReceiveRedPacketEntity response) {
                    super.onSuccess(response);
                    handleSuccess((ReceiveRedPacketEntity) response);
                }

                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                    super.onError(request, e, id);
                    if (progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                public void handleSuccess(ReceiveRedPacketEntity entity) {
                    if (progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    // A reply without ret 0 or without data closes the dialog and leaves the
                    // packet unchanged.
                    if (entity.getRet() == 0 && entity.getData() != null) {
                        // The server's status and message overwrite the local ones before routing,
                        // so the later write-back stores them.
                        redPacketEntity.setStatus(entity.getData().getStatus());
                        redPacketEntity.setFailureMsg(entity.getData().getMsg());
                        //这里是领取自己发出的红包，要直接在这里打开红包,或者已领完，也要直接打开红包
                        if (redPacketEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT &&
                                redPacketEntity.getUid() == UserSession.getInstance().getUid2()){
                            CameraLauncher.openRedPacket(activity,redPacketEntity.getPid());
                        }else if (entity.getData().getStatus() == 2){
                            CameraLauncher.openRedPacket(activity,redPacketEntity.getPid());
                        }else{
                            redPacketEntity.setStatus(entity.getData().getStatus());
                            redPacketEntity.setFailureMsg(entity.getData().getMsg());
                            // Any status that does not open the packet is shown in
                            // ChatRedPacketDialog with the updated entity.
                            dialog.show(activity.getSupportFragmentManager(), redPacketEntity);
                        }
                        // Runs on every branch of a usable reply. Example: local status 0 and
                        // server status 2 open the packet and store 2 in the message.
                        updateRedPacketStatus(redPacketEntity);
                    }
                }
            });
        }else if (redPacketEntity.getStatus() == 4){
            // With status 4 no request is made; the sender of a chat packet still opens it, and
            // everyone else sees the dialog.
            if (redPacketEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT &&
                    redPacketEntity.getUid() == UserSession.getInstance().getUid2()){
                CameraLauncher.openRedPacket(activity,redPacketEntity.getPid());
            }else {
                if (TextUtils.isEmpty(redPacketEntity.getFailureMsg())) {
                    // A default failure text is filled in only when none was stored.
                    redPacketEntity.setFailureMsg("红包已失效");
                }
                dialog.show(activity.getSupportFragmentManager(), redPacketEntity);
            }
        }
        else if(redPacketEntity.getStatus() == 2){
            // Status 2 opens the packet without asking the server.
            CameraLauncher.openRedPacket(activity, redPacketEntity.getPid());
        }
    }

    /**
     * 红包状态有变化时，将新的状态写入emMessage的attribute中
     */
    public static void updateRedPacketStatus(ChatRedPacketEntity bean){
        // A null bean or a missing message id leaves nothing to update.
        if (bean == null){
            return;
        }
        if (TextUtils.isEmpty(bean.getEmMessageId())){
            return;
        }
        String emMessageId = bean.getEmMessageId();
        int newStatus = bean.getStatus();
        String newFailureMsg = bean.getFailureMsg();
        // Looks up the stored chat message by id; a null lookup ends the method with no change.
        EMMessage emMessage = EMClient.getInstance().chatManager().getMessage(emMessageId);
        if (emMessage != null){
            try {
                JSONObject redPacket = emMessage.getJSONObjectAttribute("red_packet");
                int oldStatus = 0;
                // A packet without a stored status counts as 0, so a new status of 0 writes
                // nothing.
                oldStatus = redPacket.has("red_packet_status") ? redPacket.getInt("red_packet_status") : 0;
                // Equal statuses skip the message update and the bus event.
                if (oldStatus == newStatus){
                    return;
                }else {
                    redPacket.put("red_packet_status",newStatus);
                    // A null failure text is stored as an empty string.
                    redPacket.put("red_packet_failure_msg",newFailureMsg == null ? "" : newFailureMsg);
                    emMessage.setAttribute("red_packet",redPacket);
                    // updateMessage writes the changed message through the chat manager, and the
                    // event then carries the entity's eid and the message id.
                    EMClient.getInstance().chatManager().updateMessage(emMessage);
                    MyApplication.getBus().post(new GroupChangedEvent(bean.getEid(), bean.getEmMessageId()));
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void shareChat(final Context context, final FragmentManager fragmentManager, final List<ChatRecentlyEntity> chatRecentlyEntityList, final ShareEntity shareEntity, final boolean hasHandled){
        // Nothing happens without a fragment manager, share data, or at least one recent chat;
        // context is not checked.
        if (fragmentManager == null ||
                shareEntity == null ||
                chatRecentlyEntityList == null ||
                chatRecentlyEntityList.size() <= 0)
        {
            return;
        }
        final List<String> usernames = new ArrayList<>();
        for (ChatRecentlyEntity chatRecentlyEntity : chatRecentlyEntityList){
            // Collects each chat's uid so the request covers all recipients at once.
            usernames.add(chatRecentlyEntity.getUid());
        }

        ApiRequest apiRequest = new ApiRequest();
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在加载中");
        progressDialog.show();
        // hasHandled is sent as 0 when true and 1 when false, and also decides below how an error
        // string is shown.
        apiRequest.setRadioUsers(usernames, hasHandled ? 0 : 1, new HttpCallback<CheckChatPrivacyEntity>() {
            @Override
            public void onSuccess(CheckChatPrivacyEntity response) {
                super.onSuccess(response);
                handleSuccess((CheckChatPrivacyEntity) response);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                super.onError(request, e, id);
                // A failed request only closes the dialog.
                progressDialog.dismiss();
            }

            public void handleSuccess(CheckChatPrivacyEntity entity){
                progressDialog.dismiss();
                // A reply whose ret is not 0 closes the dialog and shows nothing.
                if (entity.getRet() == 0) {
                    // A non-empty user_err_str stops the share dialog from opening.
                    if (entity.getData() != null && !TextUtils.isEmpty(entity.getData().getUser_err_str())) {
                        if (hasHandled) {
                            final OneButtonDialog dialog = new OneButtonDialog(context);
                            dialog.setCanceledOnTouchOutside(false);
                            // The error is rendered as HTML in a one-button dialog that closes
                            // only through its button.
                            dialog.showSpannedMessage("无法发送消息", Html.fromHtml(entity.getData().getUser_err_str()), "知道了");
                            dialog.getContentText().setGravity(Gravity.CENTER);
                            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            // Without hasHandled the same text appears as a short toast.
                            Toast.makeText(context, "" + entity.getData().getUser_err_str(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ShareChatDialog shareChatDialog = new ShareChatDialog();
                        // With no error string, the recent chats and share data go to
                        // ShareChatDialog.show3.
                        shareChatDialog.show3(fragmentManager, chatRecentlyEntityList, shareEntity);
                    }
                }
            }
        });
    }

}
