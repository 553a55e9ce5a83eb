/*
 * Shows the user's cash and gold balances from a summary request, each in a panel shown or hidden
 * by the server's is_open flag, with withdraw buttons, history links and tip icons. initData
 * prepares the two dialogs and the loading view, then clearCurrentActivity fetches the summary.
 * handleSummary fills the panels and stores the tip texts that the tip icons show later. onClick
 * routes every bound control: withdraw sends a request for one type, and on success shows the
 * server's message, reloads the summary and posts a GiftMarker on the application bus. The history
 * links open CashDetailActivity with the matching cash_type.
 */
package com.pelmevex.app76899.activity.My.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.gift.GiftMarker;
import com.pelmevex.app76899.entity.gift.GiftCashEntity;
import com.pelmevex.app76899.entity.gift.GiftIncomeDetailEntity;
import com.pelmevex.app76899.entity.gift.GiftIncomeEntity;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.CashItemDialog;
import com.pelmevex.app76899.wedgit.OneButtonDialog;
import com.squareup.okhttp.Request;

public class GiftIncomeActivity extends BaseActivity{

    @BindView(R.id.ll_money)
    LinearLayout ll_money;

    @BindView(R.id.ll_gold)
    LinearLayout ll_gold;

    @BindView(R.id.tv_money)
    TextView tv_money;

    @BindView(R.id.tv_money_unit)
    TextView tv_money_unit;

    @BindView(R.id.tv_gold)
    TextView tv_gold;

    @BindView(R.id.tv_gold_unit)
    TextView tv_gold_unit;

    @BindView(R.id.tv_cash_gold)
    TextView tv_cash_gold;

    @BindView(R.id.tv_cash_money)
    TextView tv_cash_money;

    @BindView(R.id.tv_gold_text)
    TextView tv_gold_text;

    private CashItemDialog tipsDialog;

    /**
     * Tip texts taken from the last summary; each stays null until a summary has arrived with that
     * panel open.
     */
    private String moneyCashText;
    private String goldCashText;

    /**
     * Intent key that CashDetailActivity reads; the two values below are also passed to the
     * withdraw request as its type.
     */
    public static final String CASH_TYPE = "cash_type";
    public static final int CASH_TYPE_GOLD = 0;
    public static final int CASH_TYPE_MONEY = 1;

    private OneButtonDialog cashDialog;

