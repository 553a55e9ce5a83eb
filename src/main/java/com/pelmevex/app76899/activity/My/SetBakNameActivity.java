/*
 * Edits a name for the user id passed in the intent and sends it through updateShowName. When the
 * server accepts it, the new name is posted on the application bus and the screen closes. initData
 * reads the user_name, user_id and first_enter extras, prefills the text field, and installs a
 * watcher that decides whether the finish button is enabled. The finish button sends the request,
 * and cancel only closes the screen.
 */
package com.pelmevex.app76899.activity.My;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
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
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.pair.TextHolder;
import com.pelmevex.app76899.util.StringUtils;
import com.squareup.okhttp.Request;

public class SetBakNameActivity extends BaseActivity {

    @BindView(R.id.rl_cancel)
    TextView rl_cancel;
    @BindView(R.id.tv_finish)
    TextView tv_finish;
    @BindView(R.id.et_bak_name)
    EditText et_bak_name;
    @BindView(R.id.bak_name_toolbar)
    Toolbar bak_name_toolbar;

    private String userName;
    private ApiRequest<SimpleReplyEntity> bakNameRequester;
    private boolean firstEnter;
    private int userId;

    @Override
    protected void initLayout() {
        // Outside API 21 and 22 the status bar is changed through setBarStatus(false) and put into
        // light mode; on those two levels it is left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setBarStatus(false);
            com.samluys.statusbar.StatusBarUtil.setLightMode(this);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_bak_name);
        setSlidrCanBack();
        ButterKnife.bind(this);
        setSupportActionBar(bak_name_toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        bak_name_toolbar.setContentInsetsAbsolute(0, 0);
        bakNameRequester = new ApiRequest<>();
        // If reading the extras throws, all three values fall back to an empty name, id 0 and
        // firstEnter false.
        try {
            if (getIntent() != null) {
                userName = getIntent().getStringExtra("user_name");
                userId = getIntent().getIntExtra("user_id", 0);
                firstEnter = getIntent().getBooleanExtra("first_enter", false);
            }
        } catch (Exception e) {
            userName = "";
            userId = 0;
            firstEnter = false;
        }
        et_bak_name.requestFocus();
        et_bak_name.setText(userName);
        // The cursor is placed after the prefilled name, so typing appends to it.
        et_bak_name.setSelection(et_bak_name.getText().length());
        // The finish button starts enabled only on a first entry. Otherwise it stays disabled
        // until the watcher sees text that differs from the passed name.
        setFinishEnabled(firstEnter);
        et_bak_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                // On a first entry, any non-empty text enables finish; otherwise finish is enabled
                // only while the text differs from the original name. For example, with the
                // original "Tom", typing "Tom " enables the button, because the untrimmed text
                // differs, yet the name sent is trimmed back to "Tom".
                if (firstEnter) {
                    if (StringUtils.isEmpty(content)) {
                        setFinishEnabled(false);
                    } else {
                        setFinishEnabled(true);
                    }
                } else {
                    if (content.equals(userName)) {
                        setFinishEnabled(false);
                    } else {
                        setFinishEnabled(true);
                    }
                }
            }
        });
    }

    @OnClick({R.id.rl_cancel, R.id.tv_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_cancel:
                finish();
                break;
            case R.id.tv_finish:
                clearCurrentActivity();
                break;
        }
    }

    private void clearCurrentActivity() {
        // The text is trimmed before it is sent, and the same final value is what gets posted on
        // the bus when the request succeeds.
        final String name = et_bak_name.getText().toString().trim();
        bakNameRequester.updateShowName(userId, name, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity o) {
                SimpleReplyEntity replyEntity = (SimpleReplyEntity) o;
                handleReply(replyEntity);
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
            public void onError(Request request, Exception e, int errorCode) {
                // Errors go only to the base callback; this screen stays open and adds no message
                // of its own.
                super.onError(request, e, errorCode);
            }

            public void handleReply(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                // A ret of 0 means the name was accepted: it is posted as a TextHolder and the
                // screen closes. Any other ret shows the reply's text in a long toast and keeps
                // the screen open for another try.
                if (simpleReplyEntity.getRet() == 0) {
                    MyApplication.getBus().post(new TextHolder(name));
                    finish();
                } else {
                    Toast.makeText(SetBakNameActivity.this, simpleReplyEntity.getText(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void setFinishEnabled(boolean finish) {
        if (finish) {
            tv_finish.setEnabled(true);
            tv_finish.setTextColor(getResources().getColor(R.color.color_vice));
        } else {
            tv_finish.setEnabled(false);
            int color = getResources().getColor(R.color.color_vice);
            // The disabled look keeps color_vice's red, green and blue but sets alpha to 0x99,
            // which is 153 of 255 or about 60% opacity. For example, 0xFF3366CC becomes
            // 0x993366CC.
            tv_finish.setTextColor(Color.argb(0x99, (color & 0xff0000) >> 16, (color & 0xff00) >> 8, (color & 0xff)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
