/*
 * Shows the signed-in user's wallet: currency balance, gold count, and entry points for buying,
 * recharging, withdrawing and viewing detail records. initData inflates the layout, binds the
 * widgets, checks login and registers this activity as the AppConfig base-setting listener. When
 * settings arrive, onBaseSettingSucceed caches them and calls loadWalletData. handleResult then
 * uses the response flags pay, cash, buy_gold and charge to choose which balance layout and
 * buttons are visible. Pull-to-refresh, event-bus events and some activity results call
 * loadWalletData again, and onClick uses the stored URLs and amounts to open other screens.
 */
package com.pelmevex.app76899.activity.My.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.My.BindPhoneActivity;
import com.pelmevex.app76899.activity.My.RedPacketListActivity;
import com.pelmevex.app76899.activity.Setting.SetPayPasswordActivity;
import com.pelmevex.app76899.api.ApiRequest2;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.home.BaseSettingDataEntity;
import com.pelmevex.app76899.entity.wallet.MyWalletDetailEntity;
import com.pelmevex.app76899.profile.EmptyState;
import com.pelmevex.app76899.profile.TitledStatus;
import com.pelmevex.app76899.util.AccountTypeUtils;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.squareup.okhttp.Request;

/**
 * 我的钱包详情
 */
public class MyWalletDetailActivity extends BaseActivity implements View.OnClickListener, AppConfig.BaseSettingListener {
    /**
     * Log tag used by the two onEvent handlers.
     */
    private static final String TAG = MyWalletDetailActivity.class.getSimpleName();

    /**
     * This field and the widget fields below are assigned in clearCurrentActivity, so they are
     * null until initData has inflated the layout and called it.
     */
    Toolbar toolbar;
    SwipeRefreshLayout refreshLayout;


    Button withdrawalButton; //提现ui
    Button rechargeButton; //充值ui
    Button purchaseButton; //购买ui
    LinearLayout goldCenterLayout; //金币中心ui
    LinearLayout goldMallLayout; //金币商城ui
    LinearLayout tipsLayout; //消息提醒布局ui
    /**
     * handleResult shows walletLayout alone when pay is nonzero and cash, buy_gold and charge are
     * all zero; otherwise it shows balanceLayout and goldLayout. When pay is zero it only hides
     * balanceLayout.
     */
    RelativeLayout balanceLayout; //有货币时的布局ui
    RelativeLayout goldLayout; //只有金币时的布局ui
    RelativeLayout walletLayout; //只有钱包时的布局ui
    TextView assetDetailView; //金币/货币明细入口ui
    TextView consumptionDetailView; //消费明细
    TextView rewardDetailView; //打赏明细
    TextView giftDetailView; //礼物明细
    TextView goldCenterText; //金币中心ui
    TextView goldMallText; //金币商城ui
    TextView balanceText; //货币总量ui
    TextView goldText; //金币总量ui
    TextView balanceText1; //钱包总量ui
    TextView goldText1; //钱包里的金币总量ui
    TextView tipsText; //消息提醒ui
    TextView goldTitleText; //自定义金币字样ui
    TextView goldTitleText1; //钱包模式下自定义金币字样ui
    ConstraintLayout redPacketLayout;//红包记录



    private String recordUrl; //消费明细跳转链接
    /**
     * Set only on the pay-nonzero paths of handleResult, and passed to the withdrawal screen as
     * the "withdrawal_number" extra.
     */
    private String balance; //可提现金额
    private String buyGoldStr; //购买金币说明
    /**
     * Kept as a string and parsed to double only when purchase is clicked.
     */
    private String buyGoldCash; //一块钱购买的金币数
    private int tipsType; //提示语类型

    /**
     * Created on the first loadWalletData call and reused by every later refresh.
     */
    ApiRequest2<MyWalletDetailEntity> dataRequest; //数据请求接口
    /**
     * Assigned only when onBaseSettingSucceed receives true; while it is null, the gold mall and
     * gold center clicks do nothing.
     */
    private BaseSettingDataEntity settingData; //设置接口配置
    /**
     * Built once in showTips and reused by every later call to showTips.
     */
    ForegroundColorSpan tipsColorSpan; //提示语字体样式

    /**
     * 判断是否需要外部打开，与是否跳过nativeHome界面有关
     */
    private boolean launchedFromView = false;

