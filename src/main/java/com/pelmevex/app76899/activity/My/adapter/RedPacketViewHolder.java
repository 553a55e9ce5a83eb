/*
 * Binds one red packet row and runs its two user actions. bind fills each optional detail row,
 * hiding any whose text is empty, and picks from the status which control shows: a status image,
 * the receive button that opens OpenRedPacketDialog, or the confirm button. Confirming either
 * opens CheckCodeDialog or, after a yes in a TitleDialog, sends openEnvelope through
 * requestReceive, which shows a spinner during the call and, on a zero ret, posts a RedPacketInfo
 * on the application bus for other code to act on.
 */
package com.pelmevex.app76899.activity.My.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.RedPacketJsEntity;
import com.pelmevex.app76899.entity.my.RedPacketListEntity;
import com.pelmevex.app76899.model.RedPacketInfo;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.wedgit.TitleDialog;
import com.pelmevex.app76899.wedgit.dialog.RedPacketDialog.CheckCodeDialog;
import com.pelmevex.app76899.wedgit.dialog.RedPacketDialog.OpenRedPacketDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包 viewHolder
 */

public class RedPacketViewHolder extends BaseViewHolder {

    /**
     * Created once per holder with the constructor's context and reused for every request this
     * holder sends.
     */
    private ProgressDialog progressDialog;
    private ApiRequest<BaseResultEntity> redPacketApi = new ApiRequest<>();

