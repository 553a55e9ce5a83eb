/*
 * Sends a join reason with the group id through SocialApi and keeps the send button disabled while
 * the request runs. groupId starts from the "add_gid" extra. If the intent carries data, the
 * link's gid replaces it, so the link wins for both the check and the send. The link check runs
 * once when the screen opens. Its answer either closes the screen, moves to the group chat, or
 * replaces the tip with the server's text.
 */
package com.pelmevex.app76899.activity.Chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.chat.CanAddGroupEntity;

/**
 * 申请加群
 * Asks to join a group: shows the group's tip ("add_tips") and sends the typed reason for group
 * "add_gid". The admins answer it through AddGroupCheckActivity. Opened by a group link (a
 * scanned group QR code: gid and name), it asks the server first and opens the group's chat
 * instead when the user is already a member.
 */
public class ApplyAddGroupActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView tipsText;
    private EditText reasonEdit;
    private TextView sendText;
    /**
     * Stays 0 when the screen is opened with neither the extra nor a link.
     */
    private int groupId;
    /**
     * One request object is reused for every send attempt.
     */
    private SocialApi<BaseResultEntity> applyRequest;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_add_group);
        setSlidrCanBack();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        reasonEdit = (EditText) findViewById(R.id.et_reason);
        sendText = (TextView) findViewById(R.id.tv_right_title);
        setupToolbar(toolbar, "申请加群");
        groupId = getIntent().getIntExtra("add_gid", 0);
        // This tip may later be replaced by the text that checkLinkedGroup receives.
        tipsText.setText(getIntent().getStringExtra("add_tips"));
        applyRequest = new SocialApi<>();
        if (getIntent().getData() != null) {
            checkLinkedGroup(getIntent().getData());
        }
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendApply();
            }
        });
    }

    private void sendApply() {
        String reason = reasonEdit.getText().toString().trim();
        // Because of trim, a reason of only spaces counts as empty and is rejected.
        if (TextUtils.isEmpty(reason)) {
            Toast.makeText(context, "请填写申请理由", Toast.LENGTH_SHORT).show();
            return;
        }
        hideKeyboard();
        // Disabled so a second tap cannot send twice. onAfter re-enables it whether the request
        // succeeded or failed.
        sendText.setEnabled(false);
        applyRequest.sendGroupText(groupId, reason, new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);
                // ret 0 means the request was accepted. Any other code shows the server's text and
                // keeps the screen open for another try.
                if (entity.getRet() == 0) {
                    Toast.makeText(context, "申请已发送，请等待群主审核", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                sendText.setEnabled(true);
            }
        });
    }

    private void checkLinkedGroup(final Uri link) {
        // The link's gid overrides the extra here and is used again by sendApply.
        groupId = Integer.parseInt(link.getQueryParameter("gid"));
        new SocialApi<CanAddGroupEntity>().dissolveGroup(groupId, new HttpCallback<CanAddGroupEntity>() {
            @Override
            public void onSuccess(CanAddGroupEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() != 0) {
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                    finish();
                } else if (entity.getData().getIn() == 1) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("chatType", 2);
                    intent.putExtra("uid", "" + groupId);
                    intent.putExtra("nickname", link.getQueryParameter("name"));
                    intent.putExtra("headimagename", "");
                    startActivity(intent);
                    finish();
                } else {
                    // The user is not yet a member, so the server's text replaces the tip and the
                    // user can then send a reason.
                    tipsText.setText(entity.getData().getText());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
