/*
 * Shows a form for a new group's name and introduction, but saving never creates anything. save
 * only checks that a name was entered and then tells the user that only the server can create
 * groups. initData sets the layout before clearCurrentActivity looks up the views, and
 * loadAdConfig needs the toolbar found there.
 */
package com.pelmevex.app76899.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;

public class NewChatRoomActivity extends BaseActivity {

    private Toolbar toolBar;
    private EditText chatRoomNameInput;
    private EditText introductionInput;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_chat_room);
        setSlidrCanBack();

        clearCurrentActivity();
        loadAdConfig();
    }

    private void clearCurrentActivity() {
        toolBar = findViewById(R.id.tool_bar);
        chatRoomNameInput = findViewById(R.id.edit_chat_room_name);
        introductionInput = findViewById(R.id.edit_chat_room_introduction);
    }

    private void loadAdConfig() {
        setupToolbar(toolBar, "创建群组");
    }

    /**
     * Public with a View parameter so the layout can use it as a click handler, as save does too.
     */
    public void back(View v) {
        finish();
    }

    public void save(View v) {
        final String name = chatRoomNameInput.getText().toString();
        introductionInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(context, "请填写群名称", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(context, "只有服务器才能创建群", Toast.LENGTH_SHORT).show();
        return;
    }
}
