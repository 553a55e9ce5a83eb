/*
 * Loads an order's payment details by id, lets the user pick a payment channel, submits the order
 * and turns each channel's outcome into a shared result code. Alipay runs on a worker thread and
 * returns through PayHandler message 4. WeChat's answer arrives as a PayResultHolder bus event,
 * and the remaining types complete on the server reply alone. Every request carries the same
 * payInfoId and the current addressId. Successes and explicit quits are broadcast as TitledStatus
 * on the application bus, which this activity joins in initData and leaves in onDestroy.
 */
package com.pelmevex.app76899.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.activity.My.adapter.PayAdapter;
import com.pelmevex.app76899.api.ApiRequest2;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.PayResult;
import com.pelmevex.app76899.easemob.utils.EaseMessageUtils;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.packet.SendPacketEntity;
import com.pelmevex.app76899.entity.reward.AddressCancelEvent;
import com.pelmevex.app76899.entity.wallet.MyShippingAddressEntity;
import com.pelmevex.app76899.entity.wallet.PayInfoEntity;
import com.pelmevex.app76899.entity.wallet.PayResultEntity;
import com.pelmevex.app76899.model.AddressHolder;
import com.pelmevex.app76899.model.PayResultHolder;
import com.pelmevex.app76899.profile.TitledStatus;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.PayPwdEditText;
import com.pelmevex.app76899.wedgit.dialog.PayPwdDialog;
import com.hyphenate.chat.EMMessage;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 支付页面
 */
public class PayActivity extends BaseActivity {

    private final static String TAG = "PayActivity";

    Toolbar toolbar;
    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private PayAdapter adapter;
    /**
     * Created during field initialisation, so it binds to the thread that constructs the activity.
     * Besides the channel choices in messages 0–3, it receives the Alipay result map as message 4.
     */
    private PayHandler handler = new PayHandler(this);
    private IWXAPI wxApi;

    private PayPwdDialog passwordDialog;
    private ConfirmDialog quitDialog;
    private ProgressDialog progressDialog;

    private ApiRequest2<PayInfoEntity> payInfoRequest;
    private ApiRequest2<PayResultEntity> payResultRequest;
    private ApiRequest2<BaseResultEntity> statusRequest;
    private ApiRequest2<BaseResultEntity> balanceRequest;

    /**
     * 支付信息id
     */
    private int payInfoId;
    /**
     * 收货地址
     */
    private int addressId = 0;
    /**
     * 是否是从js进入
     */
    private boolean fromJs = false;
    /**
     * Read from the intent and copied into every TitledStatus. On a successful red-packet payment,
     * sendRedPacketChatMessage overwrites both before the status is posted.
     */
    private String tag;
    private String functionName;

    /**
     * Present only when the intent carries "red_packet_entity". A chat or group target makes a
     * successful payment also send a red-packet chat message.
     */
    private SendPacketEntity redPacketEntity;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout is set here because initLayout is empty. It must come before
        // clearCurrentActivity, whose findViewById calls would otherwise return null.
        setContentView(R.layout.activity_pay);
        // Subscribes the onEvent methods for PayResultHolder, AddressHolder and
        // AddressCancelEvent. The early finish below still reaches onDestroy, which unregisters.
        MyApplication.getBus().register(this);

        // 请求对象
        statusRequest = new ApiRequest2<>();
        // 加载控件
        clearCurrentActivity();
        // 初始化toolbar
        toolbar.setContentInsetsAbsolute(0, 0);
        // 加载recyclerview配置
        loadAdConfig();

        // The order id defaults to 0 when absent, and fromJs defaults to false.
        if (getIntent() != null) {
            payInfoId = getIntent().getIntExtra("pay_info", 0);
            fromJs = getIntent().getBooleanExtra("from_js", false);
            tag = getIntent().getStringExtra("tag");
            functionName = getIntent().getStringExtra("functionName");
            if (getIntent().hasExtra("red_packet_entity")) {
                redPacketEntity = (SendPacketEntity) getIntent().getSerializableExtra("red_packet_entity");
            }
        }
        // A missing or non-positive id ends the activity before any request, so every later call
        // can assume a positive payInfoId.
        if (payInfoId <= 0) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // 请求数据
        loadPayInfo();
        // 显示加载页
        if (loadingView != null) {
            loadingView.showLoading();
        }

