/*
 * Bottom sheet for picking a gift and a quantity and sending it to the target described by a
 * GiftSourceEntity. initData registers on the app event bus and, once the root is laid out, loads
 * the gift list into a paged grid and preselects the first gift. The shared GiftSelectManager
 * singleton holds the selected gift and count. Listeners installed here toggle the add, reduce and
 * give controls, and press-and-hold on add or reduce repeats through a scheduler that posts to a
 * Handler. A send either shows a display toast and posts a GiftInfo on the bus, opens a payment
 * screen whose result arrives later in onEvent, or offers ways to get more gold.
 */
package com.pelmevex.app76899.wedgit.dialog.gift;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.GiftApi;
import com.pelmevex.app76899.activity.My.wallet.MyWalletDetailActivity;
import com.pelmevex.app76899.activity.My.wallet.PayActivity;
import com.pelmevex.app76899.activity.WebviewActivity;
import com.pelmevex.app76899.base.BaseDialogFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.gift.GiftDialogApiEntity;
import com.pelmevex.app76899.entity.gift.GiftDialogEntity;
import com.pelmevex.app76899.entity.gift.GiftDisplayEntity;
import com.pelmevex.app76899.entity.gift.GiftSendApiEntity;
import com.pelmevex.app76899.entity.gift.GiftSourceEntity;
import com.pelmevex.app76899.gift.GiftInfo;
import com.pelmevex.app76899.profile.TitledStatus;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.CircleIndicator;
import com.pelmevex.app76899.wedgit.dialog.CustomItemTitleDialog;
import com.squareup.okhttp.Request;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * desc: 礼物选择弹窗
 */
