/*
 * Edits a short profile declaration. initData fills an EditText from the DECLARATION extra, using
 * empty text when it is absent, and shows a "(n/60)" counter. A TextWatcher keeps both the counter
 * and currentText in step with typing. Both the back button and rl_finish post the text on the app
 * bus as a ProfileInfo event and close the screen. No activity result is set. The counter only
 * displays the length against 60.
 */
package com.pelmevex.app76899.activity.My;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.profile.ProfileInfo;
import com.pelmevex.app76899.util.LogUtil;

public class DeclarationActivity extends BaseActivity {
    @BindView(R.id.rl_finish)
    LinearLayout rl_finish;
    @BindView(R.id.et_declaration)
    EditText et_declaration;
    @BindView(R.id.tv_count)
    TextView tv_count;

    /**
     * savedDeclaration starts as the incoming text. currentText tracks the field's latest content
     * and is the value that gets submitted.
     */
    private String savedDeclaration;
    private String currentText;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_declaration);
        setSlidrCanBack();
        ButterKnife.bind(this);

        savedDeclaration = getIntent().getStringExtra("DECLARATION");
        if (savedDeclaration == null) {
            savedDeclaration = "";
        }
        et_declaration.setText(savedDeclaration);
        // For example, an incoming "hello" shows "(5/60)"; a missing extra shows "(0/60)".
        tv_count.setText("(" + savedDeclaration.length() + "/60)");
        setupTextWatcher();
    }

    private void setupTextWatcher() {
        // Seeded before the watcher is attached, so leaving without typing still submits the
        // original text rather than null.
        currentText = et_declaration.getText().toString();
        et_declaration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                LogUtil.log(sequence.toString() + sequence.toString().length());
                // Counts the UTF-16 length of the whole current text on every change, not just the
                // edited span.
                tv_count.setText("(" + sequence.toString().length() + "/60)");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                currentText = editable.toString();
            }
        });
    }

    @OnClick({R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                saveAndExit();
                break;
        }
    }

    private void saveAndExit() {
        submitDeclaration();
    }

    private void submitDeclaration() {

        savedDeclaration = currentText;

        ProfileInfo  profileInfo = new ProfileInfo();
        // The event carries a fixed user id of 10 and puts the declaration text in the nickname
        // field. Whatever subscribes on the bus receives it.
        profileInfo.setUserId(10);
        profileInfo.setNickname(currentText);
        MyApplication.getBus().post(profileInfo);
        finish();

    }

    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    @Override
    protected void initLayout() {


    }

}
