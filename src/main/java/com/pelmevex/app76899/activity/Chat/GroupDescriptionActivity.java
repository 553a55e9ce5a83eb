/*
 * Edits a group's description and returns it to the caller as an activity result instead of
 * sending it anywhere. The Intent supplies the starting text, which is shown with a character
 * counter out of 300. A text watcher marks the page edited, toggles the save button and refreshes
 * the counter. Save puts the text back on the original Intent as groupDescription with RESULT_OK
 * and finishes. Pressing back after typing asks first, in a reused ConfirmDialog.
 */
package com.pelmevex.app76899.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.wedgit.ConfirmDialog;

public class GroupDescriptionActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private Button btnSure;
    private boolean edited;
    private ConfirmDialog tipDialog;
    private EditText etDescription;
    private TextView tvDescriptionNum;
    private String groupId;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_description);
        setSlidrCanBack();
        clearCurrentActivity();
        if (getIntent() != null){
            groupId = getIntent().getStringExtra("groupId");
            String description = getIntent().getStringExtra("description");
            if (!TextUtils.isEmpty(description)){
                // Set before the watcher exists, so prefilled text neither marks edited nor
                // enables save; loadAdConfig then disables save regardless.
                etDescription.setText(description);
                // Counts UTF-16 chars via String.length: "hello" shows 5/300, while a single emoji
                // outside the basic plane counts as 2.
                tvDescriptionNum.setText(description.length()+"/300");
            }
        }

        loadAdConfig();

    }

    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        btnSure = (Button) findViewById(R.id.btn_sure);
        etDescription = (EditText) findViewById(R.id.et_group_description);
        tvDescriptionNum = (TextView) findViewById(R.id.tv_description_num);
    }

    private void loadAdConfig() {
        setupToolbar(toolbar, "群介绍");
        btnSure.setOnClickListener(this);
        setSaveEnabled(false);
        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                edited = true;
                // Any non-empty text enables save, even text identical to the starting
                // description.
                if (s.length() == 0) {
                    setSaveEnabled(false);
                } else {
                    setSaveEnabled(true);
                }
                // The counter refreshes on every change, including deletion back to 0/300.
                tvDescriptionNum.setText(s.toString().length()+"/300");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                String description = etDescription.getText().toString();
                if (!TextUtils.isEmpty(description)){
                    // Returns the launching Intent itself with the extra added, so the caller also
                    // gets back the extras it sent.
                    setResult(RESULT_OK,getIntent().putExtra("groupDescription",description));
                    finish();
                }else {
                    Toast.makeText(context,"请输入群介绍",Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    private void setSaveEnabled(boolean isCommit) {
        if (isCommit) {
            btnSure.setEnabled(true);
            btnSure.setAlpha(1.0f);

        } else {
            // Dimmed to 60% opacity while disabled.
            btnSure.setEnabled(false);
            btnSure.setAlpha(0.6f);

        }
    }

    public void back(View view) {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // Follows the same prompt rules as the announcement editor: edited is cleared first, so a
        // second back press without typing leaves directly. OK keeps editing, and cancel dismisses
        // the dialog and finishes. Unlike that editor, this page does not hide the keyboard.
        if (edited) {
            edited = false;
            if (tipDialog == null) {
                tipDialog = new ConfirmDialog(context);
            }
            tipDialog.showWithButtons("退出此次编辑？", "继续编辑", "退出");
            tipDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });

            tipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    finish();
                }
            });

        }else {
            finish();
        }
    }
}
