/*
 * Shows a group's announcement and the noticeAt text, both read from the launching Intent, and
 * offers an edit button only to admins. Edit opens GroupAnnouncementEditActivity with the current
 * text and the group id. The page registers itself on the application bus while alive, and its
 * ContactLabel handler ends it; the edit screen posts that event after a successful update.
 */
package com.pelmevex.app76899.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.contact.ContactLabel;
import com.pelmevex.app76899.util.EmojiTextUtils;

public class GroupAnnouncementActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView tvNotice;
    private TextView tvRecord;
    private TextView btnEdit;
    private int groupId;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_announcement);
        setSlidrCanBack();
        // Registered here and unregistered in onDestroy, so events reach this page only between
        // those two calls.
        MyApplication.getBus().register(this);
        // Views are looked up before the Intent branch below writes to them.
        clearCurrentActivity();
        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId",0);
            String announcement = getIntent().getStringExtra("announcement");
            String noticeAt = getIntent().getStringExtra("noticeAt");
            // Only the value 1 shows the edit button; a missing extra defaults to 0 and hides it.
            int is_admin = getIntent().getIntExtra("is_admin",0);
            if (!TextUtils.isEmpty(announcement)){
                // The announcement goes through EmojiTextUtils.parseEmoji before display. An empty
                // or missing announcement leaves the view's layout text untouched.
                tvNotice.setText(EmojiTextUtils.parseEmoji(context, tvNotice, announcement));
            }
            if (!TextUtils.isEmpty(noticeAt)){
                tvRecord.setText(noticeAt);
            }
            if (is_admin == 1){
                btnEdit.setVisibility(View.VISIBLE);
            }else {
                btnEdit.setVisibility(View.GONE);
            }
        }

        loadAdConfig();
        initData();
    }

    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        btnEdit = (TextView) findViewById(R.id.btn_edit);
        tvRecord = (TextView) findViewById(R.id.tv_record);
    }

    private void loadAdConfig() {
        setupToolbar(toolbar, "群公告");
        btnEdit.setOnClickListener(this);
    }

    private void initData() {


    }

    @Override
    public void onClick(View v) {
         switch (v.getId()){
             case R.id.btn_edit:
                 Intent intent = new Intent(this, GroupAnnouncementEditActivity.class);
                 // Passes the view's current text as a plain String, so any spans set from
                 // parseEmoji are dropped.
                 intent.putExtra("announcement",tvNotice.getText().toString());
                 intent.putExtra("groupId",groupId);
                 startActivity(intent);
                 break;
             default:
                 break;
         }
    }

    public void back(View view){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    // Closes this page once the announcement has been changed
    public void onEvent(ContactLabel label){
        finish();
    }
}