public class GiftDialog extends BaseDialogFragment {

    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.tv_rest)
    TextView tvRest;
    @BindView(R.id.rl_reduce)
    RelativeLayout rlReduce;
    @BindView(R.id.imv_reduce)
    ImageView imvReduce;
    @BindView(R.id.tv_gift_num)
    TextView tvGiftNum;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.imv_add)
    ImageView imvAdd;
    @BindView(R.id.btn_give)
    Button btnGive;


    /**
     * Captured in initData. Used for the progress dialog, the pager adapter and the intents
     * started here.
     */
    private Context context;

    private ProgressDialog progressDialog;

    //礼物列表请求
    private GiftApi<GiftDialogApiEntity> giftListApi;
    //礼物发送请求
    private GiftApi<GiftSendApiEntity> giftSendApi;

    /**
     * Receives view ids from both the repeat scheduler and the touch listener, and turns them into
     * count steps on the shared manager. The rl_reduce id steps down, rl_add steps up, and any
     * other id is ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int id = msg.what;
            switch (id) {
                case R.id.rl_reduce:
                    GiftSelectManager.getInstance().decreaseCount();
                    break;
                case R.id.rl_add:
                    GiftSelectManager.getInstance().increaseCount();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Created lazily on press and shut down and nulled on release, so each press starts with a
     * fresh executor.
     */
    private ScheduledExecutorService repeatExecutor;
    /**
     * Set by showGiftDialog. The give button reads its type, target, receiver and fid, so it must
     * be set before a send.
     */
    private GiftSourceEntity giftSource;
    /**
     * Set only by showGiftDialogWithSource. When it is empty, onDismiss posts no not-sent event.
     */
    private String sourceId;
    private String sourceName;
    /**
     * Set true just before dismissing after a paid send or a payment event, so that onDismiss
     * skips its not-sent GiftInfo.
     */
    private boolean giftSent = false;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_gift_dialog;
    }

    @Override
    protected void initViews() {
        
    }

    @Override
    protected void initData() {
        context = getContext();
        // Registration is paired with the unregister in onDismiss. While registered, the bus
        // delivers TitledStatus events to onEvent.
        MyApplication.getBus().register(this);

        // Keeps every page alive, so swiping never destroys and rebuilds gift pages.
        viewpager.setOffscreenPageLimit(Integer.MAX_VALUE);

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("赠送中...");

        if (giftListApi == null) {
            giftListApi = new GiftApi<>();
        }

        // Posting defers this until after layout, so llRoot.getHeight() is measured. The loading
        // view is sized to the dialog and given a 7dp top margin before the first load starts.
        llRoot.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLoadingView().getLayoutParams();
                layoutParams.height = llRoot.getHeight();
                layoutParams.topMargin = ResourceUtil.dpToPx(context, 7.0F);
                getLoadingView().setLayoutParams(layoutParams);
                loadGifts();
            }
        });
        // Both the failed state and the empty state retry by reloading the list.
        getLoadingView().setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGifts();
            }
        });
        getLoadingView().setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGifts();
            }
        });
    }


    /**
     * Shows the loading state and fetches the gift list. Success goes to handleGiftList, and a
     * network error shows the failed state with its error id.
     */
    private void loadGifts() {
        getLoadingView().showLoading(false);
        giftListApi.fetchGifts(new HttpCallback<GiftDialogApiEntity>(){

            @Override
            public void onSuccess(GiftDialogApiEntity data) {
                handleGiftList(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorId) {
                super.onError(request, e, errorId);
                getLoadingView().showFailed(errorId);
            }

            // Returns early when the view is already gone, because the bound views may no longer
            // be valid once the response arrives. With ret 0 and a non-empty list, it fills the
            // pager, shows the gold balance and dismisses the loading view. An empty list shows
            // the empty state, and a non-zero ret shows the failed state with that ret as its id.
            public void handleGiftList(final GiftDialogApiEntity result) {
                super.onSuccess(result);
                if (getView() == null) return;

                if (result.getRet() == 0) {
                    if (result.getData().getGifts().size() > 0) {
                        GiftPagerAdapter pagerAdapter = new GiftPagerAdapter(context, result.getData().getGifts());
                        viewpager.setAdapter(pagerAdapter);
                        circleIndicator.setViewPager(viewpager);

                        // One page or fewer has nothing to indicate. The indicator is made
                        // INVISIBLE rather than GONE, so it still keeps its space in the layout.
                        if (pagerAdapter.getCount() <= 1) {
                            circleIndicator.setVisibility(View.INVISIBLE);
                        } else {
                            circleIndicator.setVisibility(View.VISIBLE);
                        }
                        // The first gift is selected in a later message, after the adapter and
                        // indicator have been set, so selection listeners fire against the new
                        // pages.
                        viewpager.post(new Runnable() {
                            @Override
                            public void run() {
                                if (result.getData().getGifts().size() > 0) {
                                    GiftSelectManager.getInstance().select(result.getData().getGifts().get(0));
                                }
                            }
                        });

                        tvRest.setText(result.getData().getGold());
                        getLoadingView().dismissLoadingView();
                    } else {
                        getLoadingView().showEmpty(false, "没有可选择的礼物哦");
                    }
                } else {
                    getLoadingView().showFailed(result.getRet());
                }
            }
        });

    }


    @Override
    protected void initListeners() {

        // Each area gets its own listener instance, because the press start time is kept per
        // listener.
        rlReduce.setOnTouchListener(new RepeatTouchListener());
        rlAdd.setOnTouchListener(new RepeatTouchListener());

        // A count of 1 or less greys out and disables reduce, while 2 or more enables it. For
        // example, stepping from 2 to 1 disables it again. Reaching the limit only disables reduce
        // and leaves add as it is.
        GiftSelectManager.getInstance().setCountListener(new GiftSelectManager.CountListener() {
            @Override
            public void onCountChanged(int count) {
                if (count <= 1) {
                    imvReduce.setEnabled(false);
                    imvReduce.setImageResource(R.mipmap.icon_gift_reduce_grey);
                } else {
                    imvReduce.setEnabled(true);
                    imvReduce.setImageResource(R.mipmap.icon_gift_reduce);
                }
                tvGiftNum.setText(count+"");
            }

            @Override
            public void onLimitReached() {
                imvReduce.setEnabled(false);
            }
        });

        // Selecting a gift resets the controls: reduce is greyed and disabled, while add and give
        // are enabled. Deselecting greys and disables all three.
        GiftSelectManager.getInstance().registerListener(0, new GiftSelectManager.GiftSelectListener() {
            @Override
            public void onSelected(GiftDialogEntity entity) {
                imvReduce.setImageResource(R.mipmap.icon_gift_reduce_grey);
                imvAdd.setImageResource(R.mipmap.icon_gift_add);
                btnGive.setBackgroundResource(R.drawable.bg_corner_send_gift);
                imvReduce.setEnabled(false);
                imvAdd.setEnabled(true);
                btnGive.setEnabled(true);
            }

            @Override
            public void onDeselected() {
                imvReduce.setImageResource(R.mipmap.icon_gift_reduce_grey);
                imvAdd.setImageResource(R.mipmap.icon_gift_add_grey);
                btnGive.setBackgroundResource(R.drawable.bg_corner_send_gift_grey);
                imvReduce.setEnabled(false);
                imvAdd.setEnabled(false);
                btnGive.setEnabled(false);
            }
        });

        btnGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The send API is created on the first tap and reused for later sends.
                if (giftSendApi == null) {
                    giftSendApi = new GiftApi<>();
                }

                final GiftSelectManager giftSelectManager = GiftSelectManager.getInstance();
                final GiftDialogEntity giftEntity = giftSelectManager.getSelectedGift();
                // Sends the selected gift id, the current count and the four fields of the gift
                // source in one request.
                giftSendApi.sendGift(giftEntity.getGid(), giftSelectManager.getCount(), giftSource.getType(), giftSource.getTargetId(), giftSource.getToUid(), giftSource.getFid(), new HttpCallback<GiftSendApiEntity>(){

                    @Override
                    public void onSuccess(GiftSendApiEntity data) {
                        handleSendResult(data);
                    }

                    // Disabling the button during the request blocks repeated sends. onAfter
                    // restores it whatever the outcome.
                    @Override
                    public void onBefore(Request request) {
                        btnGive.setEnabled(false);
                        btnGive.setBackgroundResource(R.drawable.bg_corner_send_gift_grey);
                        btnGive.setText("赠送中");
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        btnGive.setEnabled(true);
                        btnGive.setBackgroundResource(R.drawable.bg_corner_send_gift);
                        btnGive.setText("赠送");
                    }

                    @Override
                    public void onError(Request request, Exception e, int errorId) {
                        super.onError(request, e, errorId);
                    }

                    // With ret 0 and is_pay 1, the gift was paid: it shows the display toast,
                    // marks the gift as sent, dismisses, and posts a GiftInfo with id 1. Any other
                    // is_pay opens PayActivity with the order id and leaves the dialog open, so
                    // the selection survives for onEvent. A ret of 815 shows the insufficient-gold
                    // choices, and any other ret does nothing further here.
                    public void handleSendResult(final GiftSendApiEntity result) {
                        super.onSuccess(result);
                        if (result.getRet() == 0) {
                            if (result.getData().getIs_pay() == 1) {

                                GiftDisplayEntity displayEntity = new GiftDisplayEntity();
                                displayEntity.setAvatar(UserSession.getInstance().getFaceUrl());
                                displayEntity.setGiftName(giftEntity.getName());
                                displayEntity.setUserName(UserSession.getInstance().getUsername2());
                                displayEntity.setGiftCover(giftEntity.getCover());
                                displayEntity.setGiftCount(giftSelectManager.getCount());

                                GiftDialogManager.getInstance().show(displayEntity, getFragmentManager());

                                // Set before dismiss, because onDismiss reads it to decide whether
                                // to post the not-sent event.
                                giftSent = true;
                                GiftDialog.this.dismiss();

                                GiftInfo info = new GiftInfo();
                                info.setSourceName(sourceName);
                                info.setGiftId(1);
                                info.setMessage(result.getData().getOrder_id());
                                info.setDisplay(displayEntity);
                                info.setSource(giftSource);
                                info.setMessage(sourceId);
                                MyApplication.getBus().post(info);

                            } else {
                                Intent intentpay = new Intent(context, PayActivity.class);
                                intentpay.putExtra("pay_info", result.getData().getOrder_id());
                                startActivity(intentpay);
                            }
                        } else if (result.getRet() == 815){
                            showInsufficientGoldDialog();
                        }
                    }
                });
            }
        });

    }

    /**
     * The window is full screen width, wraps its content, sits at the bottom with no dim or blur,
     * and closes on back or on a tap outside.
     */
    @Override
    protected void onDialogReady(Dialog dialog) {
        dialog.getWindow().setLayout(ResourceUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setWindowAnimations(R.style.anim_bottom_dialog);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Stores the source and adds the fragment only if it is not already added.
     * commitAllowingStateLoss also works after the host has saved its state.
     */
    public void showGiftDialog(FragmentManager fragmentManager, GiftSourceEntity source) {
        this.giftSource = source;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!isAdded()) {
            transaction.add(this, getClass().getSimpleName());
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The ids are assigned right after the add is committed. They are read only later, in
     * onDismiss and after a send.
     */
    public void showGiftDialogWithSource(FragmentManager fragmentManager, GiftSourceEntity source, String classId, String classType) {
        showGiftDialog(fragmentManager, source);
        sourceId = classId;
        sourceName = classType;
    }

    /**
     * When no gift was sent and a source id exists, posts a GiftInfo with gift id 0 so listeners
     * learn the dialog closed without sending. It then resets the shared selection for the next
     * dialog and leaves the bus.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (!giftSent && !StringUtils.isEmpty(sourceId)) {
            GiftInfo info = new GiftInfo();
            info.setGiftId(0);
            info.setMessage(sourceId);
            info.setSourceName(sourceName);
            MyApplication.getBus().post(info);
        }
        GiftSelectManager.getInstance().reset();

        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When buying gold is enabled, the dialog offers earn, buy (which opens the wallet details)
     * and cancel. Otherwise it offers only earn and cancel. The first item always opens the
     * configured gold URL in a web view.
     */
    public void showInsufficientGoldDialog() {
        final CustomItemTitleDialog dialog = new CustomItemTitleDialog(getContext());
        if(AppConfig.getInstance().getConfig().getOpen_buy_gold()==1) {

            dialog.updateItems("", "您的" + AppConfig.getInstance().getGoldName() + "不足，可以通过以下方式获取哦~", "赚" + AppConfig.getInstance().getGoldName(), "去购买", "算了");
            dialog.setItemTwoListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, MyWalletDetailActivity.class));
                    dialog.dismiss();
                }
            });

            dialog.setItemThreeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }else{
            dialog.setItems("", "您的" + AppConfig.getInstance().getGoldName() + "不足，可以通过以下方式获取哦~", "赚" + AppConfig.getInstance().getGoldName(),"算了");
            dialog.setItemTwoListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }
        dialog.setItemOneListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link_url = AppConfig.getInstance().getConfig().getGold_url();
                Intent intentIntegral = new Intent(context, WebviewActivity.class);
                intentIntegral.putExtra("url", link_url);
                startActivity(intentIntegral);
                dialog.dismiss();
            }
        });
    }

    /**
     * The first tick comes after 1000ms and later ticks every 100ms, each posting the view id to
     * messageHandler. For example, a 1.5s hold ticks at 1000, 1100, …, 1500ms, giving six steps.
     */
    private void startRepeating(final int viewId) {
        if (repeatExecutor == null) {
            repeatExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        repeatExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = viewId;
                messageHandler.sendMessage(message);
            }
        }, 1000, 100, TimeUnit.MILLISECONDS);
    }

    private void stopRepeating() {
        if (repeatExecutor != null) {
            // shutdownNow cancels the pending ticks. Nulling the field makes the next press create
            // a new executor.
            repeatExecutor.shutdownNow();
            repeatExecutor = null;
        }
    }


    /**
     * Removes the fragment with a state-loss-tolerant transaction instead of the base dismissal.
     * When the fragment is detached or not added, it does nothing.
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


    /**
     * 支付成功
     *
     */
    public void onEvent(TitledStatus status){
        // Rebuilds the display from the shared manager's current selection, which is still set
        // because the dialog stayed open while PayActivity ran. The GiftInfo is posted before the
        // fragment is marked sent and dismissed.
        if(status.getStatus()== 9000) {

            GiftSelectManager giftSelectManager = GiftSelectManager.getInstance();
            GiftDialogEntity giftEntity = giftSelectManager.getSelectedGift();
            GiftDisplayEntity displayEntity = new GiftDisplayEntity();
            displayEntity.setAvatar(UserSession.getInstance().getFaceUrl());
            displayEntity.setGiftName(giftEntity.getName());
            displayEntity.setUserName(UserSession.getInstance().getUsername2());
            displayEntity.setGiftCover(giftEntity.getCover());
            displayEntity.setGiftCount(giftSelectManager.getCount());

            GiftInfo info = new GiftInfo();
            info.setGiftId(1);
            info.setMessage(status.getCount());
            info.setDisplay(displayEntity);
            info.setMessage(sourceId);
            info.setSource(giftSource);
            info.setSourceName(sourceName);
            MyApplication.getBus().post(info);


            giftSent = true;
            GiftDialogManager.getInstance().show(displayEntity, getFragmentManager());
            dismiss();
        }
    }

    /**
     * A press shorter than or equal to 1000ms counts as a tap and applies exactly one step on
     * release. A longer hold relies only on the scheduled ticks, so release just stops them.
     * Returning true consumes every event, so the areas take no ordinary clicks.
     */
    private class RepeatTouchListener implements View.OnTouchListener {

        private long pressTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressTime = System.currentTimeMillis();
                    startRepeating(v.getId());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (System.currentTimeMillis() - pressTime <= 1000) {
                        stopRepeating();
                        Message message = new Message();
                        message.what = v.getId();
                        messageHandler.sendMessage(message);
                    } else {
                        stopRepeating();
                    }
                    pressTime = 0;
                    break;
            }
            return true;
        }
    }
}
