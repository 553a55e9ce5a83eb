/*
 * Shows a full-screen new-gift dialog as a DialogFragment. onCreateView inflates and binds the
 * layout, sets the button label from the login state and the gold name from AppConfig, then
 * attaches click listeners. The button passes giftBackStr and mallUrl on: into a NewGiftGetDialog
 * when logged in, or onto the application object before opening LoginActivity. onStart then sizes
 * the window, makes it transparent, dims what is behind it and sets its animation.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.entity.gold.JudgeNewGiftEntity;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;

public class NewGiftDialog extends DialogFragment {
    @BindView(R.id.btn_login_get)
    Button btnLoginGet;
    @BindView(R.id.imv_close)
    ImageView imv_close;
    @BindView(R.id.tv_gold_num)
    TextView tv_gold_num;
    @BindView(R.id.tv_gold_name)
    TextView tv_gold_name;
    private String mallUrl;
    private String giftBackStr;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Supplies a plain Dialog with DialogTheme; the content comes from onCreateView.
        Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_new_gift,container);
        ButterKnife.bind(this,view);
        updateViews();
        return view;
    }

    private void updateViews() {
        // The label is chosen once when the view is created and isn't refreshed if the login state
        // changes while the dialog is open.
        if (UserSession.getInstance().isLogin()) {
            btnLoginGet.setText("立即领取");
        } else {
            btnLoginGet.setText("登录领取");
        }
        // The gold name is read only when AppConfig has data and the name isn't empty; otherwise
        // the layout's own text stays.
        if (AppConfig.getInstance().getData() != null) {
            if (!StringUtils.isEmpty(AppConfig.getInstance().getGoldName())) {
                tv_gold_name.setText(AppConfig.getInstance().getGoldName());
            }
        }
        // Listeners are attached here, after binding, so they are set again each time the view is
        // created.
        bindListeners();
    }

    private void bindListeners() {
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        btnLoginGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this dialog before moving on to the next gift step or to login.
                dismiss();
                if(UserSession.getInstance().isLogin()){
                    NewGiftGetDialog.Builder.create()
                            .setGiftBackStr(giftBackStr)
                            .setMallUrl(mallUrl)
                            .show(getFragmentManager());

                }else{
                    // Without a login, the gift values are parked on the application singleton,
                    // where other code can read them after login.
                    JudgeNewGiftEntity.DataEntity dataEntity = new JudgeNewGiftEntity.DataEntity();
                    dataEntity.setGift_back_str(giftBackStr);
                    dataEntity.setMall_url(mallUrl);
                    MyApplication.getInstance().setJudgeNewData(dataEntity);
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Runs after the dialog and its window exist, so getDialog() and its window are available
     * here.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizes the window to the activity's full display width and height in pixels.
        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
        //透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        //背景透明度
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Dim level for the content behind the window, on a scale from 0, no dimming, to 1, fully
        // dark.
        layoutParams.dimAmount = 0.65f;
        getDialog().getWindow().setAttributes(layoutParams);
        //设置动画
        getDialog().getWindow().setWindowAnimations(R.style.new_gift_dialog_anim);
    }
}
