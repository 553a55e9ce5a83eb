/*
 * Edits or clears a group's announcement and submits it through SocialApi. The Intent supplies the
 * group id and the current text, and a text watcher tracks whether anything was typed and toggles
 * the commit button. Commit asks for confirmation in a reused ConfirmDialog. submitAnnouncement
 * then calls updateGroupNotice and, on ret 0, posts a ContactLabel on the application bus, shows a
 * toast and finishes. Leaving after typing asks first, through the same dialog.
 */
package com.pelmevex.app76899.activity.Chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.contact.ContactLabel;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

public class GroupAnnouncementEditActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private EditText etNotice;
    private TextView btnCommit;
    private String announcement;
    /**
     * Set by the text watcher on any change and cleared on the first back press that shows the
     * exit prompt.
     */
    private boolean edited;
    /**
     * Created on first use and shared by the commit and exit prompts; each showing replaces the
     * button listeners.
     */
    private ConfirmDialog tipDialog;
    private int groupId;
    private SocialApi<BaseResultEntity> apiClient;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_announcement_edit);
        setSlidrCanBack();
        clearCurrentActivity();

        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
            announcement = getIntent().getStringExtra("announcement");
            if (!TextUtils.isEmpty(announcement)) {
                // Filled before loadAdConfig attaches the watcher, so this initial text neither
                // sets edited nor changes the commit button.
                etNotice.setText(announcement);
            }else {
                // With no announcement to start from, commit stays disabled until the user types
                // something.
                setCommitEnabled(false);
            }
        }
        loadAdConfig();
    }


    private void clearCurrentActivity(){
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        etNotice = (EditText) findViewById(R.id.et_notice);
        btnCommit = (TextView) findViewById(R.id.btn_commit);
    }

    private void loadAdConfig(){
        setupToolbar(toolbar, "群公告");
        btnCommit.setOnClickListener(this);
        etNotice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                edited = true;

                // Commit is disabled only when both the field and the original are empty, so
                // clearing an existing announcement stays allowed and submits an empty text. For
                // example, original "abc" deleted to "" keeps commit on.
                if (TextUtils.isEmpty(s) && TextUtils.isEmpty(announcement)){
                    setCommitEnabled(false);
                }else {
                    setCommitEnabled(true);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_commit:
               hideKeyboard3();
                // Read once at click time; the OK listener below submits this copy.
                final String content = etNotice.getText().toString();
                if (tipDialog==null){
                    tipDialog = new ConfirmDialog(context);
                }
                if (TextUtils.isEmpty(content)){
                    tipDialog.showWithButtons("确定要清空群公告？","确定","取消");
                }else {
                    tipDialog.showWithButtons("该公告会通知全部群成员，是否发布？","发布","取消");
                }
                // Listeners are set after showWithButtons on every click, replacing any left from
                // an earlier prompt.
                tipDialog.getOkButton().setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        submitAnnouncement(content);
                        tipDialog.dismiss();
                    }
                });

                tipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                });

                break;
            default:
                break;
        }
    }

    private void submitAnnouncement(final String content){
           // Created lazily on the first submit and reused afterwards.
           if (apiClient == null){
               apiClient = new SocialApi<>();
           }
          apiClient.updateGroupNotice(groupId, content, new HttpCallback<BaseResultEntity>() {
              @Override
              public void onSuccess(BaseResultEntity baseResultEntity) {
                  super.onSuccess(baseResultEntity);
                  // Only ret 0 counts as success; any other value leaves the page open with no
                  // message.
                  if (baseResultEntity.getRet() == 0){
                      // Posting before finish lets GroupAnnouncementActivity, registered on the
                      // same bus, close itself too.
                      MyApplication.getBus().post(new ContactLabel(groupId,content));
                       if (TextUtils.isEmpty(content)){
                           Toast.makeText(context,"清空群公告成功",Toast.LENGTH_SHORT).show();

                       }else {
                           Toast.makeText(context,"发布成功",Toast.LENGTH_SHORT).show();
                       }
                      finish();
                  }
              }

              @Override
              public void onError(Request request, Exception e, int i) {
                  // Only the base callback's handling runs, and the page stays open.
                  super.onError(request, e, i);
              }
          });

    }

    /**
     * The disabled state is shown by dimming the button to 60% opacity.
     */
    private void setCommitEnabled(boolean isCommit) {
        if (isCommit) {
            btnCommit.setEnabled(true);
            btnCommit.setAlpha(1.0f);

        } else {
            btnCommit.setEnabled(false);
            btnCommit.setAlpha(0.6f);

        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        hideKeyboard3();
        // edited is reset before the prompt is shown, so a second back press with no new typing
        // finishes at once. The OK button keeps editing; the cancel button dismisses the dialog
        // and finishes.
        if (edited) {
            edited = false;
            if (tipDialog==null){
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

    private void hideKeyboard3() {
        // The null check covers getSystemService returning no manager; etNotice's window token
        // names the window to hide input from.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etNotice.getWindowToken(), 0);
        }
    }
}