    /**
     * Set from AccountTypeUtils in initData. When it is 0, the tip text is shown as sent and
     * "绑定手机号" is highlighted. Any other value swaps the verify_phone string for the verify_mail
     * string and highlights from "绑定" plus the mail string.
     */
    private int auditChannel = 0;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be inflated before clearCurrentActivity looks up views, and loadAdConfig
        // and bindClickListeners dereference those views, so this order cannot change.
        setContentView(R.layout.activity_my_wallet_detail);
        setSlidrCanBack();
        // Registration lets the two onEvent methods reload wallet data; onDestroy unregisters the
        // activity.
        MyApplication.getBus().register(this);
        auditChannel = AccountTypeUtils.getAccountType();
        clearCurrentActivity();
        // Removes the toolbar's default start and end insets so its content sits at the edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        loadAdConfig();
        bindClickListeners();
        // The login redirect sits inside this null check. For a signed-out user it opens
        // LoginActivity, finishes, and returns before the settings listener is registered.
        if (loadingView != null) {
            loadingView.showLoading(false);
            if (!UserSession.getInstance().isLogin()) {
                startActivity(new Intent(context, LoginActivity.class));
                finish();
                return;
            }
        }

        //处理是否需要外部打开，与是否跳过nativeHome界面有关
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            //启动应用
            if (isTaskRoot()) {
                // True only when the activity was started with ACTION_VIEW as the root of its
                // task; onBackPressed then goes to the main tab instead of just finishing.
                launchedFromView = true;
            } else {
                launchedFromView = false;
            }
        }

        // Once base settings succeed, onBaseSettingSucceed starts the first wallet load.
        AppConfig.getInstance().setBaseSettingListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only while the loading view is still showing and the user is signed in, so
        // returning after data has loaded does not refetch.
        if (null != loadingView && loadingView.isShowing() && UserSession.getInstance().isLogin()) {
            loadingView.showLoading(false);
            // If settings are already present, the gold-name labels are refreshed and data is
            // fetched directly. Otherwise the listener is cleared and set again so
            // onBaseSettingSucceed performs the load.
            if (AppConfig.getInstance().getBaseSetting() != null) {
                goldMallText.setText(AppConfig.getInstance().getGoldName().concat("商城"));
                goldCenterText.setText(AppConfig.getInstance().getGoldName().concat("中心"));
                loadWalletData();
            } else {
                AppConfig.getInstance().setBaseSettingListener((AppConfig.BaseSettingListener) null);
                AppConfig.getInstance().setBaseSettingListener(this);
            }
        }
    }

    @Override
    public void onBaseSettingSucceed(boolean success) {
        LogUtil.d("onBaseSettingSucceed", "收到onBaseSettingSucceed ==" + success);

        if (success) {
            // The listener is detached on success and the settings are cached for the mall and
            // center URLs. The listener stays attached on failure, so a later result from the
            // retry can still reach this method.
            AppConfig.getInstance().setBaseSettingListener((AppConfig.BaseSettingListener) null);
            settingData = AppConfig.getInstance().getBaseSetting();
            //加载钱包接口数据
            if (UserSession.getInstance().isLogin()) {
                loadWalletData();
            }
        } else {
            if (null != loadingView) {
                // A settings failure uses code 9998. The retry click calls getBaseSetting while
                // this listener is still registered.
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConfig.getInstance().getBaseSetting();
                    }
                });
            }
        }
    }

    /**
     * 绑定控件实例
     */
    private void clearCurrentActivity() {
        // Looks up every widget from activity_my_wallet_detail. An id that is missing from that
        // layout leaves its field null, and bindClickListeners then throws on it.
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        withdrawalButton = (Button) findViewById(R.id.btn_withdrawal);
        rechargeButton = (Button) findViewById(R.id.btn_recharge);
        purchaseButton = (Button) findViewById(R.id.btn_purchase);
        goldCenterLayout = (LinearLayout) findViewById(R.id.ll_gold_center);
        goldMallLayout = (LinearLayout) findViewById(R.id.ll_gold_mall);
        tipsLayout = (LinearLayout) findViewById(R.id.ll_tips);
        balanceLayout = (RelativeLayout) findViewById(R.id.rl_balance);
        goldLayout = (RelativeLayout) findViewById(R.id.rl_gold);
        walletLayout = (RelativeLayout) findViewById(R.id.rl_wallet);
        consumptionDetailView = (TextView) findViewById(R.id.tv_consumption_detail);
        rewardDetailView = (TextView) findViewById(R.id.tv_reward_detail);
        giftDetailView = (TextView) findViewById(R.id.tv_gift_detail);
        assetDetailView = (TextView) findViewById(R.id.tv_asset_detail);
        goldCenterText = (TextView) findViewById(R.id.tv_gold_center);
        goldMallText = (TextView) findViewById(R.id.tv_gold_mall);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        goldText = (TextView) findViewById(R.id.tv_gold);
        balanceText1 = (TextView) findViewById(R.id.tv_balance1);
        goldText1 = (TextView) findViewById(R.id.tv_gold1);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        goldTitleText = (TextView) findViewById(R.id.tv_gold_title);
        goldTitleText1 = (TextView) findViewById(R.id.tv_gold_title1);
        redPacketLayout = (ConstraintLayout) findViewById(R.id.cl_red_packet_record);
    }

    /**
     * 初始化工作
     */
    private void loadAdConfig() {
        // Cycles these four colours on the pull-to-refresh spinner.
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A pull reloads wallet data, and onAfter in loadWalletData stops the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWalletData();
            }
        });
        // These labels combine the configured gold name with a fixed suffix. handleResult may
        // replace the mall label with gold_store_name.
        goldMallText.setText(AppConfig.getInstance().getGoldName().concat("商城"));
        goldCenterText.setText(AppConfig.getInstance().getGoldName().concat("中心"));
        // Fixes the compact wallet balance width to the screen width divided by 2.7; for example,
        // 1080 px gives 400 px.
        balanceText1.setWidth((int) (ResourceUtil.getScreenWidth(context) / 2.7f));
    }

    /**
     * 点击事件监听
     */
    private void bindClickListeners() {
        // The balance and gold number views are not wired here; handleResult attaches their
        // listeners only for the layout it shows.
        withdrawalButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        goldCenterLayout.setOnClickListener(this);
        goldMallLayout.setOnClickListener(this);
        assetDetailView.setOnClickListener(this);
        consumptionDetailView.setOnClickListener(this);
        rewardDetailView.setOnClickListener(this);
        giftDetailView.setOnClickListener(this);
        redPacketLayout.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadWalletData() {
        if (dataRequest == null) {
            dataRequest = new ApiRequest2<>();
        }
        // Every load goes through this callback. Success runs handleResult, errors show the failed
        // state with a retry, and onAfter ends the swipe spinner.
        dataRequest.fetchWallet(new HttpCallback<MyWalletDetailEntity>() {
            @Override
            public void onSuccess(MyWalletDetailEntity result) {
                handleResult(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The spinner is cleared only if a swipe started it.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // The retry click calls loadWalletData again with the same callback logic.
                if (null != loadingView) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadWalletData();
                        }
                    });
                }
            }

            // onSuccess delegates here. A nonzero ret is treated as a server-side failure and
            // shown with that code.
            public void handleResult(MyWalletDetailEntity result) {
                super.onSuccess(result);

                if (result.getRet() != 0) {
                    if (null != loadingView) {
                        loadingView.showFailed(result.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadWalletData();
                            }
                        });
                    }
                } else {

                    if (null != loadingView) {
                        loadingView.dismissLoadingView();
                    }
                    // When ret is 0 but data is null, the loading view is dismissed and every
                    // widget keeps its previous content.
                    if (result.getData() != null) {
                        final MyWalletDetailEntity.MyWalletDetailData data = result.getData();

                        //显示顶部提醒语
                        if (TextUtils.isEmpty(data.getTips())) {
                            tipsLayout.setVisibility(View.GONE);
                        } else {
                            showTips(data);
                        }
                        if (!TextUtils.isEmpty(data.getGold_store_name())) {
                            goldMallText.setText(data.getGold_store_name());
                        }


                        // pay == 0 means a gold-only wallet. The currency block is hidden, and
                        // purchase stays visible only when buy_gold is nonzero.
                        if (data.getPay() == 0) {
                            //只显示金币数量，购买金币入口
                            balanceLayout.setVisibility(View.GONE);

                            // Buttons are only ever hidden in this method and nothing here makes
                            // them visible again, so a later reload with the flag set keeps them
                            // hidden.
                            if (data.getBuy_gold() == 0) {
                                purchaseButton.setVisibility(View.GONE);
                            }
                            goldTitleText.setText(data.getGold_name());
                            goldText.setText(data.getGold());
                            goldText.setOnClickListener(MyWalletDetailActivity.this);
                        } else {

                            // For example, pay=1, cash=0, buy_gold=0, charge=0 selects the compact
                            // wallet layout. With pay=1 and cash=1, the full layout is used with
                            // withdrawal visible, while purchase and recharge are hidden because
                            // their flags are 0.
                            if (data.getCash() == 0 && data.getBuy_gold() == 0 && data.getCharge() == 0) {
                                walletLayout.setVisibility(View.VISIBLE);
                                balanceLayout.setVisibility(View.GONE);
                                goldLayout.setVisibility(View.GONE);
                                goldTitleText1.setText(data.getGold_name());
                                balanceText1.setText(data.getBalance());
                                goldText1.setText(data.getGold());
                                balance = data.getBalance();
                                balanceText1.setOnClickListener(MyWalletDetailActivity.this);
                                goldText1.setOnClickListener(MyWalletDetailActivity.this);
                            } else {
                                walletLayout.setVisibility(View.GONE);
                                balanceLayout.setVisibility(View.VISIBLE);
                                goldLayout.setVisibility(View.VISIBLE);
                                goldTitleText.setText(data.getGold_name());
                                balanceText.setText(data.getBalance());
                                goldText.setText(data.getGold());
                                balance = data.getBalance();
                                if (data.getBuy_gold() == 0) {
                                    purchaseButton.setVisibility(View.GONE);
                                }

                                if (data.getCash() == 0) {
                                    withdrawalButton.setVisibility(View.GONE);
                                }
                                if (data.getCharge() == 0) {
                                    rechargeButton.setVisibility(View.GONE);
                                }
                                balanceText.setOnClickListener(MyWalletDetailActivity.this);
                                goldText.setOnClickListener(MyWalletDetailActivity.this);
                            }
                        }

                        // These values are stored for onClick: recordUrl for the consumption link,
                        // and buyGoldStr and buyGoldCash for the purchase screen extras.
                        recordUrl = data.getRecord();
                        buyGoldStr = data.getBuy_gold_str();
                        buyGoldCash = data.getBuy_gold_cash();

                        // The gift detail entry is removed when gift is 0.
                        if (data.getGift() == 0) {
                            giftDetailView.setVisibility(View.GONE);
                        }
                    }
                }
            }

        });
    }

    /**
     * 显示提示语
     *
     * @param data
     */
    private void showTips(final MyWalletDetailEntity.MyWalletDetailData data) {
        // The highlight colour is the fixed value #3d8ec1.
        if (tipsColorSpan == null) {
            tipsColorSpan = new ForegroundColorSpan(Color.parseColor("#3d8ec1"));
        }
        tipsType = data.getTips_type();
        String finalTips;

        if (auditChannel == 0) {
            finalTips = data.getTips();
        } else {
            // Non-zero auditChannel rewrites every occurrence of the verify_phone text to the
            // verify_mail text before the span is positioned.
            finalTips = data.getTips().replace(getString(R.string.verify_phone), getString(R.string.verify_mail));
        }

        SpannableString spannableString = new SpannableString(finalTips);
        switch (data.getTips_type()) {
            case 1:
                if (auditChannel == 0) {
                    // The span covers exactly the five characters of "绑定手机号", found at its last
                    // occurrence.
                    int colorSpanLend = finalTips.lastIndexOf("绑定手机号");
                    spannableString.setSpan(tipsColorSpan, colorSpanLend, colorSpanLend + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // The end offset is fixed at four characters from the match start, which
                    // covers "绑定" and the next two characters.
                    int colorSpanLend = finalTips.lastIndexOf("绑定" + getString(R.string.verify_mail));
                    spannableString.setSpan(tipsColorSpan, colorSpanLend, colorSpanLend + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            case 2:
                // The offset 3 is the length of "去设置", found at its last occurrence in the tips
                // text.
                int colorSpanLend2 = data.getTips().lastIndexOf("去设置");
                spannableString.setSpan(tipsColorSpan, colorSpanLend2, colorSpanLend2 + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            // Type 3 shows plain text, and its click does nothing.
            case 3:
                break;
            default:
                // An unknown type shows a toast with the received value and leaves the text
                // unstyled.
                Toast.makeText(context, "提示语类型错误" + data.getTips_type(), Toast.LENGTH_SHORT).show();
                break;
        }
        tipsText.setText(spannableString);
        // Type 1 opens phone binding and type 2 opens pay-password setup, both with request code
        // 100. onActivityResult reacts to their result codes.
        tipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (data.getTips_type()) {
                    case 1:
                        startActivityForResult(new Intent(context, BindPhoneActivity.class), 100);
                        break;
                    case 2:
                        startActivityForResult(new Intent(context, SetPayPasswordActivity.class), 100);
                        break;
                    case 3:
                        break;
                    default:
                        Toast.makeText(context, "提示语类型错误" + data.getTips_type(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_purchase: //购买
                // isFastClick drops repeated taps so one press cannot open the screen twice.
                if (ResourceUtil.isFastClick()) {
                    return;
                }
                double cash;
                // An empty or non-numeric buyGoldCash ignores the tap. A value of "10" is sent as
                // the double 10.0 under "buy_gold_cash".
                if (TextUtils.isEmpty(buyGoldCash)) {
                    return;
                }
                try {
                    cash = Double.parseDouble(buyGoldCash);
                } catch (NumberFormatException e) {
                    return;
                }
                Intent intentPurchase = new Intent(this, MyWalletPurchaseActivity.class);
                intentPurchase.putExtra("buy_gold_str", buyGoldStr);
                intentPurchase.putExtra("buy_gold_cash", cash);
                startActivity(intentPurchase);
                break;
            case R.id.btn_recharge: //充值
                if (ResourceUtil.isFastClick()) {
                    return;
                }
                startActivity(new Intent(this, MyWalletRechargeActivity.class));
                break;
            case R.id.btn_withdrawal: //提现
                if (ResourceUtil.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(this, MyWalletWithdrawalActivity.class);
                // Passes the balance string from the last successful load.
                intent.putExtra("withdrawal_number", balance);
                startActivity(intent);
                break;
            case R.id.tv_asset_detail: //货币/金币明细
                startActivity(new Intent(this, MyAssetDetailActivity.class));
                break;
            case R.id.tv_reward_detail: //打赏记录
                startActivity(new Intent(this, MyRewardDetailActivity.class));
                break;
            case R.id.tv_consumption_detail: //消费记录
                // openUrl shows a toast instead when no record link was received.
                openUrl(recordUrl);
                break;
            case R.id.tv_gift_detail: //礼物明细
                startActivity(new Intent(this, MyGiftDetailActivity.class));
                break;
            case R.id.ll_gold_mall: //金币商城
                if (ResourceUtil.isFastClick()) {
                    return;
                }
                // Clicks here work only after onBaseSettingSucceed has stored the settings.
                if (settingData != null) {
                    openUrl("" + settingData.getMall_url());

                }
                break;
            case R.id.ll_gold_center: //金币中心
                if (ResourceUtil.isFastClick()) {
                    return;
                }
                if (settingData != null) {
                    openUrl("" + settingData.getGold_url());
                }
                break;
            // Both currency views open asset details with no type extra. The gold views below add
            // asset_type 1.
            case R.id.tv_balance: //货币数量
            case R.id.tv_balance1: //钱包里的货币数量
                startActivity(new Intent(this, MyAssetDetailActivity.class));
                break;
            case R.id.tv_gold: //金币数量
            case R.id.tv_gold1://钱包里的金币数量
                Intent intent1 = new Intent(this, MyAssetDetailActivity.class);
                intent1.putExtra("asset_type", 1);
                startActivity(intent1);
                break;
            case R.id.cl_red_packet_record:
                // Opens the red packet list with type 1.
                startActivity(new Intent(context, RedPacketListActivity.class).putExtra("type", 1));

        }
    }

    @Override
    protected void initLayout() {

    }

    /**
     * Both bus events trigger a full wallet reload. The log text names pay-result events.
     */
    public void onEvent(TitledStatus event) {
        LogUtil.d(TAG, "onEvent---PayResultEvent");
        loadWalletData();
    }

    public void onEvent(EmptyState event) {
        LogUtil.d(TAG, "onEvent---PayResultRefreshEvent");
        loadWalletData();
    }

    /**
     * 打开H5链接
     *
     * @param url
     */
    private void openUrl(String url) {
        // A non-empty URL is opened through CameraLauncher.launch with a null third argument; an
        // empty one shows a "网络错误" toast.
        if (!StringUtils.isEmpty(url)) {
            CameraLauncher.launch(context, url, null);
        } else {
            Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch tests resultCode, not requestCode. 108 hides the tip bar after phone binding,
        // and 109 reloads so the tips reflect the new pay password.
        switch (resultCode) {
            //绑定手机返回码
            case 108:
                tipsLayout.setVisibility(View.GONE);
                break;
            //设置密码返回码
            case 109:
                loadWalletData();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the tap through onBackPressed so the launchedFromView rule also applies to this path.
     */
    public void finish(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When the activity was opened from a view intent as the task root, back goes to the main
        // tab instead of leaving an empty task.
        if (launchedFromView) {
            backToMainTab();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so bus events stop reaching a destroyed
        // activity.
        MyApplication.getBus().unregister(this);
    }
}