    //===========================================abstract=============================================

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gift_income);
        ButterKnife.bind(this);
        setSlidrCanBack();

        // One dialog serves both tip icons; onClick swaps its text before each show, and it cannot
        // be closed by touching outside.
        tipsDialog = new CashItemDialog(this);
        tipsDialog.getMessageText().setTextColor(getResources().getColor(R.color.color_007aff));
        tipsDialog.setCanceledOnTouchOutside(false);

        // Shows the result of a withdrawal; it is created once here and reused for every withdraw
        // response.
        cashDialog = new OneButtonDialog(this);
        cashDialog.setCanceledOnTouchOutside(false);

        cashDialog.getContentText().setGravity(Gravity.CENTER);

        // Shown before the first request; handleSummary dismisses it, and onError replaces it with
        // the failure view.
        loadingView.showLoading();

        clearCurrentActivity();
    }

    @Override
    protected void initLayout() {

    }

    //=============================private===========================================
    private void clearCurrentActivity(){
        // A new request object is made on each call, so this method can be rerun by the retry
        // button and after a successful withdrawal.
        ApiRequest<GiftIncomeEntity> summaryEntityApiRequest = new ApiRequest<>();
        summaryEntityApiRequest.loadSummary(new HttpCallback<GiftIncomeEntity>(){
            @Override
            public void onSuccess(GiftIncomeEntity entity) {
                handleSummary((GiftIncomeEntity) entity);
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
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);

                // The failure view's retry button reruns the whole summary request.
                loadingView.showFailed(code);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearCurrentActivity();
                    }
                });
            }

            public void handleSummary(GiftIncomeEntity entity){
                super.onSuccess(entity);
                try{
                    // Dismissed before the ret check, so a bad response then shows the empty view
                    // in its place.
                    loadingView.dismissLoadingView();
                    if(entity.getRet()==0&&entity.getData()!=null){
                        GiftIncomeDetailEntity moneyEntity = entity.getData().getCash();
                        // is_open 1 shows the cash panel; any other value hides it and leaves
                        // moneyCashText unchanged.
                        if(moneyEntity.getIs_open()==1){
                            ll_money.setVisibility(View.VISIBLE);
                            tv_money.setText(moneyEntity.getNum());
                            // The button is disabled only for the exact strings "0.00", "0.0" and
                            // "0", since the amount is not parsed; for example, "0.000" leaves it
                            // enabled.
                            if("0.00".equals(moneyEntity.getNum())||"0.0".equals(moneyEntity.getNum())||"0".equals(moneyEntity.getNum())){
                                tv_cash_money.setEnabled(false);
                                tv_cash_money.setBackgroundResource(R.drawable.corner_unenable_25);
                                tv_cash_money.setTextColor(getResources().getColor(R.color.color_999999));
                            }else{
                                tv_cash_money.setEnabled(true);
                                tv_cash_money.setBackgroundResource(R.drawable.corner_transparent_25);
                                tv_cash_money.setTextColor(getResources().getColor(R.color.color_222222));
                            }
                            moneyCashText = moneyEntity.getText();
                        }else{
                            ll_money.setVisibility(View.GONE);
                        }

                        GiftIncomeDetailEntity goldEntity = entity.getData().getGold();
                        // The gold label is filled with the configured gold name even when the
                        // gold panel is hidden below.
                        tv_gold_text.setText(getResources().getString(R.string.cash_gold_text,AppConfig.getInstance().getGoldName()));
                        if(goldEntity.getIs_open()==1){
                            ll_gold.setVisibility(View.VISIBLE);
                            tv_gold.setText(goldEntity.getNum());
                            tv_gold_unit.setText(getResources().getString(R.string.cash_gold_unit,AppConfig.getInstance().getGoldName()));
                            // Same zero-string rule as the cash button above, applied to the gold
                            // balance.
                            if("0.00".equals(goldEntity.getNum())||"0.0".equals(goldEntity.getNum())||"0".equals(goldEntity.getNum())){
                                tv_cash_gold.setEnabled(false);
                                tv_cash_gold.setBackgroundResource(R.drawable.corner_unenable_25);
                                tv_cash_gold.setTextColor(getResources().getColor(R.color.color_999999));
                            }else{
                                tv_cash_gold.setEnabled(true);
                                tv_cash_gold.setBackgroundResource(R.drawable.corner_transparent_25);
                                tv_cash_gold.setTextColor(getResources().getColor(R.color.color_222222));
                            }
                            goldCashText = goldEntity.getText();
                        }else{
                            ll_gold.setVisibility(View.GONE);
                        }
                    }else{
                        loadingView.showEmpty();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    //==============================on click listener===========================================

    @OnClick({R.id.rl_finish,R.id.tv_money_cash_detail,
            R.id.tv_gold_cash_detail,R.id.tv_cash_money,
            R.id.tv_cash_gold,R.id.iv_money_tips,
            R.id.iv_gold_tips})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rl_finish:
                finish();
                break;

            // Both withdraw buttons go through the same withdraw method and differ only in the
            // type they pass.
            case R.id.tv_cash_gold:
                withdraw(CASH_TYPE_GOLD);
                break;

            case R.id.tv_cash_money:
                withdraw(CASH_TYPE_MONEY);
                break;

            case R.id.tv_money_cash_detail:
                // Returns without opening the history when ResourceUtil reports a fast double
                // click.
                if(ResourceUtil.isFastDoubleClick()){
                    return;
                }
                Intent intent = new Intent(this,CashDetailActivity.class);
                intent.putExtra(CASH_TYPE,CASH_TYPE_MONEY);
                startActivity(intent);
                break;

            case R.id.tv_gold_cash_detail:
                if(ResourceUtil.isFastDoubleClick()){
                    return;
                }
                Intent intent2 = new Intent(this,CashDetailActivity.class);
                intent2.putExtra(CASH_TYPE,CASH_TYPE_GOLD);
                startActivity(intent2);
                break;

            case R.id.iv_gold_tips:
                tipsDialog.setTexts(goldCashText,getResources().getString(R.string.i_know));
                tipsDialog.show();
                // The listener closes the dialog when its message button is tapped; it is set
                // again on every open.
                tipsDialog.setMessageClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        tipsDialog.dismiss();
                    }
                });
                break;

            case R.id.iv_money_tips:
                tipsDialog.setTexts(moneyCashText,getResources().getString(R.string.i_know));
                tipsDialog.show();
                tipsDialog.setMessageClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        tipsDialog.dismiss();
                    }
                });
                break;

            default:break;
        }
    }

    /**
     * Sends the withdraw request for withDrawType (0 gold, 1 cash) and reacts only to a response
     * with ret 0 and data.
     */
    private void withdraw(int withDrawType){
        ApiRequest<GiftCashEntity> dataLoader = new ApiRequest<>();
        dataLoader.loadTypeCount(withDrawType,new HttpCallback<GiftCashEntity>(){
            @Override
            public void onSuccess(GiftCashEntity entity) {
                handleWithdraw((GiftCashEntity) entity);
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
            public void onError(Request request, Exception e, int code) {
                // Errors run only the base handler; no dialog, reload or bus event follows.
                super.onError(request, e, code);
            }

            public void handleWithdraw(GiftCashEntity entity){
                super.onSuccess(entity);
                if(entity.getRet()==0&&entity.getData()!=null){
                    // The dialog shows the title and message returned by the server, with the
                    // i_know string on its single button.
                    cashDialog.showMessage(entity.getData().getTitle(),entity.getData().getMsg(),getResources().getString(R.string.i_know));

                    cashDialog.getOkButton().setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            cashDialog.dismiss();
                        }
                    });

                    // Reloading the summary refreshes the balances and button states after the
                    // withdrawal, and the bus event informs any other subscribers of the change.
                    clearCurrentActivity();
                    MyApplication.getBus().post(new GiftMarker());
                }
            }

        });
    }
    //==========================================other=============================================

    @Override
    public void onBackPressed() {
        finish();
    }
}
