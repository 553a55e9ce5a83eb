/*
 * Shows the SMS-code step of phone registration. It reads the phone number from the starting
 * intent, shows it, and locks the resend link behind a 90-second countdown as soon as the screen
 * is set up. Typing in the code field toggles whether the commit button is clickable. Pressing
 * that button sends the phone and code to registerByPhone; on a zero result it opens
 * RegistUserInfoActivity with the phone and closes itself. The resend link and the countdown share
 * the countDownTimer field, which also serves as the guard against a second countdown, and the
 * back key is ignored in favour of a confirmation dialog.
 */
package com.pelmevex.app76899.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.UserApi2;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.model.EmptyHolderFourteen;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.util.ActivityStack;
import com.pelmevex.app76899.wedgit.Button.VariableStateButton;
import com.pelmevex.app76899.wedgit.WarningView;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.OneButtonDialog;

public class RegistFillCodeActivity extends BaseActivity {
    @BindView(R.id.et_sms_code)
    EditText et_sms_code;
    @BindView(R.id.warningview)
    WarningView mWarningView;
    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.regist_commit)
    VariableStateButton regist_commit;
    private ConfirmDialog confirmDialog;

    /**
     * One request object serves both the resend call and the final registration call.
     */
    private UserApi2<SimpleReplyEntity> verifyRequest;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    private String phone;
    /**
     * Set when a countdown starts and cleared in onFinish; while it is set, setCountdownState does
     * nothing.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be in place before ButterKnife.bind, because every binding lookup is
        // required and throws if the view is missing.
        setContentView(R.layout.activity_regist_fill_code);
        setSlidrCanBack();
        ActivityStack.getInstance().push(this);
        ButterKnife.bind(this);
        // Uses the bound views, so it has to run after bind; it also starts the first countdown.
        clearCurrentActivity();
        loadAdConfig();
    }

    private void clearCurrentActivity() {
        // Disables the resend link and starts the first 90-second countdown right away.
        setCountdownState(3);
        regist_commit.setClickable(false);
        verifyRequest = new UserApi2<SimpleReplyEntity>();
        regist_commit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable mEdit) {
                // Runs when the button's own text changes. It enables the button only if the
                // trimmed code has exactly 6 characters, so " 12345 " trims to 5 and keeps it
                // disabled.
                if (et_sms_code.getText().toString().trim().length() == 6) {
                    regist_commit.setClickable(true);
                } else {
                    regist_commit.setClickable(false);
                }
            }
        });
        confirmDialog = new ConfirmDialog(RegistFillCodeActivity.this);
        et_sms_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enables the button for any non-empty code, even a single character; the trim and
                // the 6-character check exist only in the button's own watcher.
                if (editable.toString().length() > 0) {
                    regist_commit.setClickable(true);
                } else {
                    regist_commit.setClickable(false);
                }
            }
        });
    }

    private void loadAdConfig() {
        try {
            // Any failure here is only logged, which leaves phone and the label unchanged.
            phone = getIntent().getStringExtra("");
            tv_phone.setText(phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.rl_finish, R.id.regist_commit, R.id.tv_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                showBackDialog();
                break;
            case R.id.tv_time:
                // A new code is texted; the countdown starts again once it is sent.
                verifyRequest.checkPhoneCode(1, phone, "", new HttpCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity entity) {
                        super.onSuccess(entity);
                        // Only a zero ret counts as sent; otherwise the server text is shown and
                        // the link stays tappable.
                        if (entity.getRet() == 0) {
                            setCountdownState(3);
                        } else {
                            Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.regist_commit:
                submitCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

    }

    private void showBackDialog() {
        // The listeners below are set on every call and replace the ones from the previous
        // showing.
        confirmDialog.showWithButtons(getResources().getString(R.string.back_sms), "", "");
        confirmDialog.getOkButton().setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        RegistFillCodeActivity.this.finish();
                        confirmDialog.dismiss();
                    }
                });
        confirmDialog.getCancelButton().setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
    }


    private void submitCode() {
        // Sent as typed, without the trim used in the button's length check.
        final String smsCode = et_sms_code.getText().toString();
        verifyRequest.registerByPhone(phone, smsCode,null,new HttpCallback<SimpleReplyEntity>(){

            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                try {
                    int status = entity.getRet();
                    if (status == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("", phone);
                        Intent intent = new Intent(context, RegistUserInfoActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        finish();
                    } else if (status == 10004) {
                        final OneButtonDialog dialog = new OneButtonDialog(context);
                        dialog.showMessage("", "", "");
                        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                MyApplication.getBus().post(new EmptyHolderFourteen());
                                RegistFillCodeActivity.this.finish();

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }



    private void setCountdownState(int action) {
        // A running countdown blocks every state change, so a repeated resend cannot start a
        // second timer; onFinish clears the field before calling with 2.
        if (countDownTimer != null) {
            return;
        }
        switch (action) {
            // 2: the countdown is over and the link becomes tappable again.
            case 2:
                tv_time.setClickable(true);
                tv_time.setEnabled(true);
                tv_time.setTextColor(getResources().getColor(R.color.color_507daf));
                tv_time.setText("");
                break;
            // 3: the link stays disabled while a new countdown runs.
            case 3:
                tv_time.setClickable(false);
                tv_time.setEnabled(false);
                tv_time.setTextColor(getResources().getColor(R.color.color_507daf));
                tv_time.setText("");
                startCountdown();
                break;
        }

    }

    private void startCountdown() {
        // 90000 ms in total with a tick every 1000 ms, so the label counts down from about 90.
        // Integer division drops the fraction, so 89400 ms shows 89.
        countDownTimer = new CountDownTimer(90000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                tv_time.setText("" + millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // Must be cleared first; otherwise setCountdownState would return early and the
                // link would stay disabled.
                countDownTimer = null;
                setCountdownState(2);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pushed on every resume as well as in initData; onDestroy removes it.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so onTick and onFinish no longer touch the views of a destroyed screen.
        if (countDownTimer != null)
            countDownTimer.cancel();
        ActivityStack.getInstance().remove(this);
    }
}