        // 创建微信API
        wxApi = WXAPIFactory.createWXAPI(context, null);
    }

    /**
     * 控件加载绑定
     */
    private void clearCurrentActivity() {
        // The views are bound first because the next two steps in initData dereference toolbar and
        // recyclerView.
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * recyclerview配置
     */
    private void loadAdConfig() {
        // The adapter receives the handler, so payment choices reach PayHandler as messages rather
        // than direct calls.
        adapter = new PayAdapter(this, handler);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 加载支付信息
     */
    private void loadPayInfo() {
        // Created lazily and reused, so a retry from the failure view sends through the same
        // request object.
        if (payInfoRequest == null) {
            payInfoRequest = new ApiRequest2<>();
        }
        // A non-zero ret or a transport error shows the failure state with that code. Clicking it
        // calls this method again, which gives an unlimited manual retry loop.
        payInfoRequest.fetchOrderDetail(payInfoId, new HttpCallback<PayInfoEntity>() {
            @Override
            public void onSuccess(PayInfoEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPayInfo();
                            }
                        });
                    }
                } else {
                    if (entity.getData() != null) {
                        if (loadingView != null) {
                            loadingView.dismissLoading();
                        }

                        adapter.setPayInfo(entity.getData());

                        // The first address returned becomes the default. With an empty list,
                        // addressId keeps its current value, which is 0 on the first load.
                        if (entity.getData().getAddress().size() > 0) {
                            // 获取默认收货地址
                            addressId = entity.getData().getAddress().get(0).getAid();
                        }
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                if (loadingView != null) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPayInfo();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode. 107 carries a chosen address in
        // "address_detail", 108 only makes the adapter reload its addresses, and any other code is
        // ignored.
        switch (resultCode) {
            // 地址选择页面返回数据
            case 107:
                if (data != null) {
                    MyShippingAddressEntity.MyShippingAddressData addressData = (MyShippingAddressEntity.MyShippingAddressData) data.getSerializableExtra("address_detail");
                    if (addressData != null) {
                        adapter.setAddress(addressData);
                        addressId = addressData.getAid();
                    }
                }
                break;
            // 添加新地址页面返回数据
            case 108:
                adapter.refreshAddress();
                break;
        }
    }

    /**
     * 支付信息提交
     *
     * @param payType  支付类型
     * @param password 密码
     */
    void submitPayment(int payType, String password) {
        // The request and the progress dialog are built once and reused by later submissions.
        if (payResultRequest == null) {
            payResultRequest = new ApiRequest2<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            // 设置ProgressDialog 提示信息
            progressDialog.setMessage("");
        }
        progressDialog.show();
        // The payType values used are 1 (message 3), 2 (balance, with the hashed password), 4
        // (WeChat) and 8 (Alipay). The other types send an empty password.
        payResultRequest.payOrder(payInfoId, addressId, payType, password, adapter.getRemark(), new HttpCallback<PayResultEntity>() {
            @Override
            public void onSuccess(PayResultEntity entity) {
                super.onSuccess(entity);
                progressDialog.dismiss();
                // Only ret 0 with data continues. Otherwise the progress dialog is simply closed.
                if (entity.getRet() == 0 && entity.getData() != null) {
                    if (payType == 4) {
                        startWxPay(entity.getData().getWx());
                    } else if (payType == 8) {
                        startAliPay(entity.getData().getAli());
                    } else {
                        // Types 1 and 2 are complete once the server accepts them, so they go
                        // straight to the success result. Unlike the WeChat and Alipay paths, they
                        // never call reportPayStatus.
                        showPayResult(9000, true);
                        finish();
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 阿里支付
     *
     * @param orderInfo 订单信息
     */
    private void startAliPay(final String orderInfo) {
        // An empty order string from the server shows a toast and starts nothing.
        if (TextUtils.isEmpty(orderInfo)) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            return;
        }

        WebView webview=new WebView(getApplicationContext());
        // WebView.resumeTimers resumes JavaScript and layout timers for every WebView in the
        // process, not only this one.
        webview.resumeTimers();
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on a new thread.
                // Its result map is handed back to the handler's thread as message 4.
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtil.log("", result.toString());
                Message msg = new Message();
                msg.what = 4;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */
    private void startWxPay(PayResultEntity.PayResultData.PayResultWX wx) {
        // A missing WeChat block shows a toast and sends nothing.
        if (wx == null) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            return;
        }
        // 注册APIID
        wxApi.registerApp(wx.getAppid());
        // 发送支付请求
        PayReq request = new PayReq();
        request.appId = wx.getAppid();
        request.partnerId = wx.getPartnerid();
        request.prepayId = wx.getPrepayid();
        request.packageValue = wx.getPackageValue();
        request.nonceStr = wx.getNoncestr();
        request.timeStamp = wx.getTimestamp();
        request.sign = wx.getSign();
        request.extData = "app data";
        wxApi.sendReq(request);
    }

    /**
     * Receives the WeChat outcome through the bus. errCode 0 and 5 count as success: status 1 is
     * reported, 9000 is shown with a notification and the activity finishes. -4 maps to code 3 and
     * -2 to code 2, both reporting status 0. Any other errCode maps to 4, falls into the
     * unknown-error default and reports nothing.
     */
    public void onEvent(PayResultHolder result) {
        int ret = result.getResp().errCode;
        switch (ret) {
            case 0:
            case 5:
                // 成功
                reportPayStatus(payInfoId, 1);
                showPayResult(9000, true);
                finish();
                break;
            case -4:
                // 拒绝
                showPayResult(3, false);
                reportPayStatus(payInfoId, 0);
                break;
            case -2:
                // 取消
                showPayResult(2, false);
                reportPayStatus(payInfoId, 0);
                break;
            default:
                // 返回
                showPayResult(4, false);
                break;
        }
    }

    /**
     * An edited address is applied only when an address is selected (aid not 0) and it is that
     * same address. Edits to other addresses are ignored.
     */
    public void onEvent(AddressHolder result) {
        // 记录的aid是0，不设置地址
        if (addressId != 0 && addressId == result.getAddress().getAid()) {
            adapter.setAddress(result.getAddress());
        }
    }

    /**
     * 支付结果显示
     *
     * @param code 返回码
     */
    private void showPayResult(int code, boolean isShowNoti) {
        // Maps a result code to a message resource. Only 9000 has side effects inside the switch:
        // a toast unless launched from JS, and the red-packet message. Anything else is visible
        // only when isShowNoti is true. For example, Alipay "6001" arrives as showPayResult(2,
        // false): errcode_cancel is selected, but nothing is shown or posted.
        int errorMsgId;
        switch (code) {
            case 9000:
                // 成功
                errorMsgId = R.string.errcode_pay;
                if (!fromJs) {
                    Toast.makeText(this, R.string.errcode_pay, Toast.LENGTH_SHORT).show();
                }
                sendRedPacketChatMessage();
                break;
            case 1:
                errorMsgId = R.string.errcode_success;
                break;
            case 2:
                // 用户取消
                errorMsgId = R.string.errcode_cancel;
                break;
            case 3:
                // 支付拒绝
                errorMsgId = R.string.errcode_deny;
                break;
            case 6002:
                // 网络连接出错
                errorMsgId = R.string.errcode_network;
                break;
            case 6003:
                // 其它支付错误
                errorMsgId = R.string.errcode_ali;
                break;
            default:
                // 未知错误
                errorMsgId = R.string.errcode_unknown;
                break;
        }
        if (isShowNoti) {
            int finalErrorMsgId = errorMsgId;
            // The status carries the code, the resolved message text in its url field and the
            // order id in its count field.
            TitledStatus titledStatus = new TitledStatus(tag, functionName);
            titledStatus.setStatus(code);
            titledStatus.setUrl(getString(finalErrorMsgId));
            titledStatus.setCount(payInfoId);
            MyApplication.getBus().post(titledStatus);
        }
    }

    private void sendRedPacketChatMessage() {
        // && binds tighter than ||, so the method returns when the entity is null or its target is
        // neither single chat nor group.
        if (redPacketEntity == null || redPacketEntity.getTargetType() != SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT
                && redPacketEntity.getTargetType() != SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP) {
            return;
        }
        EMMessage.ChatType chatType;
        String to;
        // Group messages go to the entity's eid. Single chats go to the target id converted to a
        // string.
        if (redPacketEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP) {
            chatType = EMMessage.ChatType.GroupChat;
            to = redPacketEntity.getEid();
        } else {
            chatType = EMMessage.ChatType.Chat;
            to = String.valueOf(redPacketEntity.getTargetId());
        }
        // Retargets the TitledStatus that showPayResult posts after this returns, so that status
        // names ChatActivity and the recipient instead of the intent's values.
        tag = ChatActivity.class.getSimpleName();
        functionName = to;
        String title = redPacketEntity.getPacketMsg();
        EaseMessageUtils.sendRedPacketMessage(title + "", chatType, to, redPacketEntity.getToUserName(), redPacketEntity.getToHeadImageName(), 0, 0, false, payInfoId, redPacketEntity.getPacketMsg());
    }

    /**
     * Does not close the screen. It hides the soft keyboard and then asks for confirmation,
     * exactly as the back key does.
     */
    public void finish(View view) {
        hideKeyboard8();
        showQuitDialog();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; leaving always goes through the confirmation dialog.
        showQuitDialog();
    }

    /**
     * 显示退出标记的dialog
     */
    private void showQuitDialog() {
        // The dialog is reused, and both click listeners are reassigned on each show, so each
        // button keeps only one handler.
        if (quitDialog == null) {
            quitDialog = new ConfirmDialog(context);
        }
        quitDialog.showWithButtons("是否退出支付？", "", "");
        // Confirming cancels the order on the server and posts a notified cancel (code 2) before
        // finishing. The cancel request and the post are not ordered against each other.
        quitDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitDialog.dismiss();
                // 取消支付
                cancelPay();

                showPayResult(2, true);
                finish();
            }
        });
        quitDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitDialog.dismiss();
            }
        });
    }

    /**
     * 汇报支付状态
     *
     * @param payInfoId 支付信息id
     * @param paySign   0：失败 1：成功
     */
    private void reportPayStatus(int payInfoId, int paySign) {
        // Sends 1 for success or 0 for failure. The callbacks only call super, so the reply has no
        // effect on this screen.
        statusRequest.updateOrderResult(payInfoId, paySign, new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * 取消支付
     */
    private void cancelPay() {
        if (balanceRequest == null) {
            balanceRequest = new ApiRequest2<>();
        }
        // Fire-and-forget: the reply is not inspected and a failure is not surfaced.
        balanceRequest.cancelOrder(payInfoId, new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);
            }
        });
    }

    public void onEvent(AddressCancelEvent event) {
        // Only an event that says no address remains clears the adapter's address.
        if (event.isNoneAddress()) {
            adapter.clearAddress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the handler and detaching the adapter drop the references the adapter and the
        // callbacks hold, and unregistering stops further bus events.
        handler = null;
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    private class PayHandler extends Handler {

        private WeakReference<PayActivity> activityRef;

        PayHandler(PayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final PayActivity activity = activityRef.get();
            // If the activity is gone or finishing, every pending message is discarded, so late
            // clicks or results are not processed.
            if (activity == null || activity.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }

            float money = 0;
            switch (msg.what) {
                case 0:
                    // 按钮点击事件（支付宝付款）
                    submitPayment(8, "");
                    break;
                case 1:
                    // 按钮点击事件（微信付款）
                    if (!ResourceUtil.isWeChatInstalled(context)) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    submitPayment(4, "");
                    break;
                case 2:
                    // 按钮点击事件（余额付款）
                    try {
                        // The amount shown in the password dialog is parsed from the adapter's
                        // text. An unparseable value shows a toast and stops before the dialog
                        // opens.
                        money = Float.parseFloat(adapter.getMoney());
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (passwordDialog == null) {
                        passwordDialog = new PayPwdDialog(context);
                    }
                    passwordDialog.setMoney(money);
                    // The listener is replaced on every show of the reused dialog. Once the full
                    // password is entered, it closes the dialog and submits type 2 with the text
                    // hashed by ResourceUtil.md5.
                    passwordDialog.getPwdEditText().setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                        @Override
                        public void onTextFinish(String text) {
                            passwordDialog.dismiss();
                            String md5Text = ResourceUtil.md5(text);
                            submitPayment(2, md5Text);
                        }
                    });
                    passwordDialog.show();
                    break;
                case 3:
                    submitPayment(1, "");
                    break;
                // Alipay status "9000" is success: it is notified, reported as 1 and the activity
                // finishes. Every other status reports 0 and keeps the screen open. "8000" becomes
                // code 1, "6001" code 2 and "6002" stays 6002, while anything else becomes 6003.
                case 4:
                    // 支付宝处理完成
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showPayResult(9000, true);
                        reportPayStatus(payInfoId, 1);
                        finish();
                    } else {
                        reportPayStatus(payInfoId, 0);
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showPayResult(1, false);
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            if (TextUtils.equals(resultStatus, "6001")) {
                                // 用户取消
                                showPayResult(2, false);
                            } else if (TextUtils.equals(resultStatus, "6002")) {
                                // 网络连接出错
                                showPayResult(6002, false);
                            } else {
                                // 其它支付错误
                                showPayResult(6003, false);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Hides the soft keyboard using the decor view's window token; a missing InputMethodManager is
     * skipped.
     */
    private void hideKeyboard8() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow()
                    .getDecorView().getWindowToken(), 0);
        }
    }
}
