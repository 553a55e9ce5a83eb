/*
 * Hosts the login form: the integer resource login_mode picks LoginWxFragment when it equals 2 and
 * LoginFragment otherwise, and the fill_account and username extras are passed to it in a Bundle.
 * The activity registers on the application bus and closes when a RangeHolder event arrives, when
 * back is pressed with an empty fragment back stack, or when a swipe-back completes. Every one of
 * these exits goes through finishActivity, which first posts a KeyValuePair of functionName and
 * tag when the caller asked for a callback. While resumed, the activity is pushed onto
 * ActivityStack; it is removed during setup and again on destroy.
 */
package com.pelmevex.app76899.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.fragment.LoginFragment;
import com.pelmevex.app76899.fragment.LoginWxFragment;
import com.pelmevex.app76899.model.KeyValuePair;
import com.pelmevex.app76899.model.RangeHolder;
import com.pelmevex.app76899.util.ActivityStack;
import com.pelmevex.app76899.util.UserSession;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;
import com.samluys.statusbar.StatusBarUtil;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    private String functionName;
    private String tag;
    private boolean needCallback = false;
    private boolean checkLogin = true;
    @Override
    protected void initData(Bundle savedInstanceState) {
        // When check_login is true or absent and a user is already logged in, onBackPressed
        // finishes the screen. needCallback has not been read yet, so this early exit posts no
        // callback event, and the setup below still runs.
        checkLogin = getIntent().getBooleanExtra("check_login",true);
        if(checkLogin) {
            if (UserSession.getInstance().isLogin()) {
                Toast.makeText(this, "您已登录", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        }
        setContentView(R.layout.activity_password_login);
        // Removed here and pushed again in onResume, so the stack holds it only from its first
        // resume on.
        ActivityStack.getInstance().remove(LoginActivity.this);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; onEvent is the handler this registration
        // enables.
        MyApplication.getBus().register(this);
        boolean fillAccount = getIntent().getBooleanExtra("fill_account", true);
        // Callers must send this exact extra key for the callback to be posted.
        needCallback = getIntent().getBooleanExtra("isNeedCakkback", false);
        functionName = getIntent().getStringExtra("functionName");
        tag = getIntent().getStringExtra("tag");
        String userName = getIntent().getStringExtra("username");
        Bundle bundle = new Bundle();
        bundle.putBoolean("fill_account", fillAccount);
        bundle.putString("username",userName);
        if (getResources().getInteger(R.integer.login_mode) == 2) {
            loadRootFragment(R.id.fl_container, LoginWxFragment.newInstance(bundle));
        } else {
            loadRootFragment(R.id.fl_container, LoginFragment.newInstance(bundle));
        }
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    protected void initLayout() {

    }
    @Override
    public void setSlidrCanBack() {
        // Swipe-back from the left edge. While sliding, the status bar is set back to translucent
        // light mode. When the slide closes, the keyboard is hidden and finishActivity runs, so a
        // swipe dismissal also posts the callback.
        setSlidrCanBack(SlidrPosition.LEFT, true, Color.BLACK, new SlidrListener() {
            @Override
            public void onSlideStateChanged(int state) {
            }

            @Override
            public void onSlideChange(float percent) {

                StatusBarUtil.setTranslucent((Activity) context);
                StatusBarUtil.setLightMode((Activity) context);
            }

            @Override
            public void onSlideOpened() {

            }

            @Override
            public void onSlideClosed() {
                hideKeyboard();
                finishActivity();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        ActivityStack.getInstance().remove(LoginActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.getInstance().push(LoginActivity.this);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        // Inner login steps pushed on the fragment back stack are popped one at a time; the
        // activity finishes only from the root fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            finishActivity();
        }
    }

    public void finishActivity() {
        // functionName + "" always yields a String key, which reads "null" when the extra was not
        // supplied.
        if (needCallback) {
            MyApplication.getBus().post(new KeyValuePair(functionName + "", tag));
        }
        finish();
    }

    /**
     * Any RangeHolder event on the bus closes this screen through the same path as back.
     */
    public void onEvent(RangeHolder rangeHolder) {
        finishActivity();
    }
}