    public RedPacketViewHolder(View itemView, Context context) {
        super(itemView);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * Runs on each rebind; the listeners are recreated here so they act on the entity now shown,
     * not on one from an earlier binding of a recycled holder.
     */
    public void bind(final Context context, final RedPacketListEntity.RedPacketEntity entity) {
        ImageView img_red_packet = findView(R.id.imv_state);

        LinearLayout ll_receive = findView(R.id.ll_receive);
        TextView tv_confirm_receive = findView(R.id.tv_confirm_receive);
        LinearLayout ll_name = findView(R.id.ll_name);
        TextView tv_name = findView(R.id.tv_name);
        LinearLayout ll_source = findView(R.id.ll_source);
        TextView tv_source = findView(R.id.tv_source);
        LinearLayout ll_time = findView(R.id.ll_time);
        TextView tv_time = findView(R.id.tv_time);
        LinearLayout ll_open_time = findView(R.id.ll_open_time);
        TextView tv_open_time = findView(R.id.tv_open_time);
        LinearLayout ll_reward = findView(R.id.ll_reward);
        TextView tv_reward = findView(R.id.tv_reward);
        LinearLayout ll_active_time = findView(R.id.ll_active_time);
        TextView tv_active_time = findView(R.id.tv_active_time);
        LinearLayout ll_contacts = findView(R.id.ll_contacts);
        TextView tv_contacts = findView(R.id.tv_contacts);
        LinearLayout ll_phone = findView(R.id.ll_phone);
        TextView tv_phone = findView(R.id.tv_phone);
        LinearLayout ll_address = findView(R.id.ll_address);
        TextView tv_address = findView(R.id.tv_address);

        showOptionalRow(entity.getName(), ll_name, tv_name);
        showOptionalRow(entity.getSource(), ll_source, tv_source);
        showOptionalRow(entity.getGet_time(), ll_time, tv_time);
        showOptionalRow(entity.getOpen_time(), ll_open_time, tv_open_time);
        showOptionalRow(entity.getReward(), ll_reward, tv_reward);
        showOptionalRow(entity.getActive_time(), ll_active_time, tv_active_time);
        showOptionalRow(entity.getReal_linkman(), ll_contacts, tv_contacts);
        showOptionalRow(entity.getReal_tel(), ll_phone, tv_phone);
        showOptionalRow(entity.getReal_address(), ll_address, tv_address);
        // Opens the dialog with a list holding just this packet, since the loop runs once. The
        // dialog is attached to the current activity's support fragment manager, so a current
        // activity must be set when the button is tapped.
        ll_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OpenRedPacketDialog dialog = new OpenRedPacketDialog();
                List<RedPacketJsEntity> redPacketDataList = new ArrayList<>();
                for (int j = 0; j < 1; j++) {
                    RedPacketJsEntity redPacketDataBean = new RedPacketJsEntity();
                    redPacketDataBean.setUser_envelope_id(entity.getUser_envelope_id());
                    redPacketDataBean.setPacketId(entity.getEnvelope_id());
                    redPacketDataBean.setPacketName(entity.getName());
                    redPacketDataBean.setSource(entity.getSource());
                    redPacketDataList.add(redPacketDataBean);
                }
                dialog.show(redPacketDataList, MyApplication.getInstance().getCurrentActivity().getSupportFragmentManager(), "list");
            }
        });
        tv_confirm_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // real_code 0 means the user only confirms; any other value opens CheckCodeDialog
                // for this packet's user_envelope_id instead of calling requestReceive here.
                if(entity.getReal_code() == 0){
                    final TitleDialog dialog = new TitleDialog(context);
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request is sent before the dialog is dismissed; its progress is
                            // shown by the holder's own spinner.
                            requestReceive(entity.getUser_envelope_id());
                            dialog.dismiss();
                        }
                    });
                    dialog.showWithTitle("提示", "确认领取？一旦确认，无法修改", "确定", "取消");

                }else{
                    CheckCodeDialog checkCodeDialog = new CheckCodeDialog();
                    checkCodeDialog.show(entity.getUser_envelope_id(),MyApplication.getInstance().getCurrentActivity().getSupportFragmentManager(),"list");
                }
            }
        });
        // Each case sets all three controls so a recycled view keeps nothing from its previous
        // item. Only status 1 shows the receive button and only 4 shows the confirm button; 2, 3,
        // 5 and 6 each show an image, and any other value shows none of them.
        switch (entity.getStatus()) {
            case 1:
                //未领取
                img_red_packet.setVisibility(View.GONE);
                ll_receive.setVisibility(View.VISIBLE);
                tv_confirm_receive.setVisibility(View.GONE);
                break;
            case 2:
                img_red_packet.setVisibility(View.VISIBLE);
                img_red_packet.setImageResource(R.mipmap.icon_thank_join);
                ll_receive.setVisibility(View.GONE);
                tv_confirm_receive.setVisibility(View.GONE);
                break;
            case 3:
                //已到账
                img_red_packet.setVisibility(View.VISIBLE);
                img_red_packet.setImageResource(R.mipmap.icon_red_packet_arrive_account);
                ll_receive.setVisibility(View.GONE);
                tv_confirm_receive.setVisibility(View.GONE);
                break;
            case 4:
                //待领取
                img_red_packet.setVisibility(View.GONE);
                ll_receive.setVisibility(View.GONE);
                tv_confirm_receive.setVisibility(View.VISIBLE);
                break;
            case 5:
                //点击已收到
                img_red_packet.setVisibility(View.VISIBLE);
                img_red_packet.setImageResource(R.mipmap.icon_received_red_packet);
                ll_receive.setVisibility(View.GONE);
                tv_confirm_receive.setVisibility(View.GONE);
                break;
            case 6:
                //已过期
                img_red_packet.setVisibility(View.VISIBLE);
                img_red_packet.setImageResource(R.mipmap.icon_red_packet_expire);
                ll_receive.setVisibility(View.GONE);
                tv_confirm_receive.setVisibility(View.GONE);
                break;
            default:
                img_red_packet.setVisibility(View.GONE);
                ll_receive.setVisibility(View.GONE);
                tv_confirm_receive.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * 领取红包请求
     *
     * @param packetId 红包ID
     */
    private void requestReceive(final int packetId) {
        // Only packetId varies per call; the spinner is shown in onBefore and hidden in onAfter.
        redPacketApi.openEnvelope(packetId, "", new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                handleReceiveResult((BaseResultEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int requestId) {
                super.onError(request, e, requestId);
            }

            public void handleReceiveResult(BaseResultEntity entity) {
                super.onSuccess(entity);
                // A null response or a nonzero ret ends here without posting, so the row keeps its
                // current status.
                if (entity == null || entity.getRet() != 0) {
                    return;
                }
                // type carries the user_envelope_id and position the new status 5, matching the
                // parameters of RedPacketAdapter.updateItemStatus; a subscriber passing them on
                // would switch the row to the received image.
                RedPacketInfo redPacketInfo = new RedPacketInfo();
                redPacketInfo.setType(packetId);
                redPacketInfo.setPosition(5);
                MyApplication.getBus().post(redPacketInfo);

            }
        });
    }


    /**
     * 是否显示可选项
     *
     * @param content
     * @param linearLayout
     * @param textView
     */
    private void showOptionalRow(String content, LinearLayout linearLayout, TextView textView) {
        // Only the container's visibility changes when content is empty, so a hidden row's
        // TextView keeps whatever text it had before.
        if (!StringUtils.isEmpty(content)) {
            linearLayout.setVisibility(View.VISIBLE);
            textView.setText(content);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }


}
